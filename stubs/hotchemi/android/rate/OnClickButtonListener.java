/*
 * A small replacement of the rate-dialog library (hotchemi.android.rate), written for this app's
 * calls: what the dialog reports for each button (DialogInterface.BUTTON_*).
 */
package hotchemi.android.rate;

public interface OnClickButtonListener {
	void onClickButton(int which);
}
