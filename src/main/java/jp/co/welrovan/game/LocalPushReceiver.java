/*
 * Runs when an alarm set by LocalPushManager fires, and posts a notification whose title is the
 * app's label and whose text is the message carried by the intent. From Android O a channel is
 * created first, because notifications there need one; earlier versions build without a channel.
 * The label is the notification tag, so a newer alarm for the same label replaces a notice that is
 * still showing.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.welrovan.mistresscontractenglish.R;

/*
 * アラームで起こされ、ローカル通知を表示する
 */
public class LocalPushReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String label = intent.getStringExtra(LocalPushManager.EXTRA_LABEL);
		String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does not add a second one, so doing it on
			// every alarm is harmless.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		//  タップでアプリを起動する
		Intent launch = new Intent(context, MainActivity.class);
		// NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP brings an
		// existing MainActivity forward rather than stacking another one.
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = builder
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(title)
			.setContentText(message)
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.build();
		// The tag plus id 0 identify the notice, so two different labels give two separate
		// notices.
		nm.notify(label, 0, notification);
	}
}
