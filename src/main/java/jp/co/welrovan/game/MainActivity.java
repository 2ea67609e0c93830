/*
 * Connects a native game engine to Android: the engine calls the static methods here to place
 * local HTML overlays, play the opening movie, show ads, run three in-app billing stores, schedule
 * local notifications and start analytics SDKs, and results return through the native methods.
 * Every static method works through the activity stored by onCreate, so none may run before
 * onCreate finishes. Most calls post their work with runOnUiThread. Billing chains setup,
 * inventory query, consumption and a worker-thread detail fetch. The main, side-story and
 * bonus-story stores keep separate helpers, SKU lists and request codes but share one progress
 * dialog and one preference-based payload store.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.DialogManager;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.mistresscontractenglish.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Static fields outlive any one activity instance. A recreated activity replaces the stored
 * activity, resources and view roots in onCreate, while ad unit ids kept in static fields let
 * createAdmobViews rebuild banners, the native ad and the reward video.
 */
public class MainActivity extends Cocos2dxActivity {
	private static final String TAG = "MistressContractEn::";
	/**
	 * Both are null until onCreate reads them from string resources; getTracker and every
	 * IabHelper constructor read them afterwards.
	 */
	private static String GA_PROPERTY_ID;
	private static String base64EncodedPublicKey;
	/**
	 * Filled lazily by getTracker, one tracker per TrackerName, and only touched inside that
	 * synchronized method.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Slot tags for the ad layouts inflated in onCreate. initAdgRect maps each tag to its
	 * container view, and the same tag is passed to showAdgRect to address that slot again; tags 1
	 * to 3 get rectangle setup, 4 header setup and 5 footer setup.
	 */
	private static final int AdgAdType_rect        = 1;
	private static final int AdgAdType_inter_one   = 2;
	private static final int AdgAdType_inter_two   = 3;
	private static final int AdgAdType_header      = 4;
	private static final int AdgAdType_footer      = 5;

	/**
	 * Selects which configuration getTracker builds: the app tracker comes from the property id
	 * string, the other two from XML tracker resources.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	/**
	 * The first request for a key creates the tracker, turns on advertising-id collection and
	 * caches it; later requests return the cached instance. Because the method is synchronized,
	 * two threads asking for the same key at once still share one tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker;
			if ( trackerId == TrackerName.APP_TRACKER ) {
				tracker = analytics.newTracker(GA_PROPERTY_ID);
			} else if ( trackerId == TrackerName.GLOBAL_TRACKER ) {
				tracker = analytics.newTracker(R.xml.global_tracker);
			} else {
				tracker = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			tracker.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * The screen name set on the tracker stays on it, so it also travels with later event and
	 * social hits sent through the app tracker until another screen name replaces it.
	 */
	public static void sendGAScreenTracking(String screenName){
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Sets the screen name, then sends one event hit; callers such as the review-dialog listener
	 * pass an empty label and a value of 0.
	 */
	public static void sendGAEventTracking(String screenName,String category,String action,String label,int value){
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(
			new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.setValue(value)
			.build()
		);

	}

	/**
	 * Sends a social hit without setting a screen name, so it carries whatever screen name the
	 * last screen or event hit left on the app tracker.
	 */
	public static void sendGASocialTracking(String network,String action,String target){
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);

		t.enableAdvertisingIdCollection(true);

		t.send(
			new HitBuilders.SocialBuilder()
			.setNetwork(network)
			.setAction(action)
			.setTarget(target)
			.build()
		);
	}

	/**
	 * Set when a back-key release is taken for the recommendation web view and cleared once the UI
	 * thread has called goBack, so each release causes one goBack.
	 */
	private boolean is_req_back_key = false;

	public static final String onLaunchFromMessage = "onLaunchFromMessage";

    static {
        // Runs when the class loads, before any native method in this class can be called; the
        // library holds the implementations of every native declaration below.
        System.loadLibrary("cocos2dcpp");
    }

	private static MainActivity activity = null;
	private static Resources resource;
	/**
	 * Width, in layout units, that the native side uses when it places HTML overlays; windowWidth
	 * divided by this gives the pixel scale, e.g. 1080 / 320 = 3.375.
	 */
	private static float WEB_VIEW_CONTENT_SIZE = 320.0f;
	private static int windowWidth;
	private static int windowHeight;
	/**
	 * Maps a caller-chosen tag to its overlay WebView. Writes happen on the UI thread while
	 * ServiceExist reads from the caller's thread, which the concurrent map allows. Putting an
	 * existing tag replaces the map entry but leaves the older view in the layout.
	 */
	private static ConcurrentHashMap<Integer,WebView> mWebViews = new ConcurrentHashMap<Integer,WebView>();
	/**
	 * Vertical column that every overlay WebView is added to, placed inside a wrap-content frame
	 * over the game surface.
	 */
	private static LinearLayout mWebViewRoot = null;

	/**
	 * Created in onCreate; the lifecycle methods forward resume, pause and clean to it.
	 */
	private static AdGenerationHelper adGenerationHelper = null;
	/**
	 * Each store starts its purchase flow with its own request code so onActivityResult can hand
	 * the result back to the helper that launched it.
	 */
	private static final int RC_REQUEST = 1001; // It's the request code used to track the Billing activity result (onActivityResult).
	private static final int RC_REQUEST_SIDESTORY = 1002; // It's the request code used to track the Billing activity result (onActivityResult).
	private static final int RC_REQUEST_BONUSSTORY = 1003; // It's the request code used to track the Billing activity result (onActivityResult).
	private static IabHelper mHelper;
	/**
	 * Product ids copied from the native caller in getSkuDetailsList; the inventory listener,
	 * detail fetch and purchase listener all iterate this list, so it must be set before any of
	 * them run. The side-story and bonus-story lists follow the same rule.
	 */
	private static ArrayList<String> skuList;
	/**
	 * Filled by getAllSkuDetails and read by the purchase listener for analytics details; a
	 * purchase that finishes before the details arrive finds no entry and sends no analytics
	 * event.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
	private static IabHelper mHelperSideStory;
	private static ArrayList<String> skuListSideStory;
	private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
	private static IabHelper mHelperBonusStory;
	private static ArrayList<String> skuListBonusStory;
	private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();
	/**
	 * One dialog shared by all three stores: showing it for one flow and dismissing it from
	 * another closes it for both.
	 */
	private static ProgressDialog _progress;

	private static String _payload;
	private static String _payloadSideStory;
	private static String _payloadBonusStory;
	/**
	 * Holds the last answer from isShowingReviewPopup.
	 */
	static boolean show;

	public static int GENERAL_TRACKER = 0;
	private static String deviceManufacturer_;
	/**
	 * False until onStartedGame has configured the SDKs; onResume and onPause only start and end
	 * SDK sessions while it is true.
	 */
	private static boolean isInitializedSDK_;

	private List<String> adColonyZoneIdList;
	private List<String> maioZoneIdList;

