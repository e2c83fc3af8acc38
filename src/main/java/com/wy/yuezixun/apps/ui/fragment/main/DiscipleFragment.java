/*
 * Shows a server-hosted apprentice page in a WebView and links it to native sharing. initView
 * binds the views and registers for the "act_load_shoutu_web" broadcast. loadData then configures
 * the WebView and loads currentUrl, and that broadcast later rebuilds the URL from the stored
 * domain and uid and reloads the page. Each navigation is reported to jsBridge through bindFor
 * with the target and base URL. A share request arrives through requestShare and is posted to
 * mHandler as message 10; handleMessage sends it through ShareManager and reports qq or qzone
 * shares. A loading image animates from setup until a page finishes, while the progress bar
 * follows load progress.
 */
package com.wy.yuezixun.apps.ui.fragment.main;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.callback.WebCallback;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.callback.OnIndexSelectListener;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.normal.base.BaseFragment;
import com.wy.yuezixun.apps.utils.WebJsBridge;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.Logger;

/**
 * 收徒管理
 */
@SuppressLint("NewApi")
public class DiscipleFragment extends BaseFragment implements WebCallback {
    private ProgressBar loadingProgress;
    private LinearLayout rootLayout;
    private TextView titleView;
    private WebView webView;
    /**
     * Exposed to page scripts under the name "mobile" and told about each navigation through
     * bindFor.
     */
    private WebJsBridge jsBridge;
    public OnIndexSelectListener listener;
    /**
     * Built when the fragment object is created, from the domain and uid stored at that moment,
     * and built again from the stored ones when the domain broadcast reloads the page.
     */
    private String defaultUrl = UserPrefs.getInstance().domain() + "/artDetail/index.html#/apprentice?fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
    /**
     * The URL loaded into the WebView and passed to bindFor as the base page; it starts equal to
     * defaultUrl, and the broadcast changes both together.
     */
    private String currentUrl = defaultUrl;
    private ImageView loadingImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_disciple;
    }

    @Override
    public void initView() {
        // The action name must match the check in onBroadcastReceived, which reloads the page once
        // a domain is stored.
        addBroadcastAction("act_load_shoutu_web");  //加载收徒有域名页
        // Built here, before loadData registers it as a script interface on the WebView.
        jsBridge = new WebJsBridge(mAct, this);
        loadingProgress = findViewById(R.id.loadding_progress);
        rootLayout = findViewById(R.id.ll_doweb_root);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.web);
        loadingImage = findViewById(R.id.center_loadding);
    }

    @Override
    public void loadData() {
        titleView.setText("收徒");
        Logger.e("收徒mLoadUrl：" + currentUrl);
        // All WebView setup and the first loadUrl happen here, so webView must already have been
        // found by initView.
        initWebView();
    }

    private void initWebView() {
        // The loading image shows from now until onPageFinished posts its delayed stop.
        startLoadingAnimation();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true); //开启DOM缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The database and app cache share one directory inside the app's web cache folder.
        String dir = FileUtils.getCacheDir(mContext, FileUtils.WEB_CACHE).getPath();//缓存路径
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);//开启缓存
        webSettings.setAllowFileAccessFromFileURLs(false);//不允许file协议页面访问其他本地文件
        // Passing true also removes cached files on disk, so each setup starts with an empty cache
        // even though caching is enabled.
        webView.clearCache(true);
        // Page scripts reach the bridge's exposed methods as window.mobile.
        webView.addJavascriptInterface(jsBridge, "mobile");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP content,
            // such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Returning true consumes the long press, so no selection or context menu appears.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress update shows the bar again, and it hides from 90 up. For example,
                // 45 shows the bar at 45, and 92 hides it before the page reports 100.
                if (loadingProgress.getVisibility() == View.GONE) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                loadingProgress.setProgress(newProgress);
                if (newProgress >= 90 && loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(String msg, int line, String sourceID) {
                Logger.d("onConsoleMessage_msg:" + msg);
                super.onConsoleMessage(msg, line, sourceID);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("web_loadding:" + url);
                // Tells the bridge which URL is about to load, with currentUrl as the base.
                // Returning the super result lets the WebView load the URL itself.
                jsBridge.bindFor(view, url, currentUrl);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only URLs starting with neither http nor https reach this branch. Those
                // containing ".qq.com" go to any app that handles ACTION_VIEW, and a missing
                // handler is ignored.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        // Returning null lets the WebView continue with its own handling of the
                        // request.
                        return null;
                    }
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate fails, without asking the
                // user.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int error, String description, String failingUrl) {
                super.onReceivedError(view, error, description, failingUrl);
                Logger.e("web_error_description:" + description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("web_start:" + url);
                if (loadingProgress.getVisibility() == View.GONE) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("web_finish:" + url);
                // Posts a stop 300 ms later. The bar is hidden here too, in case progress never
                // reached 90.
                stopLoadingAnimation();
                if (loadingProgress != null) {
                    if (loadingProgress.getVisibility() == View.VISIBLE)
                        loadingProgress.setVisibility(View.GONE);
                }
            }
        });
        // Loads whatever currentUrl holds now: the domain stored when the fragment was created,
        // unless the broadcast has already replaced it.
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is null before initView and after onDestroy. The catch keeps a failing resume
        // from propagating.
        try {
            if (webView != null)
                webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView != null)
                webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Any exception during teardown is swallowed, so super.onDestroy always runs.
                webView.freeMemory();
                // 先从父布局移除，再销毁
                webView.setVisibility(View.GONE);
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (null != parentView) {
                    parentView.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
            // With the field cleared, onResume, onPause, refreshData, canGoBack and goBack treat
            // the view as gone.
            webView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public static DiscipleFragment newInstance(OnIndexSelectListener listener) {
        DiscipleFragment fragment = new DiscipleFragment();
        // The listener is stored as a field, not in the fragment arguments.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            // Message 10 is posted by requestShare; obj is the ShareContent sent by the page.
            case 10: //页面回调的分享内容
                final ShareContent shareContent = (ShareContent) msg.obj;
                if (shareContent != null) {
                    // Marks the share as a QR code share before ShareManager receives it.
                    shareContent.isQrcode = true;
                    ShareManager.getInstance().share(shareContent, new SimpleShareCallback() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // The reported type is shareTag when it is set, otherwise sharewechat.
                            // For example, an empty shareTag with sharewechat "qq" reports "qq";
                            // types other than "qq" and "qzone" are not reported.
                            String shareType = "";
                            if (TextUtils.isEmpty(shareContent.shareTag)) {
                                shareType = shareContent.sharewechat;
                            } else {
                                shareType = shareContent.shareTag;
                            }
                            if (shareType.equals("qq") || shareType.equals("qzone")) {
                                StatisticsApi.shareApprentice(shareType);
                            }
                        }
                    });
                }
                break;
        }
        // Every message, including 10, also reaches the base handler.
        return super.handleMessage(msg);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent, String action) {
        super.onBroadcastReceived(context, intent, action);
        if (action.equals("act_load_shoutu_web")) {  //加载收徒有域名页
            Logger.e("广播接收_有域名了加载收徒页");
            // Both URLs are rebuilt from the stored domain and uid. If the view exists it reloads
            // at once; otherwise a later initWebView loads the new currentUrl.
            currentUrl = defaultUrl = UserPrefs.getInstance().domain() + "/artDetail/index.html#/apprentice?fid=1&os=android&uid=" + UserPrefs.getInstance().getUid();
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void share(ShareContent shareContent) {

    }

    @Override
    public void setShareData(ShareContent shareContent) {

    }

    /**
     * fromPage is ignored. The share is handed to mHandler rather than run on the caller's thread.
     */
    @Override
    public void requestShare(ShareContent shareContent, boolean fromPage) {
        // A pooled message whose what value of 10 selects the share branch in handleMessage.
        Message message = Message.obtain();
        message.what = 10;
        message.obj = shareContent;
        mHandler.sendMessage(message);
    }

    @Override
    public void clickLookAll() {

    }

    @Override
    public void lookAll(double money) {

    }

    @Override
    public void closeWeb() {

    }

    /**
     * The argument has no effect here; the page is only asked to run its getApprenticeData
     * function.
     */
    public void refreshData(boolean isLoginRequest) {
        if (webView != null) {
            Logger.e("刷新数据");
            load("javascript:getApprenticeData()");
        }
    }

    @SuppressLint("NewApi")
    private void load(String url) {
        // evaluateJavascript runs the script without navigating and exists only from KitKat on.
        // Older versions run the javascript: URL through loadUrl instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("onHiddenChanged：" + hidden);
    }

    public boolean canGoBack() {
        if (webView == null) return false;
        return webView.canGoBack();
    }

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            // Reads the previous history entry so the bridge learns the URL being returned to
            // before goBack starts. canGoBack ensures that entry exists, so the current index
            // minus 1 is at least 0.
            jsBridge.bindFor(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl(), currentUrl);
            webView.goBack();
        }
    }

    private void startLoadingAnimation() {
        if (loadingImage == null) {
            return;
        }
        loadingImage.setVisibility(View.VISIBLE);
        final AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
        // Starts the animation only if the drawable exists and is not already running.
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }

    private void stopLoadingAnimation() {

        if (loadingImage != null) {
            // Only a visible image gets a stop scheduled, so page finishes after it is hidden post
            // nothing.
            if (loadingImage.getVisibility() == View.VISIBLE) {
                final AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
                postStopLoadingAnimation(animation);
            }
        }
    }

    // 延迟300毫秒停止动画并隐藏加载图
    private void postStopLoadingAnimation(final AnimationDrawable animation) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                // The image is hidden even when the animation was null or already stopped.
                loadingImage.setVisibility(View.GONE);
            }
        }, 300L);
    }
}
