/*
 * Drives MainActivity's ad bridge the way the engine would, through its static methods, then
 * checks the views, the SDK lines gathered by logs(), and the calls back into the engine recorded
 * by EngineShadow. activity, controller, find, idle and logs come from AppTestBase. idle() follows
 * each batch of bridge calls, so work queued on the main looper has run before anything is
 * checked. Full-screen ads show up here as dialogs, which closeShownAd closes through their first
 * button.
 */
package jp.co.welrovan.game;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.socdm.d.adgeneration.ADG;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.mistresscontractenglish.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

	/**
	 * Returns the first view of the given type anywhere below the container, or null, so a test
	 * can assert that an ad is gone.
	 */
	private <T extends View> T findIn(int containerId, Class<T> type) {
		List<T> found = find(activity.findViewById(containerId), type);
		return found.isEmpty() ? null : found.get(0);
	}

	/* Presses Close on the full-screen ad that is showing. */
	private static void closeShownAd() {
		// Uses the latest dialog, so call it right after the show it is meant to close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), android.widget.Button.class).get(0).performClick();
		idle();
	}

	@Test
	public void adGenerationPutsAdsInTheTagsContainersAndShowsAndHidesThem() {
		// Creates five rect ads, with tags 1 to 5 and locations loc1 to loc5.
		for (int tag = 1; tag <= 5; tag++) {
			MainActivity.initAdgRect("loc" + tag, tag);
		}
		idle();
		ADG rect = findIn(R.id.adg_rect, ADG.class);
		assertEquals("Ad", rect.getText());
		MainActivity.showAdgRect(true, "loc1", 1);
		MainActivity.showAdgenerationHeader();
		MainActivity.showAdgenerationFooter();
		MainActivity.hideAdgenerationFooter();
		MainActivity.showAdgenerationInterstatial();
		idle();
		// Each container's visibility follows the last call made for it: rect and header shown,
		// footer hidden, and of the two interstitial layouts only adg_inter_two visible.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_rect).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_header).getVisibility());
		assertNotNull(findIn(R.id.adg_header, ADG.class));
		assertEquals(View.GONE, activity.findViewById(R.id.adg_footer).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_inter_two).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adg_inter_one).getVisibility());

		activity.findViewById(R.id.adg_inter_two_close).performClick();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.adg_inter_two).getVisibility());

		// Pause stops every ad, so even loc5 logs a stop.
		controller.pause();
		assertTrue(logs("ADG").contains("stop: loc5"));
		controller.resume();
		// loc1 starts three times: once from init, once from showAdgRect(true), and once from
		// resume because its container is visible.
		assertEquals(Collections.frequency(logs("ADG"), "start: loc1"), 3);
		// Destroy runs the clean-up that destroys and detaches each ad, so no ADG view is left in
		// the rect container.
		controller.pause().stop().destroy();
		assertTrue(logs("ADG").contains("destroyAdView: loc3"));
		assertNull(findIn(R.id.adg_rect, ADG.class));
	}

	@Test
	public void admobBannersShowAndHideAndComeBackWhenTheViewsAreRebuilt() {
		MainActivity.showAdmobHeader("unit-header");
		MainActivity.showAdmobFooter("unit-footer");
		MainActivity.hideAdmobFooter();
		idle();
		List<AdView> banners = find(activity.getWindow().getDecorView(), AdView.class);
		assertEquals(2, banners.size());
		assertEquals(View.VISIBLE, banners.get(0).getVisibility());
		assertEquals("Ad", banners.get(0).getText());
		// Hiding the footer leaves its view INVISIBLE, not GONE, so it keeps its place.
		assertEquals(View.INVISIBLE, banners.get(1).getVisibility());
		assertTrue(logs("AdMob").contains("AdView loadAd: unit-header"));

		// A second activity is built and both banners appear in it again, each loaded once more,
		// so the header's unit appears in two loadAd lines.
		MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertEquals(2, find(rebuilt.getWindow().getDecorView(), AdView.class).size());
		assertEquals(2, Collections.frequency(logs("AdMob"), "AdView loadAd: unit-header"));
	}

	@Test
	public void admobInterstitialIsReadyAfterItsLoadShowsAndReloadsAfterClose() {
		// Not ready before init, and not right after it either, because the load only answers once
		// the looper runs.
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		MainActivity.initAdmobInterstatial("unit-inter");
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		idle();
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		assertTrue(logs("AppLovinSdk").contains("initializeSdk"));

		MainActivity.showAdmobInterstatial();
		idle();
		// Showing uses up the loaded ad. Closing starts the reload that makes it ready again.
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		closeShownAd();
		assertTrue(MainActivity.isReadyAdmobInterstatial());

		MainActivity.forceReloadAdmobInterstatial();
		// Three loads: one from init, one from the reload on close, and the forced one.
		assertEquals(3, Collections.frequency(logs("AdMob"), "InterstitialAd loadAd: unit-inter"));
	}

	@Test
	public void admobNativeAdShowsAndHidesInTheRectArea() {
		MainActivity.initAdmobNativeAd("unit-native");
		idle();
		NativeExpressAdView ad = find(activity.getWindow().getDecorView(), NativeExpressAdView.class).get(0);
		// Starts GONE, as AdmobNativeHelper.init leaves it, until showAdmobNativeAd is called.
		assertEquals(View.GONE, ad.getVisibility());
		MainActivity.showAdmobNativeAd();
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Ad", ad.getText());
		MainActivity.hideAdmobNativeAd();
		idle();
		assertEquals(View.GONE, ad.getVisibility());
		controller.pause();
		assertTrue(logs("AdMob").contains("NativeExpressAdView pause: unit-native"));
	}

	@Test
	public void admobRewardVideoLoadsShowsAndReportsTheReward() {
		// Retry delay is 30 seconds. The state is STATE_LOADING at once because load() sets it
		// before the SDK answers.
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "unit-reward", 30);
		assertEquals(BaseHelper.STATE_LOADING, MainActivity.getAdmobRewardVideoState());
		idle();
		assertTrue(MainActivity.isReadyAdmobRewardVideo());
		MainActivity.showAdmobRewardVideo(7);
		assertEquals(BaseHelper.STATE_SHOWING, MainActivity.getAdmobRewardVideoState());
		closeShownAd();
		// Closing after a rewarded play reports true along with the request code 7 that was given
		// to show.
		assertTrue(EngineShadow.called("onAdmobRewardVideoFinished(true, 7)"));
		// Ready again, because closing starts the next load.
		assertTrue(MainActivity.isReadyAdmobRewardVideo());
	}

	@Test
	public void aFailedRewardVideoLoadIsRetriedAndShowingNoneFinishesAtOnce() {
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "", 30);
		idle();
		// The load here ends in STATE_FAILED, which schedules a retry 30 seconds later.
		assertEquals(BaseHelper.STATE_FAILED, MainActivity.getAdmobRewardVideoState());
		MainActivity.showAdmobRewardVideo(8);
		// Showing while not ready answers false with the request code at once, and starts no load.
		assertTrue(EngineShadow.called("onAdmobRewardVideoFinished(false, 8)"));
		int loads = Collections.frequency(logs("AdMob"), "RewardedVideoAd loadAd: ");
		// Time is advanced by hand: after 29 seconds there is no new load, and at the 30th second
		// exactly one load, the retry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(loads, Collections.frequency(logs("AdMob"), "RewardedVideoAd loadAd: "));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(loads + 1, Collections.frequency(logs("AdMob"), "RewardedVideoAd loadAd: "));
	}

	@Test
	public void chartboostCachesAndShowsByLocationAndReportsToTheEngine() {
		// Before initCB, showing a movie reports false with its code straight away.
		MainActivity.showCBMovie(3);
		assertTrue(EngineShadow.called("onCBAdFinished(false, 3)"));
		activity.initCB();
		// Right after caching starts, the reward movie location reads STATE_LOADING.
		assertEquals(BaseHelper.STATE_LOADING, MainActivity.getCBMovieState(0));
		idle();
		assertTrue(MainActivity.isReadyCBMovie(0));
		// Both interstitial locations cached by init are ready after idle.
		assertTrue(MainActivity.isReadyCBInterstitial());
		assertTrue(MainActivity.isReadyCBStoryEndInterstitial());

		MainActivity.showCBMovie(5);
		closeShownAd();
		// The engine sees the early false report, then onCBCloseEndCard, then onCBAdFinished(true,
		// 5); close comes before dismiss in the helper's delegate.
		assertEquals("[onCBAdFinished(false, 3), onCBCloseEndCard(), onCBAdFinished(true, 5)]", EngineShadow.calls.subList(1, 4).toString());
		// Dismiss set the location back to STATE_NONE, and there is no cached video until
		// cacheCBMovie loads another.
		assertFalse(MainActivity.isReadyCBMovie(0));
		MainActivity.cacheCBMovie();
		idle();
		assertEquals(BaseHelper.STATE_READY, MainActivity.getCBMovieState(0));

		MainActivity.showCBStoryEndInterstitial();
		closeShownAd();
		// Closing the interstitial resets its state to STATE_NONE and adds a second
		// onCBCloseEndCard.
		assertEquals(BaseHelper.STATE_NONE, MainActivity.getCBStoryEndInterstitialMovieState());
		assertEquals(2, Collections.frequency(EngineShadow.calls, "onCBCloseEndCard()"));
		controller.pause();
		assertTrue(logs("Chartboost").contains("onPause"));
	}
}
