/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: a banner (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
	public AdView(Context context) {
		super(context);
	}
}
