/*
 * Checks the local pushes that MainActivity.RequestLocalPush schedules through AlarmManager: each
 * is due the given number of seconds ahead and, when its alarm fires, posts a notification tagged
 * with its label that opens MainActivity. A second request with the same label replaces the first,
 * and CancelLocalPush removes a label's alarm.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocalPushTest extends AppTestBase {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void aScheduledPushIsPostedWithItsMessageWhenItsTimeComes() {
		long now = System.currentTimeMillis();
		MainActivity.RequestLocalPush(60, "Your stamina is full", "stamina");
		MainActivity.RequestLocalPush(3600, "A new story is here", "story");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm first = alarms().peekNextScheduledAlarm();
		// Delays are in seconds: 60 gives now + 60000 ms, and the 1000 ms tolerance covers the
		// time that passes between reading now and scheduling.
		assertEquals(now + 60000, first.triggerAtTime, 1000);
		// The order of the scheduled list is not relied on: the hour-away alarm is whichever entry
		// is not the next one.
		assertEquals(now + 3600000, scheduled.get(scheduled.get(0) == first ? 1 : 0).triggerAtTime, 1000);

		alarms().fireAlarm(first);
		idle();
		Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("stamina", 0);
		assertEquals("StoryApp", shadowOf(n).getContentTitle());
		assertEquals("Your stamina is full", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theSameLabelReplacesItsPushAndCancelRemovesIt() {
		MainActivity.RequestLocalPush(60, "first", "daily");
		MainActivity.RequestLocalPush(120, "second", "daily");
		MainActivity.RequestLocalPush(60, "other", "weekly");
		// Three requests leave two alarms because the second daily request replaced the first.
		assertEquals(2, alarms().getScheduledAlarms().size());
		MainActivity.CancelLocalPush("daily");
		assertEquals(1, alarms().getScheduledAlarms().size());
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("other", shadowOf(shadowOf(nm).getNotification("weekly", 0)).getContentText());
	}
}
