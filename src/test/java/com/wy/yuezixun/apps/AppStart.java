package com.wy.yuezixun.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.wy.yuezixun.apps.ui.SplashActivity;
import com.wy.yuezixun.apps.wxapi.WXEntryActivity;
import com.wy.yuezixun.stub.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not part of the test suite): Robolectric is the host. It runs the launcher activity with
 * the backend stand-in on loopback, lets the app's own start flow run, plays the WeChat app's part
 * when the login screen asks for it, and prints what each screen that opens shows.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubBackend.start();
        StubBackend.installWeChat();

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = open(shadowOf(screen).getNextStartedActivity());
        print(screen);

        // the login button asks WeChat for a code; the WeChat app stand-in answers as WeChat would
        screen.findViewById(R.id.login_wechat).performClick();
        Activity entry = open(shadowOf(screen).getNextStartedActivity());
        WeChatApp.answer(shadowOf(entry).getNextStartedActivity(), (WXEntryActivity) entry, BaseResp.ErrCode.ERR_OK);
        Activity login = screen;
        StubBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        screen = open(shadowOf(login).getNextStartedActivity());
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        print(screen);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("   dialog: " + texts);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
