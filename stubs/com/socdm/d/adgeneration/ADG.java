/*
 * Stand-in for the AdGeneration SDK's ad view, which is not here: once started it shows a plain
 * green placeholder with the word "Ad" in the frame size; stopping it pauses the ad.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class ADG extends TextView {
	private static final String TAG = "ADG";
	private String locationId;
	private AdFrameSize adFrameSize = AdFrameSize.SP;

	public enum AdFrameSize {
		SP(320, 50),
		RECT(300, 250);

		final int width;
		final int height;

		AdFrameSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public ADG(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setAdFrameSize(AdFrameSize adFrameSize) {
		this.adFrameSize = adFrameSize;
		requestLayout();
	}

	public void start() {
		Log.i(TAG, "start: " + locationId);
		setBackgroundColor(0xFF2E7D32);
		setText("Ad");
	}

	/**
	 * Only logs, and the placeholder stays shown, while in the SDK stop halts the ad's loading and
	 * rotation.
	 */
	public void stop() {
		Log.i(TAG, "stop: " + locationId);
	}

	public void destroyAdView() {
		Log.i(TAG, "destroyAdView: " + locationId);
		setText("");
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adFrameSize.width * density), (int) (adFrameSize.height * density));
	}
}
