/*
 * A small replacement of the rate-dialog library (hotchemi.android.rate), written for this app's
 * calls: the review dialog with the texts given to setCustomText. The "yes" text stands on the
 * negative button (review: opens the app's store page), the "no" text on the positive one
 * (decline); both end the asking. The neutral button ("later") starts the remind interval.
 */
package hotchemi.android.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogManager {
	private static String title = "Rate this app";
	private static String message = "If you enjoy using this app, would you mind taking a moment to rate it?";
	private static String yesText = "Rate It Now";
	private static String laterText = "Remind Me Later";
	private static String noText = "No, Thanks";

	private DialogManager() {
	}

	public static void setCustomText(String title, String message, String yes, String later, String no) {
		DialogManager.title = title;
		DialogManager.message = message;
		DialogManager.yesText = yes;
		DialogManager.laterText = later;
		DialogManager.noText = no;
	}

	static Dialog create(final Context context, final AppRate appRate) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The library puts the rate text on the positive button and "no" on the negative
				// one. Here they are swapped, so a listener sees BUTTON_NEGATIVE for a review and
				// BUTTON_POSITIVE for a decline.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					appRate.setAgreeShowDialog(false);
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					appRate.setAgreeShowDialog(false);
				} else {
					appRate.setRemindIntervalDate();
				}
				if (appRate.getListener() != null) {
					appRate.getListener().onClickButton(which);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setNegativeButton(yesText, onClick)
			.setPositiveButton(noText, onClick);
		if (appRate.isShowNeutralButton()) {
			builder.setNeutralButton(laterText, onClick);
		}
		return builder.create();
	}
}
