/*
 * Checks MainActivity's non-ad bridge jobs as the engine calls them through its static methods.
 * These cover SDK start-up and sessions, the install id, analytics hits, local web panels,
 * dialogs, device facts, outgoing intents, file saving, the opening movie, the language list and
 * the recommendation page. Each test acts, drains the main looper with idle(), then asserts on
 * views, on started intents through nextStarted(), on lines from logs(), or on engine calls
 * recorded by EngineShadow. AppTestBase provides the activity, its controller and these helpers.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import jp.co.welrovan.mistresscontractenglish.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppJobsTest extends AppTestBase {

	/**
	 * Pops the next intent the activity started, so each call consumes one; call it once per
	 * expected launch.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sdkStartConfiguresSessionsWithTheInstallIdAndReachesLaterPauses() {
		// Start-up must configure the session SDK, set the user id to the same install id that
		// FileUtil returns, and tell the engine through onInitializedSDK(). Pausing must then
		// reach both session SDKs.
		MainActivity.onStartedGame();
		assertTrue(logs("Adjust").contains("onCreate: appToken=adjust_app_token environment=sandbox logLevel=VERBOSE"));
		assertTrue(logs("IgawCommon").contains("setUserId: " + FileUtil.createUUID()));
		assertTrue(EngineShadow.called("onInitializedSDK()"));
		controller.pause();
		assertTrue(logs("Adjust").contains("onPause: session paused"));
		assertTrue(logs("IgawCommon").contains("endSession"));
	}

	@Test
	public void installIdIsKeptAcrossLaunches() {
		// Setting the context again, here to an activity, still yields the same id, because the id
		// is read back from the file.
		String id = FileUtil.createUUID();
		FileUtil.setContext(activity);
		assertEquals(id, FileUtil.createUUID());
		assertTrue(new File(activity.getFilesDir(), "uuid").exists());
	}

	@Test
	public void analyticsHitsReachTheAppTracker() {
		// The event hit takes its screen name from the first argument and keeps the value 3.
		MainActivity.sendGAEventTracking("home", "cat", "act", "lab", 3);
		MainActivity.sendGAScreenTracking("title");
		// The social hit carries screenName=title, set by the screen hit just before it, so the
		// tracker keeps the last screen name.
		MainActivity.sendGASocialTracking("twitter", "share", "story");
		assertTrue(logs("GoogleAnalytics").contains("send: tracker=UA-00000000-1 adid=true {action=act, category=cat, hitType=event, label=lab, screenName=home, value=3}"));
		assertTrue(logs("GoogleAnalytics").contains("send: tracker=UA-00000000-1 adid=true {hitType=screenview, screenName=title}"));
		assertTrue(logs("GoogleAnalytics").contains("send: tracker=UA-00000000-1 adid=true {action=share, hitType=social, network=twitter, screenName=title, target=story}"));
	}

	@Test
	public void localPanelsLoadAssetsStackAndRestoreTheMargin() {
		// Panel positions and sizes are given in a 320-wide design space. The expected values
		// below scale x and width by s, but leave the left panel's top margin unscaled.
		MainActivity.ServiceRequestLocalLeft("news", 10, 20, 160, 50, 101);
		idle();
		WebView news = find(activity.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals("file:///android_asset/news.html", shadowOf(news).getLastLoadedUrl());
		MainActivity.ServiceRequestLocalCenter("info", 0, -10, 300, 100, 102);
		idle();
		assertEquals(1, MainActivity.ServiceExist(101));
		LinearLayout root = (LinearLayout) news.getParent();
		assertEquals(2, root.getChildCount());
		// On a 640-pixel-wide screen, for example, s = 2, so the news panel expects width 320 and
		// left margin 20, while its top margin stays 20.
		float s = activity.getResources().getDisplayMetrics().widthPixels / 320.0f;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) news.getLayoutParams();
		assertEquals((int) (160 * s), lp.width);
		assertEquals((int) (10 * s), lp.leftMargin);
		assertEquals(20, lp.topMargin);
		LinearLayout.LayoutParams center = (LinearLayout.LayoutParams) root.getChildAt(1).getLayoutParams();
		// For the center panel, the vertical offset -10 is scaled and added to half the screen
		// height. Its left margin of 10 * s equals (320 - 300) / 2 scaled.
		assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels / 2.0f - 10 * s), center.topMargin);
		assertEquals((int) (10 * s), center.leftMargin);

		assertTrue(shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "natives://example.com/a"));
		assertEquals("https://example.com/a", nextStarted().getDataString());
		assertFalse(shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "file:///android_asset/next.html"));

		MainActivity.ServiceRemove(102);
		// Removing an unknown id is tolerated.
		MainActivity.ServiceRemove(999);
		idle();
		assertEquals(0, MainActivity.ServiceExist(102));
		// Only the news panel is left after 102 goes, and removing 101 afterwards clears that too.
		assertEquals(1, root.getChildCount());
		MainActivity.ServiceRemove(101);
		idle();
	}

	@Test
	public void exitConfirmationEndsTheEngineOnlyOnYes() {
		// Answering no leaves the engine running; only yes ends it through cocosEnd().
		MainActivity.showAidExit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(EngineShadow.called("cocosEnd()"));
		MainActivity.showAidExit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(EngineShadow.called("cocosEnd()"));
	}

	@Test
	public void deviceFactsComeFromConfigurationManifestAndBuild() {
		assertFalse(MainActivity.isTablet());
		// The version code 10 comes from the manifest.
		assertEquals(10, MainActivity.getVersionCode());
		assertEquals(Build.MANUFACTURER, MainActivity.getDeviceManufacturer());
	}

	@Test
	public void linksAndMailOpenTheirIntents() {
		MainActivity.goURL("https://example.com/news", 0);
		idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
		MainActivity.launchUrl("https://example.com/help");
		assertEquals("https://example.com/help", nextStarted().getDataString());
		MainActivity.sendMail("support@example.com", "Hello", "Body");
		idle();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveStillWritesTheBytes() throws Exception {
		File file = new File(activity.getCacheDir(), "still.png");
		MainActivity.saveStill(new byte[] {1, 2, 3}, file.getPath());
		idle();
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void openingMoviePlaysKeepsItsPlaceAndEndsOnCompletion() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// Half volume: 10 becomes 5 while the movie plays. With first argument 0 the frame ignores
		// taps, so performClick returns false.
		MainActivity.playOpeningMovie(0, 0.5f, 0);
		idle();
		VideoView video = activity.findViewById(R.id.movie_videoView);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie_en, shadow.getVideoPath());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.findViewById(R.id.movie_frame).performClick());

		// The position is saved on pause and restored on resume, even after a seek to 0 in
		// between.
		video.seekTo(1500);
		controller.pause();
		video.seekTo(0);
		controller.resume();
		idle();
		assertEquals(1500, video.getCurrentPosition());

		// Completion ends the movie: the engine hears openingMovieEnd(), the volume returns to 10,
		// and the video view is removed.
		shadow.getOnCompletionListener().onCompletion(null);
		idle();
		assertTrue(EngineShadow.called("openingMovieEnd()"));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(activity.findViewById(R.id.movie_videoView));
	}

	@Test
	public void aSkippableMovieStopsOnATap() {
		// First argument 1 makes the movie skippable by tapping the frame.
		MainActivity.playOpeningMovie(1, 1.0f, 0);
		idle();
		activity.findViewById(R.id.movie_frame).performClick();
		idle();
		assertTrue(EngineShadow.called("openingMovieEnd()"));
		assertNull(activity.findViewById(R.id.movie_videoView));
	}

	@Test
	public void languageChoiceGoesToTheEngine() {
		// Argument 1 selects the second title string. The list has four entries, and the clicked
		// index is passed on unchanged.
		MainActivity.showSelectLangListView(1);
		idle();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.lang_select_list_title_2), dialog.getTitle());
		assertEquals(4, dialog.getItems().length);
		dialog.clickOnItem(2);
		assertTrue(EngineShadow.called("onSelectedLanguage(2)"));
	}

	@Test
	public void recommendationPageMutesBgmAndBackOrCloseRestoresIt() {
		// Showing the page mutes the game's background music through the engine.
		MainActivity.showRecmWebView("https://example.com/recm");
		idle();
		WebView web = activity.findViewById(R.id.view_recm_web_view);
		assertEquals("https://example.com/recm", shadowOf(web).getLastLoadedUrl());
		assertTrue(EngineShadow.called("enableBGMSound(false)"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://example.com/x"));
		assertEquals("http://example.com/x", nextStarted().getDataString());

		// The back key is consumed while the page shows: it closes the page and turns the music
		// back on.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(RecmWebView.is_show);
		assertNull(activity.findViewById(R.id.view_recm_web_view));
		assertTrue(EngineShadow.called("enableBGMSound(true)"));

		// Clearing the recorded calls makes sure the next enableBGMSound(true) comes from the
		// close button alone.
		EngineShadow.calls.clear();
		MainActivity.showRecmWebView("https://example.com/recm");
		idle();
		activity.findViewById(R.id.btn_recm_web_view_close).performClick();
		assertFalse(RecmWebView.is_show);
		assertTrue(EngineShadow.called("enableBGMSound(true)"));
	}

	@Test
	public void recommendationPageAndItsSpinnerShowInARecreatedActivity() {
		MainActivity.showRecmWebView("https://example.com/recm");
		idle();
		WebView web = activity.findViewById(R.id.view_recm_web_view);
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/recm", null);
		idle();
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/recm");
		activity.findViewById(R.id.btn_recm_web_view_close).performClick();

		// After recreation, the page must attach to the new activity, and the loading dialog shown
		// on page start must belong to it rather than to the old one.
		MainActivity recreated = controller.recreate().get();
		MainActivity.showRecmWebView("https://example.com/recm");
		idle();
		web = recreated.findViewById(R.id.view_recm_web_view);
		assertNotNull(web);
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/recm", null);
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(recreated, ShadowDialog.getLatestDialog().getOwnerActivity());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/recm");
	}
}
