/*
 * Shows an article in a WebView, loading the URL carried by the Article in the intent, and exposes
 * a JavaScript bridge to the page. The bridge calls back into this activity through WebCallback to
 * set share data, request a share, close the page, or report "look all" events. requestShare and
 * lookAll post messages to handler. handleMessage then either opens the share dialog or shares
 * directly (what 10), or posts a reward request and shows a reward dialog (what 11). A share first
 * reports share info once per share-data set, then hands off to ShareManager with a callback that
 * closes the share dialog. detailBean is read from the intent in getLayoutId, and initViews and
 * setListeners rely on that having happened first.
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
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.ArticleReq;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.model.WithdrawStatus;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.callback.WebCallback;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.ShareRequests;
import com.wy.yuezixun.apps.e.ShareCallbacks.ShareResultCallback;
import com.wy.yuezixun.apps.ui.dialogs.RewardMoneyDialog;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.ChannelUtils;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.apps.widget.CustomWebView;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareBase;

import http.HttpHelper;
import app.callback.ResultCallback;

/**
 * 资讯详情页
 */
@SuppressLint("NewApi")
public class WebDetailActivity extends BaseToolbarActivity implements WebCallback, OnDialogConfirmListener, CustomWebView.OnScrollChangeListener {

    /**
     * Read from the "detail_bean" extra in getLayoutId. Its newArtUrl is the page loaded and its
     * artTypName becomes the title.
     */
    private Article detailBean;

    /**
     * Initial article URL. Besides being loaded, it is matched against visited URLs to clear
     * history and passed to the bridge on each navigation.
     */
    private String url;//详情地址
    private CustomWebView webView;//新闻资讯WebView
    private ProgressBar progressBar;//进度条
    private TextView shareButton;

    private WebJsBridge jsBridge;//JS访问
    private ShareContent shareData;//分享数据
    /**
     * Whether the current shareData has been reported. setShareData resets it, and only a
     * successful report sets it, so later shares skip the report.
     */
    private boolean shareReported = false;

    private ShareDialog shareDialog;
    private ImageView loadingImage;

    /**
     * Set by clickLookAll and never cleared here. lookAll forwards reward messages only after it
     * is true.
     */
    private boolean lookAllClicked = false;//请求过查看全文

