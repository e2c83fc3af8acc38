/*
 * Shows an article or video page in a web view, loaded from the Article that arrives in the launch
 * intent, with a toolbar share action and a JavaScript bridge the page reaches as "mobile". The
 * page talks back through the WebCallback methods. Share requests and reward amounts are posted to
 * the activity handler as messages 10 and 11 and run in handleMessage. A share with no channel tag
 * opens ShareDialog. Picking a channel calls onConfirm, which puts the tag on the stored share
 * data and calls share. share reports the data once per setShareData before passing it to
 * ShareManager. initViews reads videoDetail, which only getLayoutResId sets, so getLayoutResId
 * must run first.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import http.HttpHelper;
import app.callback.ResultCallback;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ArticleReq;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.callback.WebCallback;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.model.WithdrawStatus;
import com.wy.yuezixun.apps.e.ShareCallbacks;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.ShareRequests;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.ui.dialogs.RewardMoneyDialog;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.apps.widget.CustomWebView;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;

@SuppressLint("NewApi")
public class WebVideoDetailActivity extends BaseToolbarActivity implements WebCallback, OnDialogConfirmListener {
    private CustomWebView webView;
    private TextView shareButton;
    private ImageView loadingImage;
    private ProgressBar progressBar;
    /**
     * Created before the web view is configured, because initWebView registers this object with
     * the page and passes every overridden navigation to it.
     */
    private WebJsBridge jsBridge;
    private boolean lookAllClicked = false;
    /**
     * The starting page address. It is also used to detect returns to the start page in
     * doUpdateVisitedHistory and is handed to the bridge on each navigation.
     */
    private String url;
    /**
     * Filled from the "detail_video" intent extra in getLayoutResId; both initViews and
     * setTitleText dereference it.
     */
    private Article videoDetail;
    /**
     * True once reportShareInfo has succeeded for the current shareData. setShareData resets it,
     * so each new piece of share data is reported again before its first share.
     */
    private boolean shareReady = false;
    private ShareDialog shareDialog;
    /**
     * The last share data the page supplied through setShareData. onConfirm does nothing while it
     * is null.
     */
    private ShareContent shareData;

    @Override
    public void initViews() {
        jsBridge = new WebJsBridge(this, null);
        shareButton = findViewById(R.id.share_btn);
        webView = findViewById(R.id.detail_zixun_web);
        progressBar = findViewById(R.id.loadding_progress);
        loadingImage = findViewById(R.id.center_loadding);
        shareButton.setOnClickListener(this);

        toolbar.rightText.setText("分享");
        // The share text is hidden for any build channel whose name contains "_hide". A GONE view
        // also receives no clicks.
        toolbar.rightText.setVisibility(ChannelUtils.getChannel(BaseApp.getInstance()).contains("_hide") ? View.GONE : View.VISIBLE);
        setToolbarIcon(R.drawable.icon_back_white, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // The intent must carry an Article under "detail_video"; otherwise videoDetail is null and
        // this field access throws.
        url = videoDetail.newArtUrl;
        // An empty address ends the activity before the share click listener and the web view are
        // set up, so initWebView never runs and no page loads.
        if (ToastUtils.isEmpty(url)) {
            ToastUtils.showToast("加载地址为空");
            finish();
            return;
        }
        toolbar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar passes null data, so case 10 in handleMessage takes its null branch
                // and opens the channel picker.
                requestShare(null, false);
            }
        });
        initWebView();
    }

    @Override
    public void setTitleText() {
        // Concatenating with "" shows a null artTypName as the text "null" rather than throwing.
        toolbar.titleText.setText(videoDetail.artTypName + "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
    }

    @Override
    public int getLayoutResId() {
        Intent intent = getIntent();
        // Read here rather than in initViews, because initViews already depends on the value.
        videoDetail = (Article) intent.getSerializableExtra("detail_video");
        return R.layout.activity_web_zixun;
    }

    private void initWebView() {
        // The spinner shows until the first onPageFinished calls hideLoading.
        showLoading();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        webView.clearCache(true);
        // Page scripts reach the bridge as window.mobile, which is how the share, look-all and
        // close callbacks arrive.
        webView.addJavascriptInterface(jsBridge, "mobile");
        /*不允许https页面加载http混合内容*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Downloads are only logged. Nothing is fetched or handed to another app.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.error("onDownloadStart_url:" + url);
                Logger.error("onDownloadStart_userAgent:" + userAgent);
                Logger.error("onDownloadStart_contentDisposition:" + contentDisposition);
                Logger.error("onDownloadStart_mimetype:" + mimetype);
                Logger.error("onDownloadStart_contentLength:" + contentLength);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows while progress is below 90 and hides once it reaches 90. For
                // example, 50 shows the bar at 50, while 95 sets it to 95 and hides it at once.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress >= 90 && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(String msg, int line, String srcID) {
                Logger.debug("onConsoleMessage_msg:" + msg);
                super.onConsoleMessage(msg, line, srcID);
            }

            @Override
            public View getVideoLoadingProgressView() {
                Logger.error("video_web_getVideoLoadingProgressView");
                // Gives the player an empty full-size frame in place of the default loading view.
                FrameLayout frameLayout = new FrameLayout(WebVideoDetailActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.error("web_doUpdateVisitedHistory:" + url);
                // A substring match, so a visit to "start?x=1" also counts as the start page.
                // Earlier history is then dropped, and the visit becomes the oldest entry.
                if (url.contains(WebVideoDetailActivity.this.url)) {
                    Logger.error("清除历史记录");
                    webView.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.error("web_loadding:" + url);
                // The bridge sees every navigation the page triggers, with the view, the new
                // address and the start address. The super result lets the WebView load the
                // address itself.
                jsBridge.bindFor(view, url, WebVideoDetailActivity.this.url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // For non-http schemes that mention ".qq.com", the address is passed to
                    // whatever app can view it. If no app handles it, the exception is swallowed.
                    // Returning null still lets the WebView proceed with its own handling.
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        return null;
                    }
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so pages with SSL errors stay blank.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error("web_error_description:" + description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.error("web_start:" + url);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.error("web_finish:" + url);
                // onPageFinished fires for each page, and hideLoading only acts while the spinner
                // is visible, so repeat calls do nothing.
                hideLoading();
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Null-checked because onDestroy sets webView to null.
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Order matters here. The dialog is closed first, then the web view is detached from
            // its parent before destroy(). Any exception is swallowed so super.onDestroy still
            // runs.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
            if (webView != null) {
                webView.clearHistory();
                webView.freeMemory();
                webView.setVisibility(View.GONE);
                ViewGroup parent = ((ViewGroup) webView.getParent());
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
            webView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Share request. Null data or a blank tag opens the channel picker. The dialog is
            // created once and reused, and it is never shown on a finishing activity.
            case 10:
                ShareContent data = (ShareContent) msg.obj;
                if (data != null) {
                    if (TextUtils.isEmpty(data.shareTag.trim())) {
                        if (!isFinishing()) {
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(this, false, this);
                            }
                            shareDialog.show();
                        }
                    } else {
                        // A non-blank tag names the channel, so sharing starts with no dialog.
                        share(data);
                    }
                } else {
                    if (!isFinishing()) {
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(this, false, this);
                        }
                        shareDialog.show();
                    }
                }
                break;
            case 11:
                // obj holds the boxed Double that lookAll stored, so this cast unboxes it.
                double money = (double) msg.obj;
                // A zero or negative amount asks for no reward.
                if (money > 0) {
                    Logger.error("weburl:" + webView.getUrl());
                    // The article id comes from the artID query parameter of the current page
                    // address, not from videoDetail, so it follows any navigation inside the page.
                    String artId = ToastUtils.getQueryParam(webView.getUrl(), "artID");
                    Logger.error("文章id:" + artId);
                    ArticleReq req = new ArticleReq(UserPrefs.getInstance().getUid(), artId);
                    HttpHelper.post("http://api.example/reward", new ResultCallback<CommonObjResp<WithdrawStatus>>() {
                        @Override
                        public void onResult(CommonObjResp<WithdrawStatus> obj) {
                            handleResult(obj);
                        }

                        @Override
                        public void onError(Exception e) {
                            /*获取奖励金钱失败*/
                        }

                        public void handleResult(CommonObjResp<WithdrawStatus> status) {
                            // A reward dialog appears only when err_code is "200" and data.open is
                            // true. Any other reply, or a failed request, shows nothing.
                            if (status != null && status.err_code.equals("200")) {
                                if (status.data != null && status.data.open) {
                                    if (!isFinishing()) {
                                        new RewardMoneyDialog(WebVideoDetailActivity.this.context, status.data.money + "", new OnItemLongClickListener() {
                                            @Override
                                            public void onDialogResult(BaseDialog dialog, int position) {
                                                try {
                                                    // An IllegalArgumentException from dismiss is
                                                    // ignored. Every other Throwable is rethrown.
                                                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                } catch (IllegalArgumentException e) {
                                                } catch (Throwable e) {
                                                    throw e;
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            }
                        }
                    }, req, BaseApp.getInstance(), null);
                }
                break;
        }
        // Both cases fall through to the base handler, whose result is returned.
        return super.handleMessage(msg);
    }

    /**
     * Success, error and cancel all close the channel picker. Only a cancel on the "qq" or "qzone"
     * channel also shows a toast.
     */
    private ShareBase.DownloadCallback shareListener = new ShareBase.DownloadCallback() {
        @Override
        public void onSuccess(String data) {
            dismissShareDialog();
        }

        @Override
        public void onStart(String channel) {
        }

        @Override
        public void onError(String channel, String data) {
            Logger.error(channel + "分享失败:" + data);
            dismissShareDialog();
        }

        @Override
        public void onCancel(String channel) {
            if (channel.equals("qq") || channel.equals("qzone")) {
                ToastUtils.showToast("分享取消");
            }
            dismissShareDialog();
        }
    };

    @Override
    public void requestShare(ShareContent data, boolean fromPage) {
        // Posting instead of acting directly means the dialog and share work run in handleMessage,
        // on the handler's looper.
        Message message = Message.obtain();
        message.what = 10;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void share(ShareContent data) {
        // On the first share of a given data, type is set to "2" and the data is reported. Sharing
        // goes ahead whether the report succeeds or fails, but only success sets shareReady, so a
        // failed report is tried again on the next share.
        data.isQrcode = true;
        if (!shareReady) {
            data.type = "2";
            ShareRequests.reportShareInfo(data, new ShareCallbacks.ShareResultCallback() {
                @Override
                public void onShareSuccess() {
                    WebVideoDetailActivity.this.shareReady = true;
                    ShareManager.getInstance().share(data, shareListener);
                }

                @Override
                public void onShareFailed() {
                    ShareManager.getInstance().share(data, shareListener);
                }
            });
        } else {
            ShareManager.getInstance().share(data, shareListener);
        }
    }

    @Override
    public void setShareData(ShareContent data) {
        Logger.error("拿到分享数据");
        // Storing new data clears shareReady, which forces a fresh report on its next share.
        shareData = data;
        shareReady = false;
        shareData.isQrcode = true;
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        if (webView != null) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void clickLookAll() {
        lookAllClicked = true;
    }

    @Override
    public void lookAll(double money) {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = money;
        handler.sendMessage(message);
    }

    @Override
    public void onConfirm(Dialog dialog, String tag) {
        if (shareData != null) {
            shareData.shareTag = tag;
            shareData.isQrcode = true;
            share(shareData);
        }
    }

    @Override
    public void closeWeb() {
        finish();
    }

    /**
     * A black frame that returns true from onTouchEvent, so it consumes every touch that reaches
     * it.
     */
    static class TouchBlockLayout extends FrameLayout {

        public TouchBlockLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public void dismissShareDialog() {
        // The dialog is hidden but kept for reuse by case 10. It is skipped while finishing.
        if (isFinishing()) {
            return;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingImage == null) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        // The cast assumes the image holds an AnimationDrawable. The animation starts only if it
        // is not already running.
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        if (drawable != null) {
            if (!drawable.isRunning()) {
                drawable.start();
            }
        }
    }

    private void hideLoading() {
        if (loadingImage == null) {
            return;
        }
        if (loadingImage.getVisibility() == View.VISIBLE) {
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            if (drawable != null) {
                if (drawable.isRunning()) {
                    drawable.stop();
                }
            }
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_FULLSCREEN is the mask. False sets full screen, and true writes 0 under the mask, which
     * clears it.
     */
    private void setFullScreen(boolean filterNightMode) {
        int flags = 0;
        if (!filterNightMode) {
            flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
