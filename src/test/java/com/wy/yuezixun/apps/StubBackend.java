package com.wy.yuezixun.apps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wy.yuezixun.apps.presenter.LoginPresenter;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view2.LoadingView;
import com.wy.yuezixun.stub.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import http.HttpHelper;

/**
 * Test helper: the backend stand-in on a loopback port (one per JVM), the app pointed at it, and
 * a wait that runs the main looper until HTTP replies have been handled.
 */
public class StubBackend {
    private static StubServer server;

    public static void start() {
        try {
            if (server == null) {
                server = StubServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HttpHelper.baseUrl = server.baseUrl();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Logs in with a WeChat code through the app's LoginPresenter and waits for the saved user. */
    public static void login(String code) {
        final String before = UserPrefs.getInstance().getUid();
        new LoginPresenter(new LoadingView() {
            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void showError(String msg) {
            }

            public void onAuthCancel() {
            }
        }).onShareResult(code, "", "", "", "");
        waitFor(() -> !UserPrefs.getInstance().getUid().equals(before));
    }
}