    @Override
    public void initViews() {
        // Created before initWebView, which registers this same instance with the WebView.
        jsBridge = new WebJsBridge(this, null);

        //toolbar设置
        setToolbarIcon(R.drawable.icon_back_white, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon and the hardware back key both go through exit(), so
                // neither steps back through WebView history.
                exit();
            }
        });

        toolbar.rightText.setText("分享");
        //渠道名含"_hide"时隐藏分享按钮
        String channel = ChannelUtils.getChannel(BaseApp.getInstance());
        toolbar.rightText.setVisibility(channel.contains("_hide") ? View.GONE : View.VISIBLE);

        webView = findViewById(R.id.detail_zixun_web);
        progressBar = findViewById(R.id.loadding_progress);
        shareButton = findViewById(R.id.share_btn);
        loadingImage = findViewById(R.id.center_loadding);

        shareButton.setOnClickListener(this);


        url = detailBean.newArtUrl;

        // When ToastUtils.isEmpty reports the URL as empty, the activity finishes before the share
        // listener and the WebView are set up.
        if (ToastUtils.isEmpty(url)) {
            ToastUtils.show("加载地址为空");
            finish();
            return;
        }

        toolbar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null content makes handleMessage open the share dialog instead of
                // sharing directly.
                requestShare(null, false);
            }
        });

        initWebView();
    }

    @Override
    public void setListeners() {
        // Concatenating "" means a null type name shows as the text "null" rather than throwing.
        toolbar.titleText.setText(detailBean.artTypName + "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public int getLayoutId() {
        Intent intent = getIntent();
        detailBean = (Article) intent.getSerializableExtra("detail_bean");
        return R.layout.activity_web_zixun;
    }


    /**
     * 初始化Web视图
     */
    private void initWebView() {
        // Started here and stopped in onPageFinished via hideLoading.
        showLoading();

        WebViewClient webViewClient;
        WebChromeClient webChromeClient;
        //配置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//js可用
        settings.setDefaultTextEncodingName("utf-8");//默认编码
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//自带默认缓存机制
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  //使JS直接打开新窗口
        settings.setAppCacheEnabled(true);

        //本地缓存路径
        String appCacheDir = FileUtils.getCacheDir(context, FileUtils.DIR_WEB_CACHE).getPath();
        // The same cache directory serves both the database path and the app cache path.
        settings.setDatabasePath(appCacheDir);
        settings.setAppCachePath(appCacheDir);

        settings.setAllowFileAccessFromFileURLs(true);
        //设置定义JS对象
        webView.addJavascriptInterface(jsBridge, "mobile");
        webView.setOnScrollChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //不允许https页面加载http混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //长按不响应
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling does not run.
                return true;
            }
        });

        //WebChrome
        webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar reappears on any progress update and hides at 90 rather than 100, so it
                // is gone before loading fully completes.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if ((newProgress >= 90) && (progressBar.getVisibility() == View.VISIBLE)) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Logger.d("onConsoleMessage_msg:" + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

        };


        //WebViewClient
        webViewClient = new WebViewClient() {

            @Override//加载历史
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.e("web_doUpdateVisitedHistory:" + url);
                // Any visited URL containing the initial article URL clears the history, so
                // WebView history never reaches back past a return to the article.
                if (url.contains(WebDetailActivity.this.url)) {
                    Logger.e("清除历史记录");
                    webView.clearHistory();
                }

            }

            @Override//拦截跳转
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("web_loadding111:" + url);
                // The bridge sees every navigation together with the initial URL. Returning the
                // default result leaves the load itself to the WebView.
                jsBridge.bindFor(view, url, WebDetailActivity.this.url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Only URLs whose scheme doesn't start with "http" are examined. Those containing
                // ".qq.com" are sent to an external app through ACTION_VIEW, and a missing handler
                // is ignored. Returning null leaves the request to the WebView as usual.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    //根据不同的host来处理
                    if (url.indexOf(".qq.com") > -1) {
                        //用系统浏览器打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {//没有能打开该链接的应用
                        }
                        return null;
                    }
                    //return the default behavior
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a certificate error is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Errors are only logged; no error page is substituted.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //错误页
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
                super.onPageFinished(view, url);
                Logger.e("web_finish:" + url);
                // Any finished page, including later navigations, hides both the loading animation
                // and the progress bar.
                hideLoading();
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Scroll changes are only logged; the top and bottom callbacks below do nothing.
        Logger.e("onScrollChanged_l:" + l);
        Logger.e("onScrollChanged_t:" + t);
        Logger.e("onScrollChanged_oldl:" + oldl);
        Logger.e("onScrollChanged_oldt:" + oldt);
    }

    @Override
    public void onScrollToBottom(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollToTop(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // webView can be null after onDestroy or when initViews finished early. Any exception
            // from the WebView is swallowed.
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

    @Override
    public void onDestroy() {
        try {
            // The teardown order is: close the dialog, clear history and memory, detach the
            // WebView from its parent, then destroy it. Exceptions are swallowed so
            // super.onDestroy still runs.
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
            // Sent by requestShare. Null content or a blank shareTag opens the share dialog, which
            // is created once and reused; otherwise the content is shared directly with its tag.
            // The isFinishing check stops a dialog from being shown on a closing activity.
            case 10://分享
                ShareContent content = (ShareContent) msg.obj;
                if (content != null) {
                    if (TextUtils.isEmpty(content.shareTag.trim())) {
                        if (!isFinishing()) {
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(this, false, this);
                            }
                            shareDialog.show();
                        }
                    } else {
                        share(content);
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
            case 11://奖励
                // Sent by lookAll with a boxed Double. Only a positive position triggers the
                // reward request, and the article id is read from the "artID" parameter of the
                // WebView's current URL.
                double curPosition = (double) msg.obj;
                if (curPosition > 0) {
                    Logger.e("weburl:" + webView.getUrl());
                    String artId = ToastUtils.getUrlParam(webView.getUrl(), "artID");
                    Logger.e("文章id:" + artId);
                    ArticleReq req = new ArticleReq(UserPrefs.getInstance().getUid(), artId);
                    HttpHelper.post("http://service.example/reward", new ResultCallback<CommonObjResp<WithdrawStatus>>() {
                        @Override
                        public void onError(Exception ex) {
                        }

                        @Override
                        public void onResult(CommonObjResp<WithdrawStatus> data) {
                            // The dialog appears only when err_code is "200", data is present and
                            // its open flag is set. The money value is shown as text.
                            if (data != null && data.err_code.equals("200") && data.data != null && data.data.open) {
                                if (!isFinishing()) {
                                    new RewardMoneyDialog(context, "" + data.data.money, new OnItemLongClickListener() {
                                        @Override
                                        public void onDialogResult(BaseDialog dialog, int position) {
                                            try {
                                                // Dismisses only a dialog that is still showing on a
                                                // live activity. An IllegalArgumentException from
                                                // dismiss is swallowed.
                                                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            } catch (IllegalArgumentException exception) {
                                            }
                                        }
                                    }).show();
                                }
                            }
                        }
                    }, req, BaseApp.getInstance(), null);
                }


                break;
        }
        // Messages are passed to the base class even after being handled here.
        return super.handleMessage(msg);
    }


    /**
     * Every outcome except onStart closes the share dialog. A cancel shows a toast only for the
     * "qq" and "qzone" channels.
     */
    private ShareBase.DownloadCallback shareCallback = new ShareBase.DownloadCallback() {
        @Override
        public void onStart(String channel) {
        }

        @Override
        public void onSuccess(String path) {
            dismissShareDialog();
        }

        @Override
        public void onError(String channel, String err) {
            Logger.e("分享失败:" + channel + ",err:" + err);
            dismissShareDialog();
        }

        @Override
        public void onCancel(String channel) {
            if (channel.equals("qq") || channel.equals("qzone")) {
                ToastUtils.show("分享取消");
            }
            dismissShareDialog();
        }
    };

    @Override
    public void requestShare(ShareContent data, boolean fromPage) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = data;
        // The request is not handled directly; handleMessage does the work under message code 10.
        handler.sendMessage(message);
    }

    public void dismissShareDialog() {
        // Does nothing when the activity is finishing or the dialog was never created.
        if (!isFinishing() && shareDialog != null)
            shareDialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog, String tag) {
        // The tag picked in the dialog is applied to the data from setShareData. If none has
        // arrived yet, the selection does nothing.
        if (shareData != null) {
            shareData.shareTag = tag;
            share(shareData);
        }
    }

    @Override
    public void share(final ShareContent data) {
        // QR-code mode is always forced. The first share of a data set is reported with type "1",
        // and the share proceeds whether the report succeeds or fails. Only success marks it
        // reported, so a failed report is tried again on the next share.
        data.isQrcode = true;
        if (!shareReported) {
            data.type = "1";
            ShareRequests.reportShareInfo(data, new ShareResultCallback() {
                @Override
                public void onShareSuccess() {
                    shareReported = true;
                    ShareManager.getInstance().share(data, shareCallback);
                }

                @Override
                public void onShareFailed() {
                    ShareManager.getInstance().share(data, shareCallback);
                }
            });
        } else {
            ShareManager.getInstance().share(data, shareCallback);
        }
    }

    @Override
    public void setShareData(ShareContent data) {
        Logger.e("拿到分享数据");
        shareData = data;
        // New share data has not been reported yet, so the flag is cleared for the next share to
        // report it.
        shareReported = false;
        shareData.isQrcode = true;
    }

    @Override
    public void closeWeb() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once instead of going back in WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }


    @Override
    public void clickLookAll() {
        lookAllClicked = true;
    }

    @Override
    public void lookAll(double curBottom) {
        // Reward messages are gated on a prior clickLookAll. Before that, scroll-bottom reports
        // from the page are dropped.
        if (lookAllClicked) {
            Message msg = Message.obtain();
            msg.what = 11;
            msg.obj = curBottom;
            handler.sendMessage(msg);
        }
    }

    /*
    * 展示加载中
    */
    private void showLoading() {
        // loadingImage is null if called before the view is found. Its drawable is cast to
        // AnimationDrawable, and the animation is started only if not already running.
        if (loadingImage == null) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad != null) {
            if (!ad.isRunning()) {
                ad.start();
            }
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        // Stops the animation before hiding the image. A call when the image is already hidden
        // does nothing.
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
            if (ad != null) {
                if (ad.isRunning()) {
                    ad.stop();
                }
            }
            loadingImage.setVisibility(View.GONE);
        }
    }
}
