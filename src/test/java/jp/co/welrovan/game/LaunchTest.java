/*
 * Checks that launching MainActivity puts the engine's GL surface first in the content view, next
 * to the ad layouts, and reports the device's time-zone offset to the engine in minutes.
 */
package jp.co.welrovan.game;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.util.TimeZone;

import jp.co.welrovan.mistresscontractenglish.R;

import static org.junit.Assert.*;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchBuildsTheScreenAndTellsTheEngineTheTimezone() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(9, content.getChildCount()); // engine, web views, movie, AdMob, five AdGeneration layouts
		assertNotNull(activity.findViewById(R.id.adg_rect));
		assertNotNull(activity.findViewById(R.id.adg_inter_one_close));
		assertNotNull(activity.findViewById(R.id.adg_footer));
		// getRawOffset leaves out daylight saving; UTC+9 gives 32400000 / 60000 = 540, so the
		// expected call is setTimezoneOffset(540).
		int offset = TimeZone.getDefault().getRawOffset() / 60000;
		assertTrue(EngineShadow.called("setTimezoneOffset(" + offset + ")"));
		controller.pause().stop().destroy();
	}
}
