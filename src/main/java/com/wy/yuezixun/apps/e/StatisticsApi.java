/*
 * Sends one-off statistics and reward requests through HttpHelper, keyed by the current uid from
 * UserPrefs. Only signIn reports back to its caller, through DataCallback; the other methods only
 * log the server's string reply or the exception message. Most requests are a ShareRequest built
 * from the uid and a request id, or a UserReq built from the uid alone. reportBaskClick sends a
 * GET with no parameters, and createApk posts from HttpHelper's executor rather than from the
 * calling thread.
 */
package com.wy.yuezixun.apps.e;

import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.MoneyResult;
import com.wy.yuezixun.apps.model.ShareRequest;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.utils.Logger;

import http.HttpHelper;
import app.callback.ResultCallback;

public class StatisticsApi {

    public static void signIn(final ShareCallbacks.DataCallback callback) {
        UserReq req = new UserReq(UserPrefs.getInstance().getUid());
        HttpHelper.post("http://service.example/signIn", new ResultCallback<CommonObjResp<MoneyResult>>() {
            @Override
            public void onResult(CommonObjResp<MoneyResult> resp) {
                handleResult(resp);
            }

            // onData runs only when err_code is "200" and data is non-null; otherwise onError
            // receives return_msg concatenated with "", so a null message arrives as the string
            // "null".
            public void handleResult(CommonObjResp<MoneyResult> resp) {
                if (callback != null) {
                    if (resp.err_code.equals("200") && resp.data != null) {
                        callback.onData(resp.data);
                    } else {
                        callback.onError(resp.return_msg + "");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // Same concatenation, so an exception without a message is reported as "null".
                    callback.onError(e.getMessage() + "");
                }
            }
        }, req, BaseApp.getInstance(), null);
    }

    /**
     * Fire-and-forget: the reply or error message is only logged, and the caller gets nothing
     * back.
     */
    public static void shareApprentice(String requestId) {
        ShareRequest req = new ShareRequest(UserPrefs.getInstance().getUid(), requestId);
        HttpHelper.post("http://service.example/statistics/apprenticeShare", new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e("qq_qzone_share_suc:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e("qq_qzone_share_e:" + e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }

    /**
     * Same shape as shareApprentice, posting to the bask share endpoint with its own log labels.
     */
    public static void shareBask(String requestId) {
        ShareRequest req = new ShareRequest(UserPrefs.getInstance().getUid(), requestId);
        HttpHelper.post("http://service.example/statistics/BaskShare", new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e("qq_qzone_baskShare_suc:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e("qq_qzone_baskShare_e:" + e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }


    /**
     * type is set on the request after construction and also prefixes both log lines; type 2, for
     * example, logs a line starting with "2".
     */
    public static void reportSignClick(final int type, String requestId) {
        ShareRequest req = new ShareRequest(UserPrefs.getInstance().getUid(), requestId);
        req.type = type;
        HttpHelper.post("http://service.example/statistics/signClick", new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e(type + "统计签到点击_suc:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e(type + "统计签到点击_e:" + e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }

    /**
     * Posts to whatever url the caller passes; eventName only labels the log lines.
     */
    public static void reportStatistics(String url, String requestId, final String eventName) {
        final ShareRequest req = new ShareRequest(UserPrefs.getInstance().getUid(), requestId);
        HttpHelper.post(url, new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e("统计" + eventName + "_suc:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e("统计" + eventName + "_e:" + e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }

    /**
     * The uid read, the UserReq and the post all run inside a Runnable on HttpHelper.executor, not
     * on the caller's thread.
     */
    public static void createApk() {
        HttpHelper.executor.execute(new Runnable() {
            @Override
            public void run() {
                UserReq req = new UserReq(UserPrefs.getInstance().getUid());
                HttpHelper.post("http://service.example/CreateApk", new ResultCallback<String>() {
                    @Override
                    public void onResult(String resp) {
                        onSuccess(resp);
                    }

                    public void onSuccess(String resp) {
                        Logger.e("createApk_success:" + resp);
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.e("createApk_err:" + e.getMessage());
                    }
                }, req, BaseApp.getInstance(), null);
            }
        });
    }

    //晒收入点击事件上报
    public static void reportBaskClick() {
        // A GET with null parameters, so unlike the other reports it sends no uid.
        HttpHelper.get("http://service.example/statistics/BaskClick", new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e("晒收入点击统计——succ:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e("晒收入点击统计——err:" + e.getMessage());
            }
        }, null, BaseApp.getInstance(), null);
    }

    //晒收入计费上报
    public static void reportBaskIncome() {
        // Posts a UserReq holding only the uid, and logs the reply or error.
        UserReq req = new UserReq(UserPrefs.getInstance().getUid());
        HttpHelper.post("http://service.example/goBaskIncome", new ResultCallback<String>() {
            @Override
            public void onResult(String resp) {
                onSuccess(resp);
            }

            public void onSuccess(String resp) {
                Logger.e("上报晒收入计费Succ:" + resp);
            }

            @Override
            public void onError(Exception e) {
                Logger.e("上报晒收入计费Err:" + e.getMessage());
            }
        }, req, BaseApp.getInstance(), null);
    }
}
