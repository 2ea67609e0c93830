/*
 * Receives the end of a movie ad, with whether it counted and the request code that was passed to
 * show, and separately the closing of an end card.
 */
package jp.co.welrovan.ad;

/*
 * 動画広告の終了通知
 */
public interface MovieAdFinishListener {
	/**
	 * isShown carries the reward or completion flag, and is false when nothing could be shown.
	 */
	void onAdFinished(boolean isShown, int req_code);

	void onCloseEndCard();
}
