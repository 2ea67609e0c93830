package jp.co.welrovan.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.co.welrovan.mistresscontractenglish.R;

public class RecmWebView {

    /**
     * Container for stacked layouts; it belongs to one activity at a time and is replaced when
     * loadurl runs for a different one.
     */
    static FrameLayout mRootView = null;
    /**
     * True from loadurl until closed; goBack acts only while it is set.
     */
    public static boolean is_show = false;
    /**
     * A single spinner dialog, reused across calls while its owner activity stays the same.
     */
    private static ProgressDialog _progress = null;
    /**
     * Set by showProgress and by goBack before a history step, cleared by dismissProgress; while
     * set, goBack does nothing and returns false.
     */
    private static boolean is_show_req = false;

    /**
     * The flag is set on the calling thread before posting, so a dismissProgress that runs before
     * the posted block cancels the request and no dialog appears.
     */
    public static void showProgress(final Activity activity,  final String title, final String message) {
        is_show_req = true;
        activity.runOnUiThread(new Runnable() { public void run() {
            if (is_show_req) {
                // The dialog is created on first use and reused afterwards, until another activity
                // (a recreated one) asks for it.
                if (_progress == null || _progress.getOwnerActivity() != activity) {
                    _progress = new ProgressDialog(activity);
                    _progress.setOwnerActivity(activity);
                    _progress.setCancelable(false);
                    _progress.setIndeterminate(true);
                    _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                // Skipping a dialog that is already showing keeps repeated calls from re-showing
                // or retitling it.
                if (!_progress.isShowing()) {
                    _progress.setTitle(title);
                    _progress.setMessage(message);
                    _progress.show();
                }
            }
        }});
    }

    /**
     * Runs on the calling thread and clears the flag first, so a posted showProgress block that
     * has not run yet sees false and shows nothing.
     */
    public static void dismissProgress() {
        is_show_req = false;
        if (_progress != null && _progress.isShowing()) {
            _progress.cancel();
        }

    }

    public static boolean goBack()
    {
        Log.i("RecmWebView","goBack() is_show = " + is_show + " is_show_req=" + is_show_req);
        // Acts only when the view is up and no load is pending; otherwise the press is reported as
        // not handled.
        if (!is_show_req && is_show)
        {
            // Only the topmost stacked layout, the last child, is navigated; layouts beneath it
            // are left as they are.
            WebView web_view = mRootView.getChildAt(mRootView.getChildCount() - 1).findViewById(R.id.view_recm_web_view);
            if (web_view.canGoBack())
            {
                // Marks a load as pending, so further back presses are ignored until the page
                // finishes or fails and dismissProgress clears the flag.
                is_show_req = true;
                web_view.goBack();
            } else {
                // No history left: close the whole overlay, as the close button does.
                is_show = false;
                dismissProgress();
                // Each stacked layout holds its own WebView, so all are destroyed before the
                // children are removed, not just the top one.
                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    web_view = mRootView.getChildAt(i).findViewById(R.id.view_recm_web_view);
                    if ( web_view != null){
                        web_view.destroy();
                    }
                }
                mRootView.removeAllViews();
                MainActivity.enableBGMSound( true );
            }
            // Returning true in both branches means the back press was consumed.
            return true;
        }
        return false;
    }

    /**
     * おすすめビューを表示します。
     */
    public static void loadurl(final Activity activity, final  String url ) {
        activity.runOnUiThread(new Runnable() { public void run() {
            // Inflated with a null parent; addView below attaches it.
            FrameLayout fl = (FrameLayout)activity.getLayoutInflater().inflate(R.layout.recm_web_view, null);

            // The root container is added to each activity only once. Later calls stack a freshly
            // inflated layout on top of it.
            if (mRootView == null || mRootView.getContext() != activity){
                mRootView = new FrameLayout(activity);
                // addContentView puts the root over the activity's existing content, filling it in
                // both directions.
                activity.addContentView(mRootView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mRootView.addView(fl);

            Button close_btn = fl.findViewById(R.id.btn_recm_web_view_close);
            // Closes the whole stack, not just this layout: every child's WebView is destroyed and
            // the root is emptied.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_show = false;
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        WebView web_view = mRootView.getChildAt(i).findViewById(R.id.view_recm_web_view);
                        if ( web_view != null ) {
                            web_view.destroy();
                        }
                    }
                    mRootView.removeAllViews();
                    MainActivity.enableBGMSound( true );
                }
            });
            // Set before loading, so goBack handles the back key from the start.
            is_show = true;
            MainActivity.enableBGMSound( false );

            WebView web_view = fl.findViewById(R.id.view_recm_web_view);

            web_view.setBackgroundColor(Color.TRANSPARENT);
            // clearCache(true) also deletes disk files, so each open fetches the page fresh.
            web_view.clearCache(true);
            web_view.getSettings().setJavaScriptEnabled(true);
            web_view.setHorizontalScrollBarEnabled( false);
            web_view.setVerticalScrollBarEnabled( false);

            String userAgent = web_view.getSettings().getUserAgentString();
            // Appends to the default agent, so "Mozilla/5.0 ..." becomes "Mozilla/5.0
            // ...;StoryApp" on every request from this view.
            web_view.getSettings().setUserAgentString( userAgent + ";StoryApp" );
            web_view.setWebViewClient( new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Log.w( "www", "shouldOverrideUrlLoading(A): " + url );
                    if (url.length() >= 9 && url.substring(0, 9).equals("native://"))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                        activity.startActivity(browserIntent);
                        // Returning true stops the WebView from loading the URL itself; false lets
                        // other URLs load in place.
                        return true;
                    } else if (url.length() >= 10 && url.substring(0, 10).equals("natives://"))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                        activity.startActivity(browserIntent);
                        return true;
                    }
                    else {
                        return false;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    String url =  request.getUrl().toString();
                    Log.w( "www", "shouldOverrideUrlLoading(B): " + url  );
                    if (url.length() >= 9 && url.substring(0, 9).equals("native://"))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                        activity.startActivity(browserIntent);
                        return true;
                    } else if (url.length() >= 10 && url.substring(0, 10).equals("natives://"))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                        activity.startActivity(browserIntent);
                        return true;
                    }
                    else {
                        return false;
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start posts a show request; the isShowing check in showProgress
                    // keeps dialogs from stacking.
                    showProgress(activity,  "" , "取得中...");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Success and every error callback below dismiss the spinner, which also
                    // clears is_show_req so goBack works again.
                    dismissProgress();

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    dismissProgress();
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    dismissProgress();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // super keeps the platform default, which cancels the load; the spinner is
                    // still dismissed.
                    dismissProgress();
                }

                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    super.onReceivedClientCertRequest(view, request);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            });
            // Loading starts only after the client is set, so the first page's start and its links
            // already go through it.
            web_view.loadUrl( url );
        }});
    }

}
