/*
 * Checks the review prompt driven by MainActivity.showReviewPopup: the dialog shows on the fifth
 * call with the texts given to updateReviewMessage, and its buttons open the store page, stop the
 * prompt or put it off. isShowingReviewPopup tells whether the prompt is due now.
 * resetReviewStatus makes it due again, and after Later it is due once the stored remind time is
 * old enough.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReviewPromptTest extends AppTestBase {

	private AlertDialog popupAfter(int launches) {
		for (int i = 0; i < launches; i++) {
			MainActivity.showReviewPopup();
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog stays recorded after it closes, so only one that is still showing
		// counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void thePromptShowsAfterFiveLaunchesWithTheTextsAndReviewEndsIt() {
		MainActivity.updateReviewMessage("Enjoying it?", "Please review", "Review", "Later", "No");
		assertNull(popupAfter(4));
		assertFalse(MainActivity.isShowingReviewPopup());
		AlertDialog dialog = popupAfter(1);
		assertTrue(MainActivity.isShowingReviewPopup());
		assertEquals("Enjoying it?", shadowOf(dialog).getTitle());
		assertEquals("Please review", shadowOf(dialog).getMessage());
		// Review is the negative button and No is the positive one, which the clicks below rely
		// on.
		assertEquals("Review", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Review opens the store page for this package through a market URI.
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(logs("GoogleAnalytics").get(0).contains("action=レビュー投稿（レビューする）, category=レビュー投稿"));
		assertFalse(MainActivity.isShowingReviewPopup());
	}

	@Test
	public void declineStopsItResetBringsItBackAndLaterWaitsForTheInterval() {
		click(popupAfter(5), DialogInterface.BUTTON_POSITIVE);
		assertTrue(logs("GoogleAnalytics").get(0).contains("action=レビュー投稿（断る）"));
		assertFalse(MainActivity.isShowingReviewPopup());
		MainActivity.resetReviewStatus();
		idle();
		assertTrue(MainActivity.isShowingReviewPopup());

		click(popupAfter(1), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(logs("GoogleAnalytics").get(1).contains("action=レビュー投稿（後で）"));
		assertFalse(MainActivity.isShowingReviewPopup());
		// three days later
		activity.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
			.putLong("android_rate_remind_interval", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
		// With the remind time stored three days back, the wait after Later counts as over.
		assertTrue(MainActivity.isShowingReviewPopup());
	}
}
