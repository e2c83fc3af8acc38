/*
 * Static helpers that start the app's screens from a caller Activity and pack any needed extras
 * into the Intent. The extra keys used here must match the keys the receiving screens read, so
 * renaming one means changing the reading side too. Only startMainActivity finishes the caller;
 * every other helper leaves it on the back stack.
 */
package com.wy.yuezixun.apps.ui;

import android.app.Activity;
import android.content.Intent;

import com.wy.yuezixun.apps.MainActivity;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.ui.activity.CallMeActivity;
import com.wy.yuezixun.apps.ui.activity.DoWebViewActivity;
import com.wy.yuezixun.apps.ui.activity.GaojiaWebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.InviteActivity;
import com.wy.yuezixun.apps.ui.activity.LoginActivity;
import com.wy.yuezixun.apps.ui.activity.SearchActivity;
import com.wy.yuezixun.apps.ui.activity.SetAcitivity;
import com.wy.yuezixun.apps.ui.activity.WebDetailActivity;
import com.wy.yuezixun.apps.ui.activity.WebVideoDetailActivity;

public class ActivityRouter {

    /**
     * Finishes the caller after starting the main screen, so Back from the main screen does not
     * return to it.
     */
    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * Pairs with openWebPage: both target the same screen with the URL under web_loadurl and
     * differ only in web_has_title, which is true here with headTitle supplied, so the header
     * shows the caller's text.
     */
    public static void openWebView(Activity activity, String loadUrl, String headTitle) {
        Intent intent = new Intent(activity, DoWebViewActivity.class);
        intent.putExtra("web_loadurl", loadUrl);
        intent.putExtra("web_title", headTitle);
        intent.putExtra("web_has_title", true);
        activity.startActivity(intent);
    }

    /**
     * 打开网页,标题根据当前网页自定义
     */
    public static void openWebPage(Activity context, String loadUrl) {
        Intent intent = new Intent(context, DoWebViewActivity.class);
        intent.putExtra("web_loadurl", loadUrl);
        // No web_title extra is put on this path, so the receiver gets no title when web_has_title
        // is false.
        intent.putExtra("web_has_title", false);
        context.startActivity(intent);
    }


    /**
     * 设置
     */
    public static void startSetActivity(Activity context) {
        context.startActivity(new Intent(context, SetAcitivity.class));
    }
    /**
     * 资讯搜索页面
     */
    public static void startSearchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        // The transition override is applied immediately after startActivity, which is when
        // Android uses it for that launch.
        activity.overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);

    }

    public static void startCallMeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CallMeActivity.class));
    }

    /**
     * 查看资讯详情
     */
    public static void openWebDetail(Activity context, Article bean) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        // The Article goes in under detail_bean, the same key openGaojiaDetail uses, while the
        // video screen gets it under detail_video; putExtra only accepts it because Article is
        // Parcelable or Serializable.
        intent.putExtra("detail_bean", bean);
        context.startActivity(intent);
    }

    /**
     * 查看视频详情
     */
    public static void openWebVideoDetail(Activity context, Article bean) {
        Intent intent = new Intent(context, WebVideoDetailActivity.class);
        intent.putExtra("detail_video", bean);
        context.startActivity(intent);
    }

    /**
     * 首页高佳资讯进入详情
     */
    public static void openGaojiaDetail(Activity context, Article bean) {
        Intent intent = new Intent(context, GaojiaWebDetailActivity.class);
        intent.putExtra("detail_bean", bean);
        context.startActivity(intent);
    }
    /**
     * 打开登陆页面 —— activity
     */
    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void startInviteActivity(Activity activity){
        activity.startActivity(new Intent(activity,InviteActivity.class));
    };


}