	/**
	 * Builds the overlay layers in the order they must be stacked and wires the ad close buttons.
	 * addContentView adds each view above the previous ones, so after the game surface come the
	 * HTML overlay layer, the movie layer, the AdMob layer and then the five ad layouts, the last
	 * one drawn on top. The static activity and window size are set before these helpers run
	 * because they read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Read first because getTracker and each IabHelper read these static fields.
		base64EncodedPublicKey = getString(R.string.google_public_key);
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);

		String is_test_mode = getString(R.string.adjust_is_test_mode);
		Log.i("Adjust::", "Adjust is_test_mode=" + is_test_mode);

		// Both utilities receive this activity before anything else uses them.
		FileUtil.setContext(this);
		DebugUtil.init(this);

		resource = getResources();

		// Screen size in pixels is captured only here; the WebView placement methods scale by
		// windowWidth, and the centered variant also uses windowHeight.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point screenSize = new Point();
		disp.getSize(screenSize);

		// Assigned before any static helper below runs, since they all post through this
		// reference.
		activity = this;
		windowWidth = screenSize.x;
		windowHeight = screenSize.y;

        //-----------------------------
        //  WebView表示用のビュー領域の作成
        //-----------------------------
		FrameLayout fl = new FrameLayout(activity);
		activity.addContentView(fl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Overlays are children of this vertical column; the negative bottom margins set when a
		// view is added make each new overlay's top margin count from the previous overlay's top
		// edge instead of from below it.
		mWebViewRoot = new LinearLayout(activity);
		mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);

		mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
		mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.addView(mWebViewRoot);

		//-----------------------------
		//  ムービー表示用ビュー領域の作成
		//-----------------------------
		FrameLayout moviefl = new FrameLayout(activity);
		moviefl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.addContentView(moviefl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// While a movie plays this root holds the inflated movie layout; stopOpeningMovie empties
		// it.
		mVideoViewRoot = new LinearLayout(activity);
		mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
		mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		moviefl.addView(mVideoViewRoot);

		//  Adgenaration
		adGenerationHelper = new AdGenerationHelper(this);

		// Needs activity already set. It also re-creates banners, the reward video and the native
		// ad whose unit ids are still in static fields from an earlier activity.
		createAdmobViews();

		//  レビュー依頼ダイアログの設定
		AppRate.with(activity)
		 .setInstallDays(0)
		 .setLaunchTimes(5)
		 .setRemindInterval(3)
		 .setShowNeutralButton(true)
		 .setDebug(false)
		 .setOnClickButtonListener(new OnClickButtonListener() { // callback listener
			// The rating dialog's button is mapped to one of three analytics action labels under
			// the same screen and category: NEGATIVE sends the "review" label, POSITIVE the
			// "decline" label, and any other button, such as the neutral one, the "later" label.
			@Override
			public void onClickButton(int which) {
				Log.d(TAG, Integer.toString(which));
				String ga_screen_name = "ポップアップ";
				String ga_category = "レビュー投稿";
				String ga_action   = "レビュー投稿（後で）";
				if( which == DialogInterface.BUTTON_NEGATIVE ){
					ga_action   = "レビュー投稿（レビューする）";
				}else if( which == DialogInterface.BUTTON_POSITIVE ){
					ga_action   = "レビュー投稿（断る）";
				}
				MainActivity.sendGAEventTracking(ga_screen_name, ga_category, ga_action,
					"", 0);
			}
		});

		//ProgressDialogの準備
		_progress = new ProgressDialog(this);
		// Not cancelable, so only dismissProgress closes it; a billing flow that never reaches
		// dismissProgress leaves the spinner up.
		_progress.setCancelable(false);
		_progress.setIndeterminate(true);
		_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Each ad layout fills the window; initAdgRect later finds the containers inside them by
		// id, which only works once they are added here.
		addContentView(
			View.inflate(this, R.layout.adg_rect, null),
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(
			View.inflate(this, R.layout.adg_interstitial_one, null),
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(
			View.inflate(this, R.layout.adg_interstitial_two, null),
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(
			View.inflate(this, R.layout.adg_header, null),
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(
			View.inflate(this, R.layout.adg_footer, null),
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View.inflate(this, R.layout.adg_interstitial_one, null).
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		View.inflate(this, R.layout.adg_interstitial_two, null).
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		// findViewById finds these buttons because the interstitial layouts were added above; each
		// one hides its own interstitial slot using that slot's ad id and tag.
		Button adgInterOneClose = findViewById(R.id.adg_inter_one_close);
		adgInterOneClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
			}
		});

		Button adgInterTwoClose = findViewById(R.id.adg_inter_two_close);
		adgInterTwoClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});

		// Reset on every creation so a new activity makes no SDK session calls until onStartedGame
		// runs again.
		isInitializedSDK_ = false;

		PermissionActivity.setContext(this);
	}

	/**
	 * Replaces the stored intent so later getIntent calls see the newest launch intent instead of
	 * the one that first created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent);
	}

	//--------------------------------
	@Override
	protected void onStart() {
		// Starts the reward-video helper only if initMovieAd has created it; the Chartboost
		// helper's static start is always called.
		Log.i(TAG, "onStart()");
		super.onStart();

		if( admobRewardVideoHelper != null ){
			admobRewardVideoHelper.start();
		}
		ChartboostHelper.start(MainActivity.this);
	}

	//--------------------------------
	@Override
	protected void onResume() {
		// Sends the current time zone offset to the native side on every resume, so a zone or
		// daylight-saving change made while the app was in the background reaches the game on
		// return. Then restores the movie position and resumes the ad helpers and SDK sessions.
		Log.i(TAG, "onResume()");
		setupTimezone();
		super.onResume();

		if( adGenerationHelper != null ) {
			adGenerationHelper.resume();
		}

		//  動画再生
		resumeOpeningMovie();

		// SDK sessions are only resumed after onStartedGame has configured them.
		if(isInitializedSDK_) {
			IgawCommon.startSession(this);
			IgawLiveOps.resume(this);
			Adjust.onResume();
		}

		ChartboostHelper.resume(MainActivity.this);
		if( admobNativeHelper != null ){
			admobNativeHelper.resume();
		}
		if( admobRewardVideoHelper != null ){
			admobRewardVideoHelper.resume();
		}
	}

	//--------------------------------
	@Override
	protected void onPause() {
		// Pauses the same helpers as onResume and calls the superclass last; pauseOpeningMovie
		// posts a task that records the movie position for resumeOpeningMovie.
		Log.i(TAG, "onPause()");

		if( adGenerationHelper != null ) {
			adGenerationHelper.pause();
		}

		//  動画再生
		pauseOpeningMovie();

		// Ends SDK sessions only when onStartedGame has started them, matching the check in
		// onResume.
		if(isInitializedSDK_) {
			IgawCommon.endSession();
			Adjust.onPause();
		}

		ChartboostHelper.pause(MainActivity.this);
		if( admobNativeHelper != null ){
			admobNativeHelper.pause();
		}
		if( admobRewardVideoHelper != null ){
			admobRewardVideoHelper.pause();
		}

		super.onPause();
	}

	/**
	 * Stops the Chartboost and reward-video helpers before the superclass stops.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "--> onStop()");

		ChartboostHelper.stop(MainActivity.this);
		if( admobRewardVideoHelper != null ){
			admobRewardVideoHelper.stop();
		}

		super.onStop();
	}

	/**
	 * Releases the ad helpers and the main billing helper, then clears the ad-generation helper's
	 * views before the superclass tears down.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "--> onDestroy()");

		ChartboostHelper.destroy(MainActivity.this);
		if( admobRewardVideoHelper != null ){
			admobRewardVideoHelper.destroy();
		}

		if(mHelper != null) mHelper.dispose();
		// With the helper gone, late consume results take the failure branch of the main consume
		// listeners.
		mHelper = null;

		// adgのメモリリーク対処
		adGenerationHelper.clean();

		super.onDestroy();
	}

	/**
	 * Routes billing results by request code: RC_REQUEST to the main helper, RC_REQUEST_SIDESTORY
	 * to the side-story helper, RC_REQUEST_BONUSSTORY to the bonus-story helper. If that helper is
	 * null, or reports it did not handle the result, the superclass gets it, as it does for every
	 * other code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
		if (requestCode == RC_REQUEST && mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
			if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
			if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Supplies the GL surface the engine draws on; the config asks for 5 red, 6 green and 5 blue
	 * bits, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	 */
	public Cocos2dxGLSurfaceView onCreateView(){
		Log.d(TAG,"onCreateView()");
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

    /**
     * Implemented in the native library; openingMovieEnd is called from the movie handlers and
     * cocosEnd from the exit dialog.
     */
    public native void openingMovieEnd();
    public native void cocosEnd();
    public native void addTicket(int count);
    public native void keyBackEvent();
    public native void showAfterBanner(boolean isShow);


    /**
     * While the recommendation web view is shown, every back-key event is swallowed. Only the
     * release schedules a goBack on the UI thread; the press returns true without acting, so one
     * full press gives one goBack. With the view hidden, events go to the superclass and so to the
     * game.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                RecmWebView.is_show == true) {
            is_req_back_key = true;

            Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Log.i("", "onKeyDown: KEYCODE_BACK");

                    if (is_req_back_key == true) {
                        RecmWebView.goBack();
                        is_req_back_key = false;
                    }
                }
            });

            return true;
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && RecmWebView.is_show == true){
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

	/**
	 * Adds an HTML overlay from the assets, positioned in 320-unit-wide layout coordinates: left,
	 * width and height are scaled by windowWidth / 320, but top is used as raw pixels. Example on
	 * a 1080-pixel-wide screen: scale 3.375, so width 300 and height 50 become 1012 x 168 pixels,
	 * left 10 becomes 33, and top 100 stays 100.
	 */
	public static void ServiceRequestLocalLeft(final String load_file,float left,float top,float width,float height,final int tag_id){
		Log.d(TAG,"ServiceRequestLocalLeft:" + tag_id);

		// Truncated to ints before scaling, so fractional layout units are lost; a width of 300.9
		// is scaled as 300.
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;

		//-----------------------------
		//  WebView表示用のビュー領域の作成
		//-----------------------------
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread because WebViews must be created and attached there;
				// JavaScript is enabled for the asset pages.
				WebView v = new WebView(activity);
				v.setBackgroundColor(Color.TRANSPARENT);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);

				v.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if( url.length() >= 9 && url.substring(0, 9).equals("native://")){
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(i);
						}else if( url.length() >= 10 && url.substring(0, 10).equals("natives://")){
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(i);
						}else{
							return false;
						}
						return true;
					}
				});

				//  Webの横幅を画面の横幅に変換
				float s = windowWidth / WEB_VIEW_CONTENT_SIZE;
				// Layout units times the scale, truncated to whole pixels.
				int v_width = (int)(l_width * s);
				int v_height = (int)(l_height * s);

				int v_top = l_top;
				int v_left = (int)(l_left * s);


				Log.d(TAG, "windowWidth:" + windowWidth);
				Log.d(TAG, "windowHeight:" + windowHeight);

				Log.d(TAG, "l_width:" + l_width);
				Log.d(TAG, "l_height:" + l_height);

				Log.d(TAG, "v_width:" + v_width);
				Log.d(TAG, "v_height:" + v_height);
				Log.d(TAG, "v_top:" + v_top);
				Log.d(TAG, "v_left:" + v_left);

				//  読み込むURLを生成
				String url = String.format("file:///android_asset/%s.html", load_file);
				Log.d(TAG, "load url:" + url);
				// load_file is a path inside the assets folder without its extension; ".html" is
				// appended.
				v.loadUrl(url);

				//  タグ番号で保持
				mWebViews.put(tag_id, v);

				//  直前のビューの下マージンを詰めて重ねる
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
				// Shrinks the previous overlay's bottom margin by its own height so it takes no
				// vertical room in the column and the new overlay's top margin counts from the
				// previous overlay's top edge. getChildAt returns null on an empty column, so the
				// first overlay skips this. A view not laid out yet has height 0 and still takes
				// its full room.
				if (last_view != null) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * -1;
					last_view.setLayoutParams(llp);
				}

				//  追加のViewを設定
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
				// Right and bottom margins stay 0; position comes only from the left and top
				// margins.
				lp.setMargins(v_left, v_top, 0, 0);

				v.setLayoutParams(lp);
				mWebViewRoot.addView(v);
			}
		});

	}

	/**
	 * Works like ServiceRequestLocalLeft, but the overlay is positioned from the screen's vertical
	 * center and shifted right by 10 layout units: top = windowHeight / 2 + top * scale, left =
	 * (left + 10) * scale. Example on a 1080 x 1920 screen: scale 3.375, top -50 gives 960 -
	 * 168.75 = 791 pixels, and left 0 gives 33 pixels.
	 */
	public static void ServiceRequestLocalCenter(final String load_file,float left,float top,float width,float height,final int tag_id){
		Log.d(TAG,"ServiceRequestLocalCenter:" + tag_id);

		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;

		//-----------------------------
		//  WebView表示用のビュー領域の作成
		//-----------------------------
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView v = new WebView(activity);
				v.setBackgroundColor(Color.TRANSPARENT);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);

				v.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if( url.length() >= 6 && url.substring(0, 6).equals("native")){
							url = url.replaceFirst("native", "http");
						}
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activity.startActivity(i);
						return true;
					}
				});

				//  Webの横幅を画面の横幅に変換
				float s = windowWidth / WEB_VIEW_CONTENT_SIZE;
				int v_width = (int)(l_width * s);
				int v_height = (int)(l_height * s);

				int v_top = (int)((windowHeight / 2.0f) + (l_top * s));
				int v_left = (int)(l_left * s + 10.0f * s);


				Log.d(TAG, "windowWidth:" + windowWidth);
				Log.d(TAG, "windowHeight:" + windowHeight);

				Log.d(TAG, "l_width:" + l_width);
				Log.d(TAG, "l_height:" + l_height);

				Log.d(TAG, "v_width:" + v_width);
				Log.d(TAG, "v_height:" + v_height);
				Log.d(TAG, "v_top:" + v_top);
				Log.d(TAG, "v_left:" + v_left);

				//  読み込むURLを生成
				String url = String.format("file:///android_asset/%s.html", load_file);
				Log.d(TAG, "load url:" + url);
				v.loadUrl(url);

				//  タグ番号で保持
				mWebViews.put(tag_id, v);

				//  直前のビューの下マージンを詰めて重ねる
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
				if (last_view != null) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * -1;
					last_view.setLayoutParams(llp);
				}

				//  追加のViewを設定
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
				lp.setMargins(v_left, v_top, 0, 0);

				v.setLayoutParams(lp);
				mWebViewRoot.addView(v);
			}
		});

	}

	/**
	 * Returns 1 or 0 instead of a boolean for the native caller. A tag only counts once its posted
	 * put has run on the UI thread, so a check made right after a request call can still give 0.
	 */
	public static int ServiceExist(int tag){
		Log.d(TAG,"ServiceExist:" + tag);

		return mWebViews.containsKey(tag) ? 1 : 0;
	}

	/**
	 * Removes the overlay for the tag on the UI thread; an unknown tag does nothing. The new last
	 * child gets its bottom margin reset to 0 so the column's height covers it again, while the
	 * other overlays keep their negative margins.
	 */
	public static void ServiceRemove(final int tag){
		Log.d(TAG,"ServiceRemove:" + tag);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView v = mWebViews.get(tag);
				if (v != null) {
					mWebViewRoot.removeView(v);
					mWebViews.remove(tag);


					//  最後のビューの下マージンを戻す
					View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
					if (last_view != null) {
						LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
						llp.bottomMargin = 0;
						last_view.setLayoutParams(llp);
					}
				}
			}
		});

	}

	/*
	 * ゲームの終了確認ダイアログ表示
	 */
	public static void showAidExit(){
		// Shows a yes/no dialog: Yes asks the native side to end the game through cocosEnd, and No
		// only closes the dialog. The builder leaves the dialog cancelable, so a back press also
		// dismisses it.
		Log.i(TAG, "showAidExit()");

		activity.runOnUiThread( new Runnable() {
			@Override
			public void run(){
				new AlertDialog.Builder(activity)
		        .setTitle( "End of application" )
		        .setMessage( "Are you sure you want to exit the application?" )
		        .setPositiveButton( "Yes", new DialogInterface.OnClickListener( ) {
		            @Override
		            public void onClick( DialogInterface dialog,int which ) {
						activity.cocosEnd();
		            }
		        })
		        .setNegativeButton( "No", new DialogInterface.OnClickListener( ) {
		            @Override
		            public void onClick( DialogInterface dialog,int which ) {
		            	//何もしない
		            }
		        })
		        .show();
	       }
        });
	}


	/*
	 * タブレットかどうか取得
	 */
	public static boolean isTablet( ){

        // Before API 13 there is no smallest-width value, so the screen size class is used and
        // LARGE or XLARGE counts as a tablet. From API 13 a smallest width of at least 600 dp
        // counts: 600 dp is a tablet, 599 dp is not.
        Context context = activity.getApplicationContext();
        Resources r = context.getResources();
        Configuration configuration = r.getConfiguration();

        boolean isTablet;

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 ){

        	isTablet = ( (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE );
        }else{
        	isTablet = ( configuration.smallestScreenWidthDp >= 600 );
        }

     	Log.i( TAG, "  isTablet = " +isTablet );

     	return isTablet;
	}

	/**
	 * Opens urlName with an ACTION_VIEW intent, posted to the UI thread.
	 */
	final static public void goURL(final String urlName,int urlType){
		Log.d(TAG,"MistressContractEn::goURL");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlName));
				activity.startActivity(i);
			}
		});

	}

	/**
	 * Writes the bytes to saveFilePath on the UI thread. The public Pictures directory is created
	 * one level deep if missing, but the file goes wherever saveFilePath points. Any failure,
	 * including a missing parent directory, is only logged, and try-with-resources closes the
	 * stream even when the write throws.
	 */
	public static void saveStill(final byte[] data, final String saveFilePath){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File saveFile = new File(saveFilePath);

				if (!savePath.exists()) {
					// 基の保存ディレクトリがない場合は、作成
					savePath.mkdir();
				}

				try (FileOutputStream fos = new FileOutputStream(saveFile)) {
					fos.write(data);

				}catch(Exception e){
					Log.e("Debug", e.getMessage());
				}
			}
		});
	}

	/*
	 * 外部ブラウザ起動
	 */
	public static void launchUrl(String path) {
		// Unlike goURL, this starts the activity on the calling thread without posting to the UI
		// thread.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		activity.startActivity(i);
	}

	/**
	 * monitor() records a launch with the rating library first; the dialog then appears only if
	 * the conditions set in onCreate hold: 0 install days, 5 counted launches and the 3-day remind
	 * interval, unless the user has opted out.
	 */
	public static void showReviewPopup(){
		AppRate.with(activity).monitor();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"showReviewPopup()");
				AppRate.showRateDialogIfMeetsConditions(activity);
			}
		});
	}

	/**
	 * Asks the rating library whether its conditions are met without showing anything; the answer
	 * is also left in show.
	 */
	public static boolean isShowingReviewPopup(){
		show = AppRate.with(activity).shouldShowRateDialog();
		return show;
	}

	/**
	 * mVideoView is non-null only from playOpeningMovie until stopOpeningMovie; seekPoint holds
	 * the position saved on pause, and old_volume the music volume to restore.
	 */
	static private VideoView mVideoView = null;
	static private LinearLayout mVideoViewRoot = null;
	static private int seekPoint = 0;
	static private int old_volume = 0;
	/**
	 * Adds the movie layout, scales the music volume by volume and starts the bundled opening
	 * movie once it is prepared. The movie ends on completion or, when i_isEnableSkip is non-zero,
	 * on a tap; both paths stop playback before calling openingMovieEnd, so the native side
	 * resumes with the movie layer already removed.
	 */
	public static void playOpeningMovie(final int i_isEnableSkip, final float volume, final int lang)
	{
		final boolean isEnableSkip = i_isEnableSkip != 0;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout fl = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.movie_layout, null);
				fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mVideoViewRoot.addView(fl);
				mVideoView = fl.findViewById(R.id.movie_videoView);

				int raw_movie = R.raw.opening_movie_en;

				// The android.resource URI built from the package name and raw resource id lets
				// VideoView read the movie bundled in the app.
				String filepath = "android.resource://" + activity.getPackageName() + "/" + raw_movie;
				Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);

				fl.setBackgroundColor(Color.TRANSPARENT);

				AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				// Saved before lowering so stopOpeningMovie can restore it; a second play before a
				// stop saves the already lowered value.
				old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Example: music volume 10 and volume 0.5 give 5; the product is truncated, so
				// 0.55 of 10 also gives 5.
				manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(old_volume * volume), 0);

				// Puts the video surface above the game's GL surface so the movie is visible over
				// it.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath(filepath);
				// Playback starts only once the player is prepared.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mVideoView.start();
					}
				});

				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						MainActivity.stopOpeningMovie();
						activity.openingMovieEnd();
					}
				});

				if (isEnableSkip) {
					LinearLayout frame = fl.findViewById(R.id.movie_frame);
					frame.setClickable(true);
					frame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG, "  onClick");
							stopOpeningMovie();
							activity.openingMovieEnd();
						}
					});
				}
			}
		});
	}

	/**
	 * Posted to the UI thread: restores the saved music volume, releases the player, clears the
	 * saved position and removes the movie layout. A second call skips the player but restores
	 * old_volume again.
	 */
	public static void stopOpeningMovie(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);

				if (mVideoView != null) {
					mVideoView.setZOrderMediaOverlay(false);
					mVideoView.stopPlayback();
					mVideoView = null;
				}
				seekPoint = 0;
				mVideoViewRoot.removeAllViews();
			}
		});

	}

	/**
	 * Saves the current position for resumeOpeningMovie; with no movie playing nothing happens.
	 */
	static public void pauseOpeningMovie()
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					seekPoint = mVideoView.getCurrentPosition();
				}
			}
		});
	}

	/**
	 * Seeks back to the position saved by pauseOpeningMovie; with no movie playing nothing
	 * happens.
	 */
	static public void resumeOpeningMovie()
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					mVideoView.seekTo(seekPoint);
				}
			}
		});
	}

	//////////////////////////////////////////
	static void initAdgRect(final String location_id, final int tag){
		// On the UI thread, looks up the container for tag and hands it with location_id to the
		// helper: tags 1 to 3 use rectangle setup, 4 header setup and 5 footer setup. Any other
		// tag, or a missing helper, does nothing.
		Log.i("Adgeneration","initAdgRect() location_id = " + location_id);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( adGenerationHelper != null ) {
					switch (tag) {
						case AdgAdType_rect: {
							RelativeLayout ad_container = activity.findViewById(R.id.adg_rect);
							adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_rect);
						}
						break;
						case AdgAdType_inter_one: {
							RelativeLayout ad_container = activity.findViewById(R.id.adg_inter_one);
							adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_inter_one);
						}
						break;
						case AdgAdType_inter_two: {
							RelativeLayout ad_container = activity.findViewById(R.id.adg_inter_two);
							adGenerationHelper.initRectangle(location_id, ad_container, AdgAdType_inter_two);
						}
						break;
						case AdgAdType_header: {
							RelativeLayout ad_container = activity.findViewById(R.id.adg_header);
							adGenerationHelper.initBannerHeader(location_id, ad_container, AdgAdType_header);
						}
						break;
						case AdgAdType_footer: {
							RelativeLayout ad_container = activity.findViewById(R.id.adg_footer);
							adGenerationHelper.initBannerFooter(location_id, ad_container, AdgAdType_footer);
						}
						break;
					}
				}
			}
		});
	}
	/**
	 * Shows or hides a slot on the UI thread; the location id and tag must match the ones used at
	 * init to address the same slot.
	 */
	static void showAdgRect(final boolean isShow, final String location_id, final int tag){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( adGenerationHelper != null ) {
					adGenerationHelper.showRectangle(isShow, location_id, tag);
				}
			}
		});
	}

	//  ローカル通知を設定する
	public static void RequestLocalPush(int pushTimeSec, String message, String label) {
		// Schedules the notification at now plus pushTimeSec. Multiplying by 1000L keeps the
		// product a long, since an int product overflows past about 24.8 days, e.g. 3,000,000 s.
		// For 3600 s the time moves 3,600,000 ms ahead. label identifies the notification for
		// CancelLocalPush.
		long time = new Date().getTime();
		time += pushTimeSec * 1000L;
		Log.i(TAG, "scheduleLocalNotification::"+new Date(time));
		LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
	}
	//  ローカル通知をキャンセル
	public static void CancelLocalPush(String label) {
		// Cancels the notification registered under label.
		LocalPushManager.getInstance(activity).resetLocalPush(label);
	}



	/*
	 *  バージョンコードを取得する
     */
	public static int getVersionCode(){
		// Returns 0 if the package lookup fails.
		PackageManager pm = activity.getPackageManager();
		int versionCode=0;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/*
	 * レビュー済フラグをリセットする
	 */
	public static void resetReviewStatus(){
		// Clears the rating library's stored agree flag on the UI thread so the rating dialog can
		// be offered again.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"resetReviewStatus()");
				AppRate.with(activity).clearAgreeShowDialog();
			}
		});
	}

	//--------------
	//  Adgeneration バナー広告
	//--------------
	public static void showAdgenerationHeader(){
		// Posts to the UI thread, and showAdgRect posts again; runOnUiThread runs its task at once
		// when already on the UI thread, so the second post adds no delay. Ad ids come from string
		// resources.
		Log.i(TAG,"showAdgenerationHeader()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
			}
		});
	}

	/**
	 * Hides the header slot with the same ad id and tag used to show it.
	 */
	public static void hideAdgenerationHeader(){
		Log.i(TAG,"hideAdgenerationHeader()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
			}
		});
	}

	/**
	 * Same flow as the header, with the footer ad id and slot.
	 */
	public static void showAdgenerationFooter(){
		Log.i(TAG,"showAdgenerationFooter()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
			}
		});
	}

	public static void hideAdgenerationFooter(){
		Log.i(TAG,"hideAdgenerationFooter()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
			}
		});
	}

	/**
	 * Sets up the second interstitial slot; showAdgenerationInterstatial and its close button
	 * address the same ad id and tag.
	 */
	public static void initAdgenerationInterstatial(){
		Log.i(TAG,"initAdgenerationInterstatial()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});
	}

	public static void showAdgenerationInterstatial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
			}
		});
	}


	/**
	 * Saved by initMovieAd so createAdmobViews can set up the reward video again after the
	 * activity is recreated.
	 */
	private static String admobRewardVideoUnitId = null;
	private static int admobRewardedVideoRetryTimerExpires = 0;

	//  Admob
	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	/**
	 * Banner views are created on first show and reused; the unit ids are remembered so a
	 * recreated activity can rebuild the banners.
	 */
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;
	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId = null;

	/**
	 * Adds one full-screen frame holding three transparent, full-screen vertical roots: the header
	 * root keeps its children at top center, while the footer and native-ad roots keep theirs at
	 * bottom center. It then re-creates ads whose unit ids survive in static fields.
	 */
	private static void createAdmobViews(){
		//-----------------------------
		//  Admob広告表示用のビュー領域の作成
		//-----------------------------
		FrameLayout admobfl = new FrameLayout(activity);
		admobfl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.addContentView(admobfl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//-----------------------------
		//  Admobヘッダ表示用のビュー領域の作成
		//-----------------------------
		mAdmobHeaderViewRoot = new LinearLayout(activity);
		mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobHeaderViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobHeaderViewRoot);


		//-----------------------------
		//  Admobフッタ表示用のビュー領域の作成
		//-----------------------------
		mAdmobFooterViewRoot = new LinearLayout(activity);
		mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobFooterViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobFooterViewRoot);


		//-----------------------------
		//  Admobレクト表示用のビュー領域の作成
		//-----------------------------
		mAdmobRectViewRoot = new LinearLayout(activity);
		mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobRectViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mAdmobRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobRectViewRoot);



		// The old AdView belonged to the previous activity's layout, so it is dropped and a new
		// one is built with the same unit id.
		if(mAdmobHeaderUnitId != null) {
			mAdmobHeaderView = null;
			showAdmobHeader(mAdmobHeaderUnitId);
		}

		if(mAdmobFooterUnitId != null) {
			mAdmobFooterView = null;
			showAdmobFooter(mAdmobFooterUnitId);
		}

		if(admobRewardVideoUnitId != null) {
			initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, admobRewardVideoUnitId, admobRewardedVideoRetryTimerExpires);
		}

		if(admobNativeRectUnitId != null) {
			initAdmobNativeAd(admobNativeRectUnitId);
		}
	}

	/**
	 * The first call creates a banner with the given unit id, adds it to the header root and loads
	 * one ad; later calls only make that view visible again. A new unitID is still remembered for
	 * rebuilds, but an existing view keeps the unit it was created with.
	 */
	public static void showAdmobHeader(final String unitID){
		Log.i(TAG,"showAdmobHeader()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdmobHeaderUnitId = unitID;
				if (mAdmobHeaderView != null) {
					mAdmobHeaderView.setVisibility(View.VISIBLE);
				} else {
					mAdmobHeaderView = new AdView(activity);
					mAdmobHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobHeaderView.setAdSize(AdSize.BANNER);
					mAdmobHeaderView.setAdUnitId(unitID);
					mAdmobHeaderView.setVisibility(View.VISIBLE);
					mAdmobHeaderViewRoot.addView(mAdmobHeaderView);

					AdRequest adRequest = new AdRequest.Builder()
						.build();
					mAdmobHeaderView.loadAd(adRequest);
				}

			}
		});
	}

	/**
	 * INVISIBLE keeps the loaded banner and its layout space, so showAdmobHeader can reveal it
	 * again without a new ad request.
	 */
	public static void hideAdmobHeader(){
		Log.i(TAG,"hideAdmobHeader()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAdmobHeaderView !=null){
					mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Same flow as showAdmobHeader, with the footer root and view.
	 */
	public static void showAdmobFooter(final String unitID){
		Log.i(TAG,"showAdmobFooter()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdmobFooterUnitId = unitID;
				if (mAdmobFooterView != null) {
					mAdmobFooterView.setVisibility(View.VISIBLE);
				} else {
					mAdmobFooterView = new AdView(activity);
					mAdmobFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobFooterView.setAdSize(AdSize.BANNER);
					mAdmobFooterView.setAdUnitId(unitID);
					mAdmobFooterView.setVisibility(View.VISIBLE);
					mAdmobFooterViewRoot.addView(mAdmobFooterView);

					AdRequest adRequest = new AdRequest.Builder()
						.build();
					mAdmobFooterView.loadAd(adRequest);
				}
			}
		});
	}

	public static void hideAdmobFooter(){
		Log.i(TAG,"hideAdmobFooter()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAdmobFooterView !=null){
					mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Initializes the AppLovin SDK, then replaces any existing interstitial helper with a new one
	 * for unitID.
	 */
	public static void initAdmobInterstatial(final String unitID){
		Log.i(TAG,"initAdmobInterstatial()");
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AppLovinSdk.initializeSdk(activity);

				mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
				mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
			}
		});
	}

	/**
	 * Reports false until the task posted by initAdmobInterstatial has created the helper; since
	 * it runs on the caller's thread, a check right after the init call can still give false.
	 */
	public static boolean isReadyAdmobInterstatial(){
		if( mAdmobInterstitialHelper == null ){
			return false;
		}
		return mAdmobInterstitialHelper.isReadyAdmobInterstatial();
	}

	/**
	 * Does nothing before initialization.
	 */
	public static void forceReloadAdmobInterstatial(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mAdmobInterstitialHelper != null ) {
					mAdmobInterstitialHelper.forceReloadAdmobInterstatial();
				}
			}
		});
	}

	public static void showAdmobInterstatial(){

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mAdmobInterstitialHelper != null ) {
					mAdmobInterstitialHelper.showAdmobInterstatial();
				}
			}
		});
	}

	/**
	 * Remembers the unit id for createAdmobViews and builds a new native-ad helper that renders
	 * into the rect root; each call replaces the previous helper.
	 */
	public static void initAdmobNativeAd(final String unit_id){

		activity.runOnUiThread(new Runnable() {
			public void run() {
				admobNativeRectUnitId = unit_id;
				admobNativeHelper = new AdmobNativeHelper(activity);
				admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
			}
		});
	}
	/**
	 * The null check runs on the caller's thread before posting, so a call made before
	 * initAdmobNativeAd's task has run is dropped.
	 */
	public static void showAdmobNativeAd(){

		if( admobNativeHelper != null ) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					admobNativeHelper.show();
				}
			});
		}
	}
	public static void hideAdmobNativeAd(){

		if( admobNativeHelper != null ) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					admobNativeHelper.hide();
				}
			});
		}
	}

	/**
	 * Starts the main store: shows the progress dialog, copies the product ids, creates a new
	 * helper and begins asynchronous setup. On success the flow continues in
	 * mGotInventoryListener. On failure the dialog closes and the native side gets no product
	 * callback for this store.
	 */
	public static void getSkuDetailsList(final String[] list){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");
				// Copied into a fresh list, so each call replaces the ids the later listeners
				// iterate.
				skuList = new ArrayList<String>();
				for (int i = 0, size = list.length; i < size; i++) {
					skuList.add(list[i]);
				}

				// Create the helper, passing it our context and the public key to verify signatures with
				mHelper = new IabHelper(activity, base64EncodedPublicKey);

				mHelper.enableDebugLogging(false);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, "MistressContractEn::Starting setup.");
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "MistressContractEn::Setup finished.");

						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}

						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});
			}
		});
	}

	/**
	 * Same pipeline for the side-story store, continuing in mGotSideStoryInventoryListener; a
	 * setup failure only closes the dialog, while the later inventory and detail steps are the
	 * ones that report null arrays.
	 */
	public static void getSideStorySkuDetailsList(final String[] list){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");
				skuListSideStory = new ArrayList<String>();
				for (int i = 0, size = list.length; i < size; i++) {
					skuListSideStory.add(list[i]);
				}

				// Create the helper, passing it our context and the public key to verify signatures with
				mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);

				mHelperSideStory.enableDebugLogging(false);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, "MistressContractEn::Starting setup.");
				mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "MistressContractEn::Setup finished.");

						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}

						mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
					}
				});
			}
		});
	}

	/**
	 * Handles purchases still owned for the main store's SKUs. Every owned one is queued for
	 * consumption whatever its payload check gives: a matching payload reports success to native
	 * code and sends a purchase analytics event, and a mismatch blanks the stored payload and
	 * reports failure. Afterwards the dialog switches to the processing message, all queued
	 * purchases are consumed in one call, and the detail fetch starts at once on its own thread.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener
		= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "MistressContractEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "MistressContractEn::Query inventory finished. failure");
				dismissProgress();
				return;
			}
			ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();
			Log.d(TAG, "MistressContractEn::Query inventory was successful.");
			for (String sku : skuList) {
				Log.d(TAG, "MistressContractEn::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "MistressContractEn::before request comsume:" + purchase);
				if (purchase != null) {
					Log.d(TAG, "MistressContractEn::We have purchase. Consuming it." + sku);
					purchaseList.add(purchase);

					if (verifyDeveloperPayload(purchase)) {

						Log.d(TAG, "MistressContractEn::server_update::valid payload");
						onFinishedPurchase(true, sku);

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						// Analytics errors are caught and logged so they cannot stop the loop over
						// the remaining SKUs.
						try{
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                SkuDetails skuDetails = inventory.getSkuDetails(sku);
                                if (skuDetails != null && purchase != null) {
                                    String originalJson = purchase.getOriginalJson();
                                    String signature = (TextUtils.isEmpty(purchase.getSignature()))?"test":purchase.getSignature();
                                    if (TextUtils.isEmpty(signature)) {
                                        signature = "test";
                                    }

                                    if (skuDetails != null) {
                                        // Title, description, price string and receipt go to the
                                        // Chartboost analytics call with a fixed JPY currency
                                        // code.
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson ,signature);
                                    }
                                }

							}
							catch (Exception e) {
								Log.d(TAG, e.getMessage());
							}

						}
						else
						{
							Log.d(TAG, "MistressContractEn::server_update::invalid payload");
							// Writes an empty string under sku + "payload" and commits it
							// synchronously before reporting failure.
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor edit = pref.edit();
							edit.putString(sku + "payload","");
							edit.commit();
							onFinishedPurchase(false, sku);
						}
					}
			}

			showProgress("", "処理中...");
			mHelper.consumeAsync(purchaseList, mConsumeMultiFinishedListener);

			// Runs while the consumption is still in progress; both end by calling
			// dismissProgress.
			getAllSkuDetails();
		}
	};

	/**
	 * Same handling for the side-story store, except that a failed query also reports null arrays
	 * through onSuccessGetSideStoryProductId so the native side still gets an answer.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener
		= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "MistressContractEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "MistressContractEn::Query inventory finished. failure");
				dismissProgress();
				onSuccessGetSideStoryProductId(null, null, null, null);
				return;
			}
			ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();
			Log.d(TAG, "MistressContractEn::Query inventory was successful.");
			for (String sku : skuListSideStory) {
				Log.d(TAG, "MistressContractEn::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "MistressContractEn::before request comsume:" + purchase);
				if (purchase != null) {
					Log.d(TAG, "MistressContractEn::We have purchase. Consuming it." + sku);
					purchaseList.add(purchase);

					if (verifyDeveloperSideStoryPayload(purchase)) {

						Log.d(TAG, "MistressContractEn::server_update::valid payload");
						onFinishedSideStoryPurchase(true, sku);

						Log.d(TAG, "MistressContractEn::onFinishedSideStoryPurchase::");

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						try{
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                            SkuDetails skuDetails = inventory.getSkuDetails(sku);
                            if (skuDetails != null && purchase != null) {
                                String originalJson = purchase.getOriginalJson();
                                String signature = (TextUtils.isEmpty(purchase.getSignature())) ? "test" : purchase.getSignature();
                                if (TextUtils.isEmpty(signature)) {
                                    signature = "test";
                                }

                                if (skuDetails != null) {
                                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson, signature);
                                }
                            }

						}
						catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}

					}
					else
					{
						Log.d(TAG, "MistressContractEn::server_update::invalid payload");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload","");
						edit.commit();
						onFinishedSideStoryPurchase(false, sku);
					}
				}
			}

			showProgress("", "処理中...");
			mHelperSideStory.consumeAsync(purchaseList, mSideStoryConsumeMultiFinishedListener);

			getAllSideStorySkuDetails();
		}
	};

	// Called when consumption is complete
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Used for single consumes after a purchase; both branches close the progress dialog and
		// only the log differs, so the consume result never reaches native code.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (!result.isFailure() && mHelper != null) {
				Log.d(TAG, "MistressContractEn::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "MistressContractEn::End consumption flow. failure");
				dismissProgress();
			}


		}
	};

	static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Side-story twin of mConsumeFinishedListener, checking mHelperSideStory instead.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (!result.isFailure() && mHelperSideStory != null) {
				Log.d(TAG, "MistressContractEn::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "MistressContractEn::End consumption flow. failure");
				dismissProgress();
			}

		}
	};

	// Called when consumption is complete
	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		// The first failed result, or a disposed helper, ends the check early; either way the
		// dialog closes.
		public void onConsumeMultiFinished(List<Purchase> purchaseList, List<IabResult> results) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchaseList.toString() + ", result: " + results.toString());

			for (IabResult r : results) {
				if (r.isFailure() || mHelper == null) {
					Log.d(TAG, "MistressContractEn::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, "MistressContractEn::End consumption flow.");
			dismissProgress();
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		// Side-story twin of mConsumeMultiFinishedListener, checking mHelperSideStory.
		public void onConsumeMultiFinished(List<Purchase> purchaseList, List<IabResult> results) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchaseList.toString() + ", result: " + results.toString());

			for (IabResult r : results) {
				if (r.isFailure() || mHelperSideStory == null) {
					Log.d(TAG, "MistressContractEn::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, "MistressContractEn::End consumption flow.");
			dismissProgress();
		}
	};

	/**
	 * Fetches product details on a new thread because queryInventory blocks. Every SKU must have
	 * details: the arrays are filled in skuList order, stored in skuDetailsList for the purchase
	 * listener and sent to onSuccessGetProductId from this worker thread. If the query throws or
	 * one SKU lacks details, the dialog closes and no product callback is made. Example: with [a,
	 * b, c] and no details for b, the loop stops at b and a's entry is discarded.
	 */
	public static void getAllSkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {

            public void run() {
                Log.d(TAG,"MistressContractEn::getAllSkuDetails:start");

                boolean hasProductID = true;
                Inventory inv=null;
                try {
                    // true asks for SKU details in addition to owned purchases.
                    inv = mHelper.queryInventory(true, skuList);
                } catch (IabException e) {
                	Log.d(TAG,"MistressContractEn::getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }
                if(inv != null && hasProductID){
	                int size = skuList.size();
	                Log.d(TAG,"MistressContractEn::getAllSkuDetails::"+size);

	                String productID[]  = new String[size];
	                String title[]      = new String[size];
	                String desc[]       = new String[size];
	                String price[]      = new String[size];
	                int p = 0;
	                // p always equals i here, because the loop only leaves early through break.
	                for (int i = 0; i < size; i++) {
	                	if(!inv.hasDetails( skuList.get(i) )){
	                		hasProductID = false;
	                		break;
	                	}

	                    SkuDetails skuDetails = inv.getSkuDetails( skuList.get(i) );
	                    skuDetailsList.put(skuDetails.getSku(), skuDetails);
	                    price[p]      = skuDetails.getPrice();
	                    productID[p]  = skuDetails.getSku();
	                    title[p]      = skuDetails.getTitle();
	                    desc[p]       = skuDetails.getDescription();
	                    p++;
	                    Log.d(TAG,"MistressContractEn::getAllSkuDetails::price:"+skuDetails.getPrice());
	                    Log.d(TAG,"MistressContractEn::getAllSkuDetails::productID:"+skuDetails.getSku());
	                    Log.d(TAG,"MistressContractEn::getAllSkuDetails::title:"+skuDetails.getTitle());
	                    Log.d(TAG,"MistressContractEn::getAllSkuDetails::desc:"+skuDetails.getDescription());
	                }
	                if(hasProductID == true){
						dismissProgress();
						onSuccessGetProductId(productID, title, desc, price);
	                }
                } else {
                	hasProductID = false;
                }
                if(hasProductID == false){
					dismissProgress();
                }
            }
        });

        getProductsThread.start();
    }

	/**
	 * Side-story counterpart of getAllSkuDetails; on any failure it reports null arrays through
	 * onSuccessGetSideStoryProductId.
	 */
	public static void getAllSideStorySkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {

			public void run() {
				Log.d(TAG,"MistressContractEn::getAllSkuDetails:start");

				boolean hasProductID = true;
				Inventory inv=null;
				try {
					inv = mHelperSideStory.queryInventory(true, skuListSideStory);
				} catch (IabException e) {
					Log.d(TAG,"MistressContractEn::getAllSkuDetails:IabException");
					e.printStackTrace();
					hasProductID = false;
				}
				if(inv != null && hasProductID){
					int size = skuListSideStory.size();
					Log.d(TAG,"MistressContractEn::getAllSkuDetails::"+size);

					String productID[]  = new String[size];
					String title[]      = new String[size];
					String desc[]       = new String[size];
					String price[]      = new String[size];
					int p = 0;
					for (int i = 0; i < size; i++) {
						if(!inv.hasDetails( skuListSideStory.get(i) )){
							hasProductID = false;
							break;
						}

						SkuDetails skuDetails = inv.getSkuDetails( skuListSideStory.get(i) );
						skuDetailsListSideStory.put(skuDetails.getSku(), skuDetails);
						price[p]      = skuDetails.getPrice();
						productID[p]  = skuDetails.getSku();
						title[p]      = skuDetails.getTitle();
						desc[p]       = skuDetails.getDescription();
						p++;
						Log.d(TAG,"MistressContractEn::getAllSideStorySkuDetails::price:"+skuDetails.getPrice());
						Log.d(TAG,"MistressContractEn::getAllSideStorySkuDetails::productID:"+skuDetails.getSku());
						Log.d(TAG,"MistressContractEn::getAllSideStorySkuDetails::title:"+skuDetails.getTitle());
						Log.d(TAG,"MistressContractEn::getAllSideStorySkuDetails::desc:"+skuDetails.getDescription());
					}
					if(hasProductID == true){
						dismissProgress();
						onSuccessGetSideStoryProductId(productID, title, desc, price);
					}
				} else {
					hasProductID = false;
				}
				if(hasProductID == false){
					dismissProgress();
					onSuccessGetSideStoryProductId(null,null,null,null);
				}
			}
		});

		getProductsThread.start();
	}


	/**
	 * Handles the end of a main-store purchase. A failed result ends here, so native code only has
	 * the onPurchase call made at launch. Otherwise the SKU is matched against skuList and
	 * consumed at once, and only then is the stored payload checked: a match sends the analytics
	 * event, reports success, records the purchase with IgawAdbrix and, when AdjustPurchaseEvent
	 * maps the SKU, sends a JPY revenue event; a mismatch reports failure.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}

			for(String sku : skuList){
				if( purchase.getSku().equals(sku) ){
					showProgress("", "処理中...");

					// Consumption starts before verification, so the item is consumed whether or
					// not the payload matches.
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

					if (verifyDeveloperPayload(purchase)) {

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						try{
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");

		                    SkuDetails skuDetails = skuDetailsList.get(sku);
		                    if( skuDetails != null && purchase != null ){
									String originalJson = purchase.getOriginalJson();
									String signature    = (TextUtils.isEmpty(purchase.getSignature()))?"test":purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}

									if(skuDetails != null){
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson ,signature);
									}
		                    }
						}
						catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedPurchase(true, sku);

                        IgawAdbrix.buy(sku);

						// SKUs without a mapping send no revenue event.
						AdjustPurchaseEvent event = AdjustPurchaseEvent.getPurchaseEvent(sku);
						if (event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);
						}
					}
					else
					{
						onFinishedPurchase(false, sku);
					}
				}
			}
		}
	};
	/**
	 * Side-story version of mPurchaseFinishedListener; its payload check calls
	 * verifyDeveloperPayload, which reads the same sku + "payload" preference as
	 * verifyDeveloperSideStoryPayload and so gives the same answer.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}

			for(String sku : skuListSideStory){
				if( purchase.getSku().equals(sku) ){
					showProgress("", "処理中...");

					mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);

					if (verifyDeveloperPayload(purchase)) {

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						try{
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");

							SkuDetails skuDetails = skuDetailsListSideStory.get(sku);
							if( skuDetails != null && purchase != null ){
								String originalJson = purchase.getOriginalJson();
								String signature    = (TextUtils.isEmpty(purchase.getSignature()))?"test":purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}

								if(skuDetails != null){
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson ,signature);
								}
							}
						}
						catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedSideStoryPurchase(true, sku);

                        IgawAdbrix.buy(sku);

						Log.i(TAG, "OnIabPurchaseFinishedListener::");
						// Uses the side-story event mapping; SKUs without one send no revenue
						// event.
						AdjustPurchaseEvent event = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
						if (event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);
						}

					}
					else
					{
						onFinishedSideStoryPurchase(false, sku);
					}
				}
			}
		}
	};

	/**
	 * Bonus-story version of getSkuDetailsList, continuing in mGotBonusStoryInventoryListener;
	 * unlike the other two stores, this helper has debug logging turned on.
	 */
	static public void getBonusStorySkuDetailsList(final String[] list){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");
				skuListBonusStory = new ArrayList<String>();
				for (int i = 0, size = list.length; i < size; i++) {
					skuListBonusStory.add(list[i]);
				}

				// Create the helper, passing it our context and the public key to verify signatures with
				mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);

				mHelperBonusStory.enableDebugLogging(true);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, "MistressContractEn::Starting setup.");
				mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "MistressContractEn::Setup finished.");

						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}

						mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
					}
				});
			}
		});
	}

	/**
	 * Same handling as the main inventory listener for the bonus store: a failed query only closes
	 * the dialog, and null arrays are reported only by getAllBonusStorySkuDetails.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener
		= new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "MistressContractEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "MistressContractEn::Query inventory finished. failure");
				dismissProgress();
				return;
			}
			ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();
			Log.d(TAG, "MistressContractEn::Query inventory was successful.");
			for (String sku : skuListBonusStory) {
				Log.d(TAG, "MistressContractEn::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "MistressContractEn::before request comsume:" + purchase);
				if (purchase != null) {
					Log.d(TAG, "MistressContractEn::We have purchase. Consuming it." + sku);
					purchaseList.add(purchase);

					if (verifyDeveloperBonusStoryPayload(purchase)) {

						Log.d(TAG, "MistressContractEn::server_update::valid payload");
						onFinishedBonusStoryPurchase(true, sku);

						Log.d(TAG, "MistressContractEn::onFinishedBonusStoryPurchase::");

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						try{
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                            SkuDetails skuDetails = inventory.getSkuDetails(sku);
							if( skuDetails != null && purchase != null ){
                                String originalJson = purchase.getOriginalJson();
                                String signature    = (TextUtils.isEmpty(purchase.getSignature()))?"test":purchase.getSignature();
                                if (TextUtils.isEmpty(signature)) {
                                    signature = "test";
                                }

                                if(skuDetails != null){
                                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson ,signature);
                                }
                            }

						}
						catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}

					}
					else
					{
						Log.d(TAG, "MistressContractEn::server_update::invalid payload");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload","");
						edit.commit();
						onFinishedBonusStoryPurchase(false, sku);
					}
				}
			}

			showProgress("", "処理中...");
			mHelperBonusStory.consumeAsync(purchaseList, mBonusStoryConsumeMultiFinishedListener);

			// Runs concurrently with the consumption; both end in dismissProgress.
			getAllBonusStorySkuDetails();
		}
	};

	// Called when consumption is complete
	static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Bonus-story twin of mConsumeFinishedListener, checking mHelperBonusStory.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (!result.isFailure() && mHelperBonusStory != null) {
				Log.d(TAG, "MistressContractEn::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "MistressContractEn::End consumption flow. failure");
				dismissProgress();
			}

		}
	};

	// Called when consumption is complete
	static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		// Same rule as the main multi-consume listener: the first failure or a disposed helper
		// ends the check, and the dialog closes either way.
		public void onConsumeMultiFinished(List<Purchase> purchaseList, List<IabResult> results) {
			Log.d(TAG, "MistressContractEn::Consumption finished. Purchase: " + purchaseList.toString() + ", result: " + results.toString());

			for (IabResult r : results) {
				if (r.isFailure() || mHelperBonusStory == null) {
					Log.d(TAG, "MistressContractEn::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, "MistressContractEn::End consumption flow.");
			dismissProgress();
		}
	};


	/**
	 * Bonus-story counterpart of getAllSkuDetails; on any failure it reports null arrays through
	 * onSuccessGetBonusStoryProductId.
	 */
	public static void getAllBonusStorySkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {

			public void run() {
				Log.d(TAG,"MistressContractEn::getAllSkuDetails:start");

				boolean hasProductID = true;
				Inventory inv=null;
				try {
					inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
				} catch (IabException e) {
					Log.d(TAG,"MistressContractEn::getAllSkuDetails:IabException");
					e.printStackTrace();
					hasProductID = false;
				}
				if(inv != null && hasProductID){
					int size = skuListBonusStory.size();
					Log.d(TAG,"MistressContractEn::getAllSkuDetails::"+size);

					String productID[]  = new String[size];
					String title[]      = new String[size];
					String desc[]       = new String[size];
					String price[]      = new String[size];
					int p = 0;
					for (int i = 0; i < size; i++) {
						if(!inv.hasDetails( skuListBonusStory.get(i) )){
							hasProductID = false;
							break;
						}

						SkuDetails skuDetails = inv.getSkuDetails( skuListBonusStory.get(i) );
						skuDetailsListBonusStory.put(skuDetails.getSku(), skuDetails);
						price[p]      = skuDetails.getPrice();
						productID[p]  = skuDetails.getSku();
						title[p]      = skuDetails.getTitle();
						desc[p]       = skuDetails.getDescription();
						p++;
						Log.d(TAG,"MistressContractEn::getAllBonusStorySkuDetails::price:"+skuDetails.getPrice());
						Log.d(TAG,"MistressContractEn::getAllBonusStorySkuDetails::productID:"+skuDetails.getSku());
						Log.d(TAG,"MistressContractEn::getAllBonusStorySkuDetails::title:"+skuDetails.getTitle());
						Log.d(TAG,"MistressContractEn::getAllBonusStorySkuDetails::desc:"+skuDetails.getDescription());
					}
					if(hasProductID == true){
						dismissProgress();
						onSuccessGetBonusStoryProductId(productID, title, desc, price);
					}
				} else {
					hasProductID = false;
				}
				if(hasProductID == false){
					dismissProgress();
					onSuccessGetBonusStoryProductId(null,null,null,null);
				}
			}
		});

		getProductsThread.start();
	}

	/**
	 * Bonus-story purchase handling in the same order as the main store: consume first, then check
	 * the payload through the shared sku + "payload" preference, then analytics, the native
	 * result, IgawAdbrix and a revenue event from the bonus mapping.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG,"[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());


			for(String sku : skuListBonusStory){
				if( purchase.getSku().equals(sku) ){
					showProgress("", "処理中...");

					mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);

					if (verifyDeveloperPayload(purchase)) {

						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");

						try{
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");

							SkuDetails skuDetails = skuDetailsListBonusStory.get(sku);
							if( skuDetails != null && purchase != null ){
								String originalJson = purchase.getOriginalJson();
								String signature    = (TextUtils.isEmpty(purchase.getSignature()))?"test":purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}

								if(skuDetails != null){
									CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(), "JPY", purchase.getSku(), originalJson ,signature);
								}
							}
						}
						catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
						onFinishedBonusStoryPurchase(true, sku);

                        IgawAdbrix.buy(sku);


						Log.i(TAG, "OnIabPurchaseFinishedListener::");

						AdjustPurchaseEvent event = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
						if (event != null) {
							AdjustEvent adjustEvent = new AdjustEvent(event.getAdjustToken());
							adjustEvent.setRevenue(event.getPrice(), "JPY");
							Adjust.trackEvent(adjustEvent);
						}

					}
					else
					{
						onFinishedBonusStoryPurchase(false, sku);
					}
				}
			}
		}
	};

    /**
     * Implemented in the native library; the billing listeners and detail threads here call them,
     * so they may arrive off the UI thread.
     */
    public native static void onFinishedPurchase(Boolean isSuccess, String sku);
    public native static void onSuccessGetProductId(String productIDs[], String title[], String desc[], String price[]);
    public native static void onPurchase(String str_productID);
    public native static void onFinishedSideStoryPurchase(Boolean isSuccess, String sku);
    public native static void onSuccessGetSideStoryProductId(String productIDs[], String title[], String desc[], String price[]);
    public native static void onSideStoryPurchase(String str_productID);
	public native static void onFinishedBonusStoryPurchase(Boolean isSuccess, String sku);
	public native static void onSuccessGetBonusStoryProductId(String productIDs[], String title[], String desc[], String price[]);
	public native static void onBonusStoryPurchase(String str_productID);
    /**
     * Receives the tapped list index, 0 to 3, from showSelectLangListView.
     */
    public native static void onSelectedLanguage(int lang);

	public native static void enableBGMSound(boolean isEnable);

    /**
     * Receives reward-video results, including the immediate false result from
     * showAdmobRewardVideo when no helper exists.
     */
    public native static void onAdmobRewardVideoFinished(boolean isShown, int req_code);

    /**
     * Starts a main-store purchase on the UI thread; mHelper must already exist from
     * getSkuDetailsList. A fresh payload is stored before the flow starts, and onPurchase tells
     * native code right after launching, before the result reaches mPurchaseFinishedListener
     * through onActivityResult.
     */
    public static void purchaseProductId(final String productId){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST,
						mPurchaseFinishedListener, createPayload( productId ));
				onPurchase( productId );
			}
		});
    }
	/**
	 * Side-story version using RC_REQUEST_SIDESTORY and mSideStoryPurchaseFinishedListener;
	 * getSideStorySkuDetailsList must have created mHelperSideStory first.
	 */
	public static void purchaseSideStoryProductId(final String productId){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY,
						mSideStoryPurchaseFinishedListener, createPayload( productId ));
				onSideStoryPurchase( productId );
			}
		});
	}

	/**
	 * Bonus-story version using RC_REQUEST_BONUSSTORY and mBonusStoryPurchaseFinishedListener;
	 * getBonusStorySkuDetailsList must have created mHelperBonusStory first.
	 */
	public static void purchaseBonusStoryProductId(final String productId){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY,
						mBonusStoryPurchaseFinishedListener, createPayload( productId ));
				onBonusStoryPurchase(productId);
			}
		});
	}

	/**
	 * Builds a per-purchase payload: the current time with milliseconds and zone is MD5-hashed and
	 * Base64-encoded, giving 24 characters, since 16 digest bytes make six 4-character groups with
	 * two padding signs. It is stored under productId + "payload", replacing any earlier one, for
	 * the verify methods to compare later. If hashing or encoding fails, the readable timestamp
	 * itself is used.
	 */
	static String createPayload(String productId){
		Date date = new Date();
		// Formatted with the device's default locale and time zone.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		String time = df.format(date);

		String payload = time;

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] byteSrc = time.getBytes();

			byte[] byteDst = messageDigest.digest(byteSrc);
			byte[] byteResult = Base64.encodeBase64(byteDst);

			payload = new String(byteResult, "UTF-8");

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(productId + "payload",payload);
		// commit writes synchronously, so the payload is stored before the purchase flow launches.
		edit.commit();

		return payload;
	}

    /**
     * Compares the purchase's developer payload with the one stored for its SKU by createPayload;
     * a missing entry reads as the empty string.
     */
    static boolean verifyDeveloperPayload(Purchase p){
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        String lc_payload = pref.getString(p.getSku() + "payload","");

        String payload = p.getDeveloperPayload();


        return payload.equals(lc_payload);
    }

	/**
	 * Same check as verifyDeveloperPayload, reading the same preference key.
	 */
	static boolean verifyDeveloperSideStoryPayload(Purchase p){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload","");

		String payload = p.getDeveloperPayload();


		return payload.equals(lc_payload);
	}

	/**
	 * Same check as verifyDeveloperPayload, reading the same preference key.
	 */
	static boolean verifyDeveloperBonusStoryPayload(Purchase p){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload","");

		String payload = p.getDeveloperPayload();


		return payload.equals(lc_payload);
	}

	/**
	 * Shows the dialog with the default loading message; it posts to the UI thread, and the
	 * two-argument form posts again, which runs at once because it is already there.
	 */
	protected static void showProgress(final String title){
		activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					showProgress(title, "ロード中...");
				}
		});
	}
	/**
	 * Sets title and message and shows the single shared dialog; calling it while the dialog is
	 * visible just changes the text.
	 */
	protected static void showProgress(final String title,final String pMessage){
		activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					_progress.setTitle(title);
					_progress.setMessage(pMessage);
					_progress.show();
				}
		});
	}
	/**
	 * Closes the shared dialog if it is visible. Listeners and worker threads call it without
	 * posting, and closing it ends the spinner for every store at once.
	 */
	protected static void dismissProgress(){
		if (_progress.isShowing()) { _progress.cancel(); }
	}

	/**
	 * ACTION_SENDTO with a mailto: URI limits the choice to mail apps; address is appended as
	 * given, and subject and body go in the standard extras.
	 */
	public static void sendMail(final String address, final String subject, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_SENDTO);

				//  メールアドレス
				intent.setData(Uri.parse("mailto:" + address));

				//  件名
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

				//  本文
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

				activity.startActivity(intent);
			}
		});
	}

    /**
     * Instance field reached through the static activity; null until initMovieAd's task runs, and
     * the lifecycle methods skip it while null.
     */
    private AdmobRewardVideoHelper admobRewardVideoHelper = null;
    /**
     * Acts only for the direct-init AdMob combination; other values are ignored. It remembers the
     * unit id and retry setting for createAdmobViews and builds a new helper whose completions go
     * to onAdmobRewardVideoFinished; the end-card callback does nothing.
     */
    public static void initMovieAd(final int init_target, final int movie_type, final String id_str, final int retryTimerExpires){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(init_target == BaseHelper.AD_MOVIE_INIT_DIRECT && movie_type == BaseHelper.AD_MOVIE_TYPE_Admob){
                    admobRewardVideoUnitId = id_str;
                    admobRewardedVideoRetryTimerExpires = retryTimerExpires;

                    activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
                    activity.admobRewardVideoHelper.init(id_str, retryTimerExpires, activity, new MovieAdFinishListener() {
                        @Override
                        public void onAdFinished(boolean isShown, int req_code) {
                            onAdmobRewardVideoFinished(isShown, req_code);
                        }
						@Override
						public void onCloseEndCard(){}
                    });

                }
            }
        });
    }
    /**
     * -1 means no helper yet; other values come from the helper.
     */
    public static int getAdmobRewardVideoState(){
        return activity.admobRewardVideoHelper == null ? -1 : activity.admobRewardVideoHelper.getState();
    }
    /**
     * false while no helper exists.
     */
    public static boolean isReadyAdmobRewardVideo(){
        return activity.admobRewardVideoHelper == null ? false : activity.admobRewardVideoHelper.isReady();
    }
    /**
     * Without a helper the native side is told at once that nothing was shown, so the request
     * still gets an answer.
     */
    public static void showAdmobRewardVideo(final int req_code){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.admobRewardVideoHelper == null){
                    onAdmobRewardVideoFinished(false, req_code);
                }else{
                    activity.admobRewardVideoHelper.show(req_code);
                }
            }
        });
    }
	/**
	 * Fixed answers for AdColony: state -1, never ready, and show does nothing, so native callers
	 * see the network as unavailable. The Maio, Vungle and Smaad methods below follow the same
	 * pattern.
	 */
	public static int getAdColonyState(int req_code){
		return -1;
	}
	public static boolean isReadyAdColony(int req_code){
		return false;
	}
	public static void showAdColony(int req_code){
	}

	public static int getMaioState(int req_code){
		return -1;
	}
	public static boolean isReadyMaio(int req_code){
		return false;
	}
	public static void showMaio(int req_code){
	}

	public static int getVungleState() {
		return -1;
	}
	public static boolean isReadyVungle(){
		return false;
	}
	public static void showVungle(int req_code){
	}


	public static int getSmaadState(int req_code){
		return -1;
	}
	public static boolean isReadySmaad(int req_code){
		return false;
	}
	public static void showSmaad(int req_code){
	}

	/**
	 * Delegates to RecmWebView with this activity; dispatchKeyEvent redirects the back key to it
	 * while its is_show flag is set.
	 */
	public static void showRecmWebView(String url){
		RecmWebView.loadurl(activity, url);
	}

    /**
     * Creates the Chartboost helper and forwards reward completions to onCBAdFinished and end-card
     * closes to onCBCloseEndCard. Until this runs, every Chartboost query below reports -1 or
     * false.
     */
    public void initCB(){
        mChartboostHelper = new ChartboostHelper();
        mChartboostHelper.init(activity, new MovieAdFinishListener() {
            @Override
            public void onAdFinished(boolean isShown, int req_code) {
                onCBAdFinished(isShown, req_code);
            }
			@Override
			public void onCloseEndCard(){
				onCBCloseEndCard();
			}
        });
    }
    public static native void onCBAdFinished(boolean isShown, int req_code);
	public static native void onCBCloseEndCard();

    /**
     * Instance field, null until initCB.
     */
    ChartboostHelper mChartboostHelper = null;
    /**
     * State is tracked per location string; the reward location name comes from resources, and
     * req_code does not select a location.
     */
    public static int getCBMovieState(int req_code){
        return activity.mChartboostHelper == null ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
    }
    public static boolean isReadyCBMovie(int req_code){
        return activity.mChartboostHelper == null ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
    }
    /**
     * Shows only when the reward location is ready; a missing helper or an unready ad reports
     * onCBAdFinished(false) right away, so the native flow still ends.
     */
    public static void showCBMovie(final int req_code){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity.mChartboostHelper == null){
                    onCBAdFinished(false, req_code);
                }else if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))){
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
                }else{
                    onCBAdFinished(false, req_code);
                }
            }
        });
    }

	/**
	 * Same pattern as the reward movie, for the startup interstitial location.
	 */
	static int getCBInterstitialState(){
		return activity.mChartboostHelper == null ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
	}
	public static boolean isReadyCBInterstitial(){
		return activity.mChartboostHelper == null ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}
	/**
	 * Shows with request code 0 when ready; otherwise nothing happens and no callback is made.
	 */
	public static void showCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( activity.mChartboostHelper != null && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))){
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial), 0);
				}
			}
		});
	}


	/**
	 * Same pattern, for the story-end location.
	 */
	public static int getCBStoryEndInterstitialMovieState(){
		return activity.mChartboostHelper == null ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
	}
	public static boolean isReadyCBStoryEndInterstitial(){
		return activity.mChartboostHelper == null ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}
	public static void showCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( activity.mChartboostHelper != null && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))){
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location), 0);
				}
			}
		});
	}

	/**
	 * Requests a cached reward ad so isReadyCBMovie can later report true; does nothing before
	 * initCB.
	 */
	public static void cacheCBMovie(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
				}
			}
		});
	}
	public static void cacheCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
				}
			}
		});
	}
	public static void cacheCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
				}
			}
		});
	}



    public static native void onInitializedSDK();

	/**
	 * Configures Adjust, starts the IgawCommon session with a user id from FileUtil.createUUID,
	 * initializes LiveOps push, then sets isInitializedSDK_ and tells native code through
	 * onInitializedSDK. From then on onResume and onPause manage the SDK sessions. Calling it
	 * again runs every step again.
	 */
	public static void onStartedGame() {
		//  アプリ起動時に呼んでください

		String appToken_ = activity.getString(R.string.adjust_token);
		String environment_;
		String is_test_mode = activity.getString(R.string.adjust_is_test_mode);
		// Only the exact text "false" selects production; "False", "0" or any other value selects
		// the sandbox.
		if (is_test_mode.equals("false")) {
			environment_ = AdjustConfig.ENVIRONMENT_PRODUCTION;
		} else {
			environment_ = AdjustConfig.ENVIRONMENT_SANDBOX;
		}

		AdjustConfig config_ = new AdjustConfig(MainApplication.getInstance(), appToken_, environment_);
		// Verbose logging is set in both environments.
		config_.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config_);

		// The activity's onResume skipped Adjust while the flag was false, so the session is
		// resumed here by hand.
		Adjust.onResume();

		//*********************************************************************
		//  IAGAMES
		//*********************************************************************
		//  Start session 自動セッション
		IgawCommon.autoSessionTracking(MainApplication.getInstance());

		// Adbrix userId
		String userId = FileUtil.createUUID();
		String encodedResult = userId;
		try {
			// URL-encoded before use as the user id; if UTF-8 is unavailable the raw id is used.
			encodedResult = URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		IgawCommon.setUserId(activity, encodedResult);

		// Started directly because onResume only starts sessions once the flag is set.
		IgawCommon.startSession(activity);

		//  PUSH
        IgawLiveOps.initialize(activity);
		//  スモールアイコン/ラージアイコン/アイコン色(ARGB)を設定
		IgawLiveOps.setNotificationIconStyle(activity.getApplicationContext(), "push_icon", "ic_launcher", 0xffe90f0f);
		IgawLiveOps.resume(activity);

		// Set only after every SDK call above, so the lifecycle methods reach the SDKs only once
		// they are configured.
		isInitializedSDK_ = true;

		onInitializedSDK(); //  これよりあとにSDKは呼ばない


	}

	//  端末の機種名取得
	public static String getDeviceManufacturer() {
		// Stores and returns Build.MANUFACTURER; brand and model are only logged.
		deviceManufacturer_ = Build.MANUFACTURER;
		Log.d(TAG, "Manufacturer: " + deviceManufacturer_);
		Log.d(TAG, "Brand: " + Build.BRAND);
		Log.d(TAG, "Model: " + Build.MODEL);

		return deviceManufacturer_;
	}

	public static native void setTimezoneOffset(int min);

	/**
	 * Takes the default zone's offset at the current instant, so daylight saving is included, and
	 * passes it to native code in whole minutes. Examples: +9 h is 32,400,000 ms, sent as 540;
	 * -3:30 is -12,600,000 ms, sent as -210. The divisions truncate toward zero.
	 */
	void setupTimezone(){
        {
            TimeZone timezone = TimeZone.getDefault();
			long offset = timezone.getOffset(new Date().getTime());

			Log.i("-------------","-------------------------");
			Log.i("-------------","timezone.getOffset(now)");
			Log.i("-------------","  " + offset + "[ms]");
			Log.i("-------------","  " + (offset / 1000L)+ "[sec]");
			Log.i("-------------","  " + (offset / 1000L/ 60L)+ "[min]");
			Log.i("-------------","  " + (offset / 1000L / 60L / 60L)+ "[hour]");

			setTimezoneOffset((int)(offset / 1000L/ 60L));
        }

	}

	/**
	 * Shows a language list that the back key cannot dismiss, so a choice must be made. lang 1 to
	 * 3 picks the matching title resource and any other value the first one. The tapped index, 0
	 * to 3 in the order of the four item strings, goes to onSelectedLanguage.
	 */
	public static void showSelectLangListView(final int lang){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//  リストで表示する文字列の設定
				final CharSequence[] items = {
						activity.getString(R.string.lang_select_1),
						activity.getString(R.string.lang_select_2),
						activity.getString(R.string.lang_select_3),
						activity.getString(R.string.lang_select_4),
				};

				//-----------------------------
				//  リスト表示
				//-----------------------------
				AlertDialog.Builder listDlg = new AlertDialog.Builder(activity);
				int list_title;
				switch(lang){
					case 1:  list_title = R.string.lang_select_list_title_2; break;
					case 2:  list_title = R.string.lang_select_list_title_3; break;
					case 3:  list_title = R.string.lang_select_list_title_4; break;
					default: list_title = R.string.lang_select_list_title_1; break;
				}
				listDlg.setTitle(activity.getString(list_title));
				listDlg.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("SelectLang","  onclick: which=" + which);
						onSelectedLanguage(which);
					}
				});
				listDlg.setCancelable(false);
				listDlg.create().show();
			}
		});

	}

	/*
	 * レビューダイアログの文字列の設定
	 */
	public static void updateReviewMessage(String title, String message, String yes_mes, String late_mes, String no_mes){
		// Sets the title, message and three button texts on the rating library's DialogManager for
		// rate dialogs shown afterwards.
		DialogManager.setCustomText(title, message, yes_mes, late_mes, no_mes);
	}

}
