/*
 * Keeps the running Application in a static field from onCreate on, so code without a context can
 * reach it; getInstance returns null before that.
 */
package jp.co.welrovan.game;

import android.app.Application;

public class MainApplication extends Application {
	private static MainApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MainApplication getInstance() {
		return instance;
	}
}
