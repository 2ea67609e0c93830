/*
 * Adds one medium-rectangle AdMob native express view to the given root, hidden, and starts
 * loading it at once. show and hide only flip its visibility, and resume and pause pass straight
 * to the view. Every method other than init uses the view that init creates, so init must run
 * first.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/*
 * AdMob ネイティブ広告（レクト領域に表示）
 */
public class AdmobNativeHelper {
	private final Activity activity;
	private NativeExpressAdView adView = null;

	public AdmobNativeHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(String unitId, ViewGroup root) {
		adView = new NativeExpressAdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(unitId);
		// Starts GONE so the ad takes no room until show() is called, even after it has loaded.
		adView.setVisibility(View.GONE);
		root.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		adView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		adView.setVisibility(View.GONE);
	}

	public void resume() {
		adView.resume();
	}

	public void pause() {
		adView.pause();
	}
}
