/*
 * Stand-in for the Umeng share SDK's activity-result hook (the SDK is not served; see
 * ShareAction). No share ever opens a QQ screen here, so no result is pending.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
