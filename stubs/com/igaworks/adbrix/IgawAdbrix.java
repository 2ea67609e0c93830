/*
 * Stand-in for the IGAWorks Adbrix SDK, which is not here: it logs what reaches it.
 */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
	public static void buy(String productId) {
		Log.i("IgawAdbrix", "buy: " + productId);
	}
}
