/*
 * Wraps one AdMob interstitial. initAdmobInterstatial creates it and starts the first load, and
 * the listener starts the next load whenever a shown ad is closed, so the ad becomes ready again
 * once that load ends. Before init the field is null; the ready check, forced reload and show all
 * test for that and do nothing.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
 * AdMob インタースティシャル広告（閉じたら次を読み込む）
 */
public class AdmobInterstitialHelper {
	private static final String TAG = "AdmobInterstitial";
	private final Activity activity;
	private InterstitialAd interstitialAd = null;

	public AdmobInterstitialHelper(Activity activity) {
		this.activity = activity;
	}

	public void initAdmobInterstatial(String unitId) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(unitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i(TAG, "onAdFailedToLoad: " + errorCode);
			}

			@Override
			public void onAdClosed() {
				Log.i(TAG, "onAdClosed");
				// Reloads right away so the next show has an ad; without this the helper would
				// stay not ready after a single show.
				load();
			}
		});
		load();
	}

	private void load() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public boolean isReadyAdmobInterstatial() {
		// False before init, and false while a load is in flight or after it has failed.
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public void forceReloadAdmobInterstatial() {
		if (interstitialAd != null) {
			load();
		}
	}

	public void showAdmobInterstatial() {
		// A show with nothing loaded is skipped without any report.
		if (isReadyAdmobInterstatial()) {
			interstitialAd.show();
		}
	}
}
