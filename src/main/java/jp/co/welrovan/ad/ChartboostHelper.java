/*
 * Drives Chartboost ads by location string, keeping its own state per location in a map that
 * cacheAd, show and the delegate callbacks update. The location named by the reward movie string
 * is treated as a rewarded video everywhere; every other location is treated as an interstitial.
 * The static methods forward the activity lifecycle to the SDK and need no instance. init must run
 * before the instance methods, since it registers the delegate, fixes the reward location and
 * starts caching three locations.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;

import jp.co.welrovan.mistresscontractenglish.R;

/*
 * Chartboost 広告（ロケーションごとにキャッシュ・表示）
 * リワード動画のロケーションは動画、それ以外はインタースティシャル
 */
public class ChartboostHelper extends BaseHelper {
	private static final String TAG = "ChartboostHelper";
	/**
	 * Locations that were never cached read as STATE_NONE through getState, not as null.
	 */
	private final HashMap<String, Integer> states = new HashMap<String, Integer>();
	private String rewardMovieLocation = null;
	private MovieAdFinishListener listener = null;
	/**
	 * reqCode and isCompleted are shared by all locations, so they describe only the most recent
	 * show.
	 */
	private int reqCode = 0;
	private boolean isCompleted = false;

	public static void start(Activity activity) {
		Chartboost.onStart(activity);
	}

	public static void resume(Activity activity) {
		Chartboost.onResume(activity);
	}

	public static void pause(Activity activity) {
		Chartboost.onPause(activity);
	}

	public static void stop(Activity activity) {
		Chartboost.onStop(activity);
	}

	public static void destroy(Activity activity) {
		Chartboost.onDestroy(activity);
	}

	public void init(Activity activity, MovieAdFinishListener listener) {
		this.listener = listener;
		rewardMovieLocation = activity.getString(R.string.chartboost_location_reward_movie);
		Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id), activity.getString(R.string.chartboost_app_signature));
		// The delegate field is initialised when the object is built, before init can run, so it
		// is not null here.
		Chartboost.setDelegate(delegate);
		// Each cacheAd marks its location STATE_LOADING before asking the SDK.
		cacheAd(rewardMovieLocation);
		cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
		cacheAd(activity.getString(R.string.chartboost_location_admob_location));
	}

	public int getState(String location) {
		Integer state = states.get(location);
		return state == null ? STATE_NONE : state;
	}

	public boolean isReady(String location) {
		// Asks the SDK rather than the state map, so the answer is true only while the SDK holds a
		// cached ad for that location.
		return location.equals(rewardMovieLocation) ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
	}

	public void cacheAd(String location) {
		states.put(location, STATE_LOADING);
		if (location.equals(rewardMovieLocation)) {
			Chartboost.cacheRewardedVideo(location);
		} else {
			Chartboost.cacheInterstitial(location);
		}
	}

	public void show(String location, int req_code) {
		reqCode = req_code;
		isCompleted = false;
		// The show is not checked against isReady; the state goes to STATE_SHOWING regardless.
		states.put(location, STATE_SHOWING);
		if (location.equals(rewardMovieLocation)) {
			Chartboost.showRewardedVideo(location);
		} else {
			Chartboost.showInterstitial(location);
		}
	}

	private final ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public void didCacheInterstitial(String location) {
			states.put(location, STATE_READY);
		}

		@Override
		public void didFailToLoadInterstitial(String location) {
			states.put(location, STATE_FAILED);
		}

		@Override
		public void didCloseInterstitial(String location) {
			// Close only tells the listener about the end card; the state is reset later, in
			// didDismissInterstitial.
			listener.onCloseEndCard();
		}

		@Override
		public void didDismissInterstitial(String location) {
			states.put(location, STATE_NONE);
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			states.put(location, STATE_READY);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location) {
			states.put(location, STATE_FAILED);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			// The reward amount is ignored; only completion counts.
			isCompleted = true;
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			listener.onCloseEndCard();
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i(TAG, "didDismissRewardedVideo: completed=" + isCompleted);
			states.put(location, STATE_NONE);
			// Dismiss follows close, so the listener gets onCloseEndCard before onAdFinished.
			// STATE_NONE means the location must be cached again before it is ready.
			listener.onAdFinished(isCompleted, reqCode);
		}
	};
}
