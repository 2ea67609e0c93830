/*
 * Schedules and cancels local notifications through AlarmManager, one per label. Each label maps
 * to its own broadcast PendingIntent aimed at LocalPushReceiver, which carries the label and the
 * message. getInstance returns one shared object and refreshes its context on every call, storing
 * the application context so that no activity is held.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/*
 * ローカル通知の管理（ラベルごとに1件）
 */
public class LocalPushManager {
	private static final String TAG = "LocalPushManager";
	static final String EXTRA_LABEL = "label";
	static final String EXTRA_MESSAGE = "message";
	private static LocalPushManager instance = null;
	private Context context;

	public static synchronized LocalPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPushManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	//  指定時刻に通知を設定する（同じラベルは置き換え）
	public void setLocalPush(String label, String message, long timeMillis) {
		Log.i(TAG, "setLocalPush: " + label + " at " + timeMillis);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. Setting an alarm with a
		// matching PendingIntent replaces the earlier alarm.
		am.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent(label, message));
	}

	//  通知を取り消す
	public void resetLocalPush(String label) {
		Log.i(TAG, "resetLocalPush: " + label);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Extras take no part in PendingIntent matching, so a null message still finds the intent
		// that was set for this label.
		PendingIntent pi = pendingIntent(label, null);
		am.cancel(pi);
		// Cancelling the PendingIntent as well means nothing still holding it can fire it.
		pi.cancel();
	}

	private PendingIntent pendingIntent(String label, String message) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		// The data URI is what makes intents for different labels unequal, since request code 0 is
		// shared and extras are not compared. Labels a and b, for example, give localpush:a and
		// localpush:b and so two separate alarms.
		intent.setData(Uri.fromParts("localpush", label, null));
		intent.putExtra(EXTRA_LABEL, label);
		intent.putExtra(EXTRA_MESSAGE, message);
		// FLAG_UPDATE_CURRENT writes the new message into any existing intent for the label.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
