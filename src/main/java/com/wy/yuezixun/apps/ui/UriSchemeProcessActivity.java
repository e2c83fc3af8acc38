/*
 * Handles URI-scheme launches by starting the app's own launch Intent with the incoming flags. It
 * turns on LinkedME's immediate session when the app was brought to the front, then finishes.
 */
package com.wy.yuezixun.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.LinkedME;

public class UriSchemeProcessActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.setFlags(getIntent().getFlags());
        startActivity(launchIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 当启动此页面的intent带有FLAG_ACTIVITY_BROUGHT_TO_FRONT时，开启即时会话并关闭此页面
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 设置 setImmediate(true)
            LinkedME.getInstance().setImmediate(true);

        }
        // The page has relaunched the app in onCreate, so it always closes itself.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the newer Intent lets the next onResume check that Intent's flags rather than
        // those of the first launch.
        setIntent(intent);
    }
}
