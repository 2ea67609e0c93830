/*
 * Stand-in for the cocos2d-x engine's GL view, which is not here. It renders nothing:
 * a plain dark-blue area marks where the engine's scene would be drawn.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * No GL renderer is ever set; the constructor only applies a fixed opaque background color.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(0xFF1A237E);
	}
}
