/*
 * Base screen for WeChat callback activities. onCreate creates a weak handler with this activity
 * as its own Handler.Callback, so subclasses must supply handleMessage. It then shows an empty
 * tappable view and calls the subclass's init(). Any tap on the window calls onActivityStop().
 * finish() detaches the shared ShareManager and plays the WeChat enter/exit animations. onDestroy
 * clears any queued messages.
 */
package com.wy.yuezixun.apps.wxapi.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.weakhandler.DefaultWeakHandler;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;

public abstract class IWeChatActivity extends AppCompatActivity implements Handler.Callback {

    protected DefaultWeakHandler<Activity> handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init() runs, so subclasses can post to the handler from init().
        handler = new DefaultWeakHandler<>(this, this);
        // setContentView(View) gives the view match-parent size, so this blank view covers the
        // whole window and catches every tap.
        View contentView = new View(this);
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityStop();
            }
        });
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("-----onNewIntent--");
        // The instance is reused here, and only a missing handler is recreated; an existing one
        // keeps its queued messages.
        if (handler == null) {
            handler = new DefaultWeakHandler<>(this, this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, whether it was triggered by a tap or by the subclass.
        ShareManager.getInstance().detach();
        overridePendingTransition(R.anim.wechat_act_enter, R.anim.wechat_act_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing reaches
            // handleMessage after destruction.
            handler.removeCallbacksAndMessages(null);
        }

    }


    public void log(String msg) {
        Logger.e("微信—share", msg);
    }


    protected abstract void init();

    protected abstract void onActivityStop();
}
