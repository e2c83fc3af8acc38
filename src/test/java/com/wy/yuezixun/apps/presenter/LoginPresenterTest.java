/*
 * Points the app at an address where nothing answers, then starts a login with a saved openid and
 * tokens. The test checks that the callback sees only showError, with neither showLoading nor
 * hideLoading. It also checks that the user does not count as logged in, so a failed connection is
 * not handled as a refused token.
 */
package com.wy.yuezixun.apps.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view2.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import http.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Test
    public void unreachableServerIsAnErrorNotARefusedToken() {
        // Nothing is expected to answer on port 1 of the loopback address, so the request fails
        // instead of getting a reply.
        HttpHelper.baseUrl = "http://127.0.0.1:1";
        final List<String> calls = new ArrayList<>();
        new LoginPresenter(new LoadingView() {
            public void showLoading() {
                calls.add("showLoading");
            }

            public void hideLoading() {
                calls.add("hideLoading");
            }

            public void showError(String msg) {
                calls.add("showError");
            }

            public void onAuthCancel() {
            }
        }).login("", "o_saved_openid_2", "at", "rt", "u");
        // Waits only for the first callback; the exact comparison that follows would fail on any
        // loading call, before or after the error.
        StubBackend.waitFor(() -> !calls.isEmpty());
        assertEquals("[showError]", calls.toString());
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
