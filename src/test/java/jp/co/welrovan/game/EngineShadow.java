/*
 * Replaces MainActivity's native engine methods with Java bodies through Robolectric, so each call
 * into the engine becomes a text such as onFinishedPurchase(true, sku). The text is appended to
 * calls, and also to offUiThread when the call is not made on the main looper. Tests compare
 * against these texts exactly, so the format that record builds must match the strings the tests
 * write.
 */
package jp.co.welrovan.game;

import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*
 * Plays the engine's native side: records each call that Java makes into the engine.
 */
@Implements(MainActivity.class)
public class EngineShadow extends ShadowActivity {
	/**
	 * Static, so AppTestBase clears it before each test; synchronized because background threads
	 * add to it while the test thread reads it.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/* The calls that came from a thread other than the UI thread. */
	public static final List<String> offUiThread = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		// deepToString prints arrays element by element and null as null, and dropping its outer
		// brackets leaves the argument list: record("onFinishedPurchase", true, "x") gives
		// onFinishedPurchase(true, x), an array {"a"} prints as [a], and no arguments give
		// openingMovieEnd().
		String a = Arrays.deepToString(args);
		String call = name + "(" + a.substring(1, a.length() - 1) + ")";
		calls.add(call);
		// Looper.myLooper() is null on a thread without a looper, so calls from such a thread also
		// count as off the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			offUiThread.add(call);
		}
	}

	/**
	 * Matches the whole text exactly, arguments included, so a test must build the same format as
	 * record.
	 */
	public static boolean called(String call) {
		return calls.contains(call);
	}

	@Implementation protected void openingMovieEnd() { record("openingMovieEnd"); }
	@Implementation protected void cocosEnd() { record("cocosEnd"); }
	@Implementation protected static void onFinishedPurchase(Boolean isSuccess, String sku) { record("onFinishedPurchase", isSuccess, sku); }
	@Implementation protected static void onSuccessGetProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetProductId", ids, title, desc, price); }
	@Implementation protected static void onPurchase(String sku) { record("onPurchase", sku); }
	@Implementation protected static void onFinishedSideStoryPurchase(Boolean isSuccess, String sku) { record("onFinishedSideStoryPurchase", isSuccess, sku); }
	@Implementation protected static void onSuccessGetSideStoryProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetSideStoryProductId", ids, title, desc, price); }
	@Implementation protected static void onSideStoryPurchase(String sku) { record("onSideStoryPurchase", sku); }
	@Implementation protected static void onFinishedBonusStoryPurchase(Boolean isSuccess, String sku) { record("onFinishedBonusStoryPurchase", isSuccess, sku); }
	@Implementation protected static void onSuccessGetBonusStoryProductId(String[] ids, String[] title, String[] desc, String[] price) { record("onSuccessGetBonusStoryProductId", ids, title, desc, price); }
	@Implementation protected static void onBonusStoryPurchase(String sku) { record("onBonusStoryPurchase", sku); }
	@Implementation protected static void onSelectedLanguage(int lang) { record("onSelectedLanguage", lang); }
	@Implementation protected static void enableBGMSound(boolean isEnable) { record("enableBGMSound", isEnable); }
	@Implementation protected static void onAdmobRewardVideoFinished(boolean isShown, int req_code) { record("onAdmobRewardVideoFinished", isShown, req_code); }
	@Implementation protected static void onCBAdFinished(boolean isShown, int req_code) { record("onCBAdFinished", isShown, req_code); }
	@Implementation protected static void onCBCloseEndCard() { record("onCBCloseEndCard"); }
	@Implementation protected static void onInitializedSDK() { record("onInitializedSDK"); }
	@Implementation protected static void setTimezoneOffset(int min) { record("setTimezoneOffset", min); }
}
