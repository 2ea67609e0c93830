/*
 * Holds the int constants shared by the movie ad helpers and their callers: an init target, an ad
 * type, and the state values that getState returns.
 */
package jp.co.welrovan.ad;

/*
 * 動画広告ヘルパーの共通定義
 */
public class BaseHelper {
	//  初期化の対象
	public static final int AD_MOVIE_INIT_DIRECT = 0;

	//  動画広告の種類
	public static final int AD_MOVIE_TYPE_Admob = 1;

	//  広告の状態 (getState)
	public static final int STATE_NONE = 0;
	/**
	 * Set when a load request is sent, and kept until the SDK answers.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_SHOWING = 3;
	public static final int STATE_FAILED = 4;
}
