/*
 * Records at init whether the app is debuggable, by testing the FLAG_DEBUGGABLE bit of the
 * application flags, and logs the result.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugUtil {
	/**
	 * False until init runs.
	 */
	private static boolean isDebuggable = false;

	public static void init(Context context) {
		isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		Log.i("DebugUtil", "debuggable=" + isDebuggable);
	}
}
