/*
 * Runs one AdMob rewarded video through a state machine kept in state. Every load sets
 * STATE_LOADING, the load callbacks move it to STATE_READY or STATE_FAILED, and show moves it to
 * STATE_SHOWING. A show ends in an onAdFinished call carrying the request code given to show: at
 * once when nothing is ready, otherwise from the close callback. Closing always starts the next
 * load. A failed load is retried after retryTimerExpires seconds on the main thread; stop()
 * cancels that retry and start() makes up for it.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/*
 * AdMob リワード動画広告（読み込み失敗時は retryTimerExpires 秒後に再読み込み）
 */
public class AdmobRewardVideoHelper extends BaseHelper implements RewardedVideoAdListener {
	private static final String TAG = "AdmobRewardVideo";
	/**
	 * Handler on the main looper, so the delayed retry runs on the UI thread; retryLoad is the
	 * only thing posted to it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAd rewardedVideoAd = null;
	private Activity activity = null;
	private MovieAdFinishListener listener = null;
	private String unitId = null;
	private int retryTimerExpires = 0;
	/**
	 * Read by getState and isReady; the values are the state constants in BaseHelper.
	 */
	private int state = STATE_NONE;
	private int reqCode = 0;
	private boolean isRewarded = false;

	private final Runnable retryLoad = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public void init(String unitId, int retryTimerExpires, Activity activity, MovieAdFinishListener listener) {
		this.unitId = unitId;
		this.retryTimerExpires = retryTimerExpires;
		this.activity = activity;
		this.listener = listener;
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideoAd.setRewardedVideoAdListener(this);
		load();
	}

	private void load() {
		state = STATE_LOADING;
		rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
	}

	public int getState() {
		return state;
	}

	public boolean isReady() {
		// Both checks must pass: the state rules out showing during a show or a load, and isLoaded
		// asks the SDK itself.
		return state == STATE_READY && rewardedVideoAd.isLoaded();
	}

	public void show(int req_code) {
		if (!isReady()) {
			// Reports failure with the caller's code right away, so the caller gets an answer even
			// when nothing plays.
			listener.onAdFinished(false, req_code);
			return;
		}
		reqCode = req_code;
		// Reset on each show, and only onRewarded sets it, so closing early reports false.
		isRewarded = false;
		state = STATE_SHOWING;
		rewardedVideoAd.show();
	}

	public void start() {
		//  停止中に取りやめた再読み込みを行う
		if (state == STATE_FAILED) {
			load();
		}
	}

	public void resume() {
		rewardedVideoAd.resume(activity);
	}

	public void pause() {
		rewardedVideoAd.pause(activity);
	}

	public void stop() {
		// Only drops a pending retry. The state stays STATE_FAILED, so start() knows to load
		// again.
		handler.removeCallbacks(retryLoad);
	}

	public void destroy() {
		handler.removeCallbacks(retryLoad);
		rewardedVideoAd.destroy(activity);
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		Log.i(TAG, "onRewardedVideoAdLoaded");
		state = STATE_READY;
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		Log.i(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode + " retry in " + retryTimerExpires + "s");
		state = STATE_FAILED;
		// Converts seconds to milliseconds, e.g. 30 becomes 30000 ms; the long literal keeps the
		// product a long. A value of zero retries with no delay.
		handler.postDelayed(retryLoad, retryTimerExpires * 1000L);
	}

	@Override
	public void onRewarded() {
		isRewarded = true;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		Log.i(TAG, "onRewardedVideoAdClosed: rewarded=" + isRewarded);
		listener.onAdFinished(isRewarded, reqCode);
		// The load comes after the report, so the listener sees the result before the state
		// returns to STATE_LOADING.
		load();
	}
}
