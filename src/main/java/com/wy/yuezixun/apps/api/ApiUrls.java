/*
 * Endpoint addresses for the app's server API, each built by appending a path to BASE_URL. Every
 * value is a compile-time constant declared in an interface, so it is implicitly public static
 * final and gets inlined into any class that uses it. Changing BASE_URL therefore takes effect
 * only once those classes are recompiled.
 */
package com.wy.yuezixun.apps.api;

public interface ApiUrls {

    /**
     * Every endpoint below is built from this value, so changing it moves all of them together.
     */
    String BASE_URL = "https://server.example";

    String LOGIN_URL = BASE_URL + "/login";
    String ART_CATE_URL = BASE_URL + "/artCate";//文章类型列表
    String VIDEO_CATE_URL = BASE_URL + "/videoCate";//视频类型列表
    String NEW_ART_URL = BASE_URL + "/new_art";//资讯最新
    String VIDEO_URL = BASE_URL + "/video";//视频列表

    String SHARE_URL = BASE_URL + "/share";//分享
    String SHARE_DONE_URL = BASE_URL + "/sharedone";//分享完成回调
    String CENTER_URL = BASE_URL + "/center";//个人中心
    String SIGN_IN_URL = BASE_URL + "/signIn";//签到
    String ALL_APP_URL = BASE_URL + "/allApp";//全部应用
    String REWARD_URL = BASE_URL + "/reward";//奖励页面
    String CONNECT_US_URL = BASE_URL + "/connectUs";//联系我们

    String GO_INVITE_URL = BASE_URL + "/goInvite";//跳转邀请
    String SEARCH_URL = BASE_URL + "/search";//搜索
    String SEARCH_LIST_URL = BASE_URL + "/searchList";//搜索历史记录列表
    String DELETE_SEARCH_URL = BASE_URL + "/deleteSearch";
    String DELETE_SEARCH_SINGLE_URL = BASE_URL + "/deleteSearchSingle";//删除单条搜索记录
    String RANK_URL = BASE_URL + "/rank";//排行榜页面
    String APPLY_URL = BASE_URL + "/apply";//提现
    String APPLY_LIST_URL = BASE_URL + "/applyList";//提现记录列表
    String INCOME_LIST_URL = BASE_URL + "/incomeList";//收益明细
    String SEND_MSG_URL = BASE_URL + "/sendMsg";//发送手机验证码
    String BIND_MOBILE_URL = BASE_URL + "/bindMobile";//绑定手机
    String GO_APPLY_URL = BASE_URL + "/goApply";//跳转提现页面
    String MY_DATA_URL = BASE_URL + "/mydata";
    String OPEN_HIGH_TIMES_URL = BASE_URL + "/openHighTimes";
    /**
     * The statistics endpoints share the /statistics/ prefix. Each path keeps its mixed case
     * exactly as written, such as BaskShare next to erweimaShare.
     */
    String APPRENTICE_SHARE_STAT_URL = BASE_URL + "/statistics/apprenticeShare";
    String BASK_SHARE_STAT_URL = BASE_URL + "/statistics/BaskShare";
    String ERWEIMA_SHARE_STAT_URL = BASE_URL + "/statistics/erweimaShare";
    String ERWEIMA_SHARE_CLICK_STAT_URL = BASE_URL + "/statistics/erweimaShareClick";
    String SIGN_DATA_URL = BASE_URL + "/signData";//签到记录url
    String SIGN_CLICK_STAT_URL = BASE_URL + "/statistics/signClick";
    String SIGN_SHARE_STAT_URL = BASE_URL + "/statistics/signShare";
    String BASK_SHARE_CLICK_STAT_URL = BASE_URL + "/statistics/BaskShareClick";
    /**
     * Unlike most paths here, CreateApk begins with a capital letter.
     */
    String CREATE_APK_URL = BASE_URL + "/CreateApk";
    String BASK_CLICK_STAT_URL = BASE_URL + "/statistics/BaskClick";
    String GO_BASK_INCOME_URL = BASE_URL + "/goBaskIncome";
}
