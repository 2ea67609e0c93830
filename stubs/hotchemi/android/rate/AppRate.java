/*
 * A small replacement of the rate-dialog library (hotchemi.android.rate), written for this app's
 * calls. It counts launches and keeps the install date in SharedPreferences, and tells when the
 * review dialog (see DialogManager) is due: not answered for good, enough launches and days since
 * install, and the remind interval passed since "later"; always in debug.
 */
package hotchemi.android.rate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppRate {
	private static final String PREF_FILE_NAME = "android_rate_pref_file";
	private static final String PREF_KEY_INSTALL_DATE = "android_rate_install_date";
	private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";
	private static final String PREF_KEY_IS_AGREE_SHOW_DIALOG = "android_rate_is_agree_show_dialog";
	private static final String PREF_KEY_REMIND_INTERVAL = "android_rate_remind_interval";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static AppRate singleton;
	private Context context;
	private int installDays = 10;
	private int launchTimes = 10;
	private int remindInterval = 1;
	private boolean showNeutralButton = true;
	private boolean isDebug = false;
	private OnClickButtonListener listener;

	private AppRate() {
	}

	public static AppRate with(Context context) {
		if (singleton == null) {
			singleton = new AppRate();
		}
		singleton.context = context.getApplicationContext();
		return singleton;
	}

	public static boolean showRateDialogIfMeetsConditions(Activity activity) {
		boolean isMeetsConditions = with(activity).shouldShowRateDialog();
		if (isMeetsConditions) {
			DialogManager.create(activity, singleton).show();
		}
		return isMeetsConditions;
	}

	public AppRate setInstallDays(int installDays) {
		this.installDays = installDays;
		return this;
	}

	public AppRate setLaunchTimes(int launchTimes) {
		this.launchTimes = launchTimes;
		return this;
	}

	public AppRate setRemindInterval(int remindInterval) {
		this.remindInterval = remindInterval;
		return this;
	}

	public AppRate setShowNeutralButton(boolean showNeutralButton) {
		this.showNeutralButton = showNeutralButton;
		return this;
	}

	public AppRate setDebug(boolean isDebug) {
		this.isDebug = isDebug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
		return this;
	}

	public void monitor() {
		SharedPreferences pref = prefs();
		SharedPreferences.Editor edit = pref.edit();
		if (pref.getLong(PREF_KEY_INSTALL_DATE, 0) == 0) {
			edit.putLong(PREF_KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		edit.putInt(PREF_KEY_LAUNCH_TIMES, pref.getInt(PREF_KEY_LAUNCH_TIMES, 0) + 1);
		edit.apply();
	}

	public boolean shouldShowRateDialog() {
		if (isDebug) {
			return true;
		}
		SharedPreferences pref = prefs();
		long now = System.currentTimeMillis();
		// Debug makes this check return true as well, while the library applies debug only in
		// showRateDialogIfMeetsConditions, so its shouldShowRateDialog ignores it.
		return pref.getBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, true)
			&& pref.getInt(PREF_KEY_LAUNCH_TIMES, 0) >= launchTimes
			&& now - pref.getLong(PREF_KEY_INSTALL_DATE, now) >= installDays * DAY_MILLIS
			&& now - pref.getLong(PREF_KEY_REMIND_INTERVAL, 0) >= remindInterval * DAY_MILLIS;
	}

	public void clearAgreeShowDialog() {
		setAgreeShowDialog(true);
	}

	void setAgreeShowDialog(boolean isAgree) {
		prefs().edit().putBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, isAgree).apply();
	}

	void setRemindIntervalDate() {
		prefs().edit().putLong(PREF_KEY_REMIND_INTERVAL, System.currentTimeMillis()).apply();
	}

	boolean isShowNeutralButton() {
		return showNeutralButton;
	}

	OnClickButtonListener getListener() {
		return listener;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}
}
