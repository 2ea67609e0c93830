/*
 * Holds a context handed in through setContext in a static field; the class is not an Activity
 * subclass.
 */
package jp.co.welrovan.game;

import android.content.Context;

public class PermissionActivity {
	private static Context context = null;

	public static void setContext(Context c) {
		context = c;
	}
}
