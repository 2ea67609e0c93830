/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: an ad view that shows a
 * plain blue placeholder with the word "Ad" once loaded. A load with no ad unit id fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, while the real BaseAdView is a ViewGroup.
 */
public class BaseAdView extends TextView {
	static final String TAG = "AdMob";
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;

	public BaseAdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, getClass().getSimpleName() + " loadAd: " + adUnitId);
		// Shows the placeholder on the next UI loop turn, loading nothing over the network and
		// calling no listener.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(adUnitId)) {
					Log.i(TAG, "failed to load: no ad unit id");
					return;
				}
				setBackgroundColor(0xFF1565C0);
				setText("Ad");
			}
		});
	}

	public void resume() {
		Log.i(TAG, getClass().getSimpleName() + " resume: " + adUnitId);
	}

	public void pause() {
		Log.i(TAG, getClass().getSimpleName() + " pause: " + adUnitId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
