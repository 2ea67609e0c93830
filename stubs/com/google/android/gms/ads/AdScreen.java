/*
 * Part of the Google Mobile Ads SDK (AdMob) stand-in: the full-screen ad that an interstitial or
 * a rewarded video shows, a plain coloured placeholder with the word "Ad" and a Close button.
 * The Chartboost stand-in shows its ads with it too.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdScreen {
	private AdScreen() {
	}

	public static Dialog show(Context context, int color, final Runnable onClose) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		FrameLayout root = new FrameLayout(context);
		TextView ad = new TextView(context);
		ad.setText("Ad");
		ad.setTextSize(48);
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(color);
		root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onClose.run();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(root);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
