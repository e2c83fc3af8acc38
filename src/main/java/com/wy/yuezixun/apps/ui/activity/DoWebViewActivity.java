/*
 * Shows one web page in a WebView and lets the page drive sharing and closing through a script
 * bridge registered as "mobile". requestShare and closeWeb, the WebCallback entry points, post
 * messages 10 and 11 to the inherited handler, so the work runs in handleMessage rather than on
 * the caller's thread. A share request that carries a tag is shared at once; one without a tag
 * opens a ShareDialog, and the user's choice comes back through onConfirm. Both the back key and
 * message 11 go through exit, which steps back through WebView history before finishing.
 * loadingDialog and loadingDismissed are shared by onConfirm, onResume, onDestroy and the
 * trim-memory broadcast, so a progress dialog shown during a share is torn down wherever control
 * returns.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.OnTextAndIndexListener;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.callback.WebCallback;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.ui.dialogs.ProgressDialog2;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.WebJsBridge;

import java.util.HashMap;

@SuppressLint("NewApi")
public class DoWebViewActivity extends BaseActivity implements WebCallback, OnDialogConfirmListener,
        OnTextAndIndexListener {
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView loadingImage;
    private WebJsBridge jsBridge;

    /**
     * Holds the start URL keyed to itself. It is created and filled only when the URL is not
     * empty, so it stays null when initViews finishes early.
     */
    private HashMap<String, String> loadedUrls;

    /**
     * Start URL from the "web_loadurl" extra. It also serves as the root page: every bridge bind
     * passes it as the base, and history is cleared whenever a visited URL contains it.
     */
    private String url = "";
    private String title = "";
    private boolean hasTitle;
    /**
     * Set by message 10 and read later by onConfirm, so onConfirm depends on a share request
     * having arrived first.
     */
    private ShareContent shareInfo;

    private ShareDialog shareDialog;
    private ProgressDialog2 loadingDialog;
    /**
     * Set to true when onResume or the trim broadcast removes the loading dialog, and set to false
     * at the start of onConfirm; the delayed dialog in onConfirm is scheduled only while it is
     * false.
     */
    private boolean loadingDismissed;

    /**
     * Besides returning the layout, reads the three intent extras into fields. The soft input mode
     * keeps the keyboard hidden at start and resizes the window when it opens, so page inputs are
     * not covered.
     */
    @Override
    public int getLayoutResId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        url = getIntent().getStringExtra("web_loadurl");
        title = getIntent().getStringExtra("web_title");
        hasTitle = getIntent().getBooleanExtra("web_has_title", false);
        return R.layout.activity_dowebview;
    }

    @Override
    public void initViews() {
        // Registers the trim-memory action that onActionReceived listens for to drop the loading
        // dialog.
        registerActions("act_on_trimmemeory");
        jsBridge = new WebJsBridge(this, null);
        Logger.e("网页加载地址:" + url);
        Logger.e("网页加载标题:" + title);

        loadingImage = findViewById(R.id.center_loadding);
        progressBar = findViewById(R.id.loadding_progress);
        webView = findViewById(R.id.web);

        onTextSelected(title);

        // An empty start URL shows a toast and closes the screen; the WebView is then never
        // configured and loadedUrls stays null.
        if (ToastUtils.isEmpty(url)) {
            ToastUtils.showToast("加载地址为空");
            finish();
        } else {
            loadedUrls = new HashMap<>();
            setupWebView();
            loadedUrls.put(url, url);
        }
    }

    /**
     * Any loading dialog still present when the activity comes back is dismissed, dropped and
     * marked as dismissed. The WebView is then resumed, with any exception swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFinishing() && loadingDialog != null) {
            loadingDismissed = true;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Open dialogs are closed before teardown. The WebView is detached from its parent before
     * destroy() and the field is set to null, so later lifecycle calls and exit see null instead
     * of a destroyed view.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.freeMemory();
                webView.setVisibility(View.GONE);
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (parentView != null) {
                    parentView.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
            webView = null;
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * The back key is always consumed and sent to exit, which goes back in page history and
     * finishes only when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The loading animation starts before the first load and is stopped by hideLoading in
        // onPageFinished.
        showLoading();
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置单列显示
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // The cache is emptied every time the page is set up, so the app cache enabled above
        // starts empty for each visit.
        webView.clearCache(true);
        // Database and app cache files go into the app's own web cache folder from FileUtils.
        final String appCacheDir = FileUtils.getDir(context, FileUtils.DIR_WEB_CACHE).getPath();
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        // Pages loaded from file URLs cannot read other files or other origins. Mixed content is
        // blocked on API 21 and above, where this setting exists.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Exposes jsBridge to page scripts as the global object "mobile".
        webView.addJavascriptInterface(jsBridge, "mobile");

        // Returning true consumes every long press, so the WebView's default long-press handling,
        // such as the text selection menu, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!hasTitle) {

                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar reappears on any progress update and is hidden again once progress
                // reaches 90. For example, 45 shows the bar at 45, while 90 or 100 hides it.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress >= 90) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.e("onJsAlert_url:" + url);
                Logger.e("onJsAlert_message:" + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(String msg, int lineNumber, String sourceID) {
                Logger.d("onConsoleMessage_msg:" + msg);
                super.onConsoleMessage(msg, lineNumber, sourceID);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.e("web_doUpdateVisitedHistory:" + url);
                if (url.contains(DoWebViewActivity.this.url)) {
                    Logger.e("清除历史记录");
                    webView.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("web_loadding:" + url);
                // Rebinds the bridge to every URL the page navigates to, with the start URL as the
                // base. The default return value lets the WebView load the URL itself.
                jsBridge.bindFor(view, url, DoWebViewActivity.this.url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This callback runs off the UI thread. http(s) requests get the default handling.
                // Other schemes that contain the domain text are sent to an external app, and the
                // missing-app case is ignored.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    // non-http links to qq.com are handed to an external app
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {// no app handles the link
                        }
                        // Returning null lets the WebView carry on with its own handling of the
                        // request.
                        return null;
                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a certificate problem leaves the page
                // unloaded instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:" + description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("web_start:" + url);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.e("web_finish:" + url);
                // Stops the loading animation and hides the progress bar once the page finishes,
                // even if onProgressChanged has not hidden it yet.
                hideLoading();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // share request posted by requestShare
            case 10:
                // The ShareContent posted by requestShare always gets isQrcode set. A non-empty
                // shareTag goes straight to ShareManager; otherwise the lazily created ShareDialog
                // is shown with this activity as listener, so the chosen target arrives in
                // onConfirm.
                shareInfo = (ShareContent) msg.obj;
                if (shareInfo != null) {
                    shareInfo.isQrcode = true;
                    if (!TextUtils.isEmpty(shareInfo.shareTag)) {
                        ShareManager.getInstance().share(shareInfo, new SimpleShareCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                super.onSuccess(msg);
                                if (!isFinishing() && loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // A share statistic is sent only for these two tags and only when
                                // statisUrl is non-empty; statisUrl is appended to a fixed base
                                // address.
                                if ((shareInfo.shareTag.equals("qq") || shareInfo.shareTag.equals("qzone"))
                                        && !TextUtils.isEmpty(shareInfo.statisUrl)) {
                                    StatisticsApi.reportStatistics("http://api.example" + shareInfo.statisUrl,
                                            shareInfo.shareTag, shareInfo.statisUrl + "h5交互分享统计");
                                }
                            }

                            @Override
                            public void onError(String tag, String msg) {
                                super.onError(tag, msg);
                                if (!isFinishing() && loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancel(String tag) {
                                super.onCancel(tag);
                            }
                        });
                    } else {
                        if (!isFinishing() && shareDialog == null) {
                            shareDialog = new ShareDialog(this, true, this);
                        }
                        if (!isFinishing() && shareDialog != null) {
                            shareDialog.show();
                        }
                    }
                }
                break;
            // close request posted by closeWeb
            case 11:
                // Message 11 takes the same path as the back key.
                exit();
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * When history exists, the entry before the current index is the page being returned to; for a
     * current index of 2 that is entry 1. Its URL is bound to the bridge before goBack so the
     * bridge matches the page shown. With no history, or after onDestroy has nulled the view, the
     * activity finishes.
     */
    public void exit() {
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            jsBridge.bindFor(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl(), url);
            webView.goBack();
        } else {
            finish();
        }
    }

    private void showLoading() {
        if (loadingImage == null) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        // The cast expects the image's drawable to be an AnimationDrawable. The animation is
        // started only if it is not already running, so repeated calls do not restart it.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void hideLoading() {
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            loadingImage.setVisibility(View.GONE);
        }
        // The progress bar is hidden here too, since a page can finish before progress reaches 90.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionReceived(Intent intent, String action) {
        super.onActionReceived(intent, action);
        // On the trim-memory broadcast, any loading dialog is dismissed and dropped, and the
        // dismissal is recorded so onConfirm skips its delayed dialog.
        if (action.equals("act_on_trimmemeory")) {
            Logger.e("收到----");
            if (loadingDialog != null) {
                loadingDismissed = true;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Uses a pooled Message and posts it rather than acting directly, so the share is handled on
     * the handler's thread. Nothing is posted once the activity is finishing or has no handler.
     */
    @Override
    public void requestShare(ShareContent share, boolean fromPage) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = share;
        if (!isFinishing() && handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void closeWeb() {
        // Posts message 11 so that exit runs on the handler's thread.
        if (!isFinishing() && handler != null) {
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onTextSelected(String text) {
    }

    @Override
    public void share(ShareContent shareContent) {
    }

    @Override
    public void setShareData(ShareContent shareContent) {
    }

    /**
     * tag is the share target picked in ShareDialog. The click statistic is sent first if
     * shareClickUrl is set, then the tag replaces shareInfo.shareTag before sharing. Each share
     * callback closes the loading dialog only while the activity is alive and the dialog is
     * showing.
     */
    @Override
    public void onConfirm(Dialog dialog, String tag) {
        if (!TextUtils.isEmpty(shareInfo.shareClickUrl)) {
            StatisticsApi.reportStatistics("http://api.example" + shareInfo.shareClickUrl, tag,
                    shareInfo.shareClickUrl + "h5分享点击统计");
        }
        loadingDismissed = false;
        shareInfo.shareTag = tag;
        shareInfo.isQrcode = true;
        ShareManager.getInstance().share(shareInfo, new SimpleShareCallback() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                if (!isDestroyed() && !isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if ((tag.equals("qq") || tag.equals("qzone")) && !TextUtils.isEmpty(shareInfo.statisUrl)) {
                    StatisticsApi.reportStatistics("http://api.example" + shareInfo.statisUrl, shareInfo.shareTag,
                            shareInfo.statisUrl + "h5交互分享统计");
                }
            }

            @Override
            public void onError(String tag, String msg) {
                super.onError(tag, msg);
                if (!isDestroyed() && !isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel(String tag) {
                super.onCancel(tag);
                if (!isDestroyed() && !isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // The ShareDialog is closed after the share starts.
        if (!isDestroyed() && !isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The loading dialog appears 300 ms later, and only if none exists and it has not been
        // marked dismissed. It is created on whichever activity is on top at that moment, which
        // need not be this one.
        if (loadingDialog == null && !loadingDismissed && !isFinishing() && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        loadingDialog = ProgressDialog2.create(ActivityHolder.getInstance().getTopActivity())
                                .setMessage("");
                        loadingDialog.show();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void lookAll(double progressBottom) {
    }

    @Override
    public void clickLookAll() {
    }

}
