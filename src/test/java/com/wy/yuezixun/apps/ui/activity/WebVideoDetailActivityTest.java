/*
 * Runs the video detail screen against StubBackend. It takes the first item of channel 11's /video
 * list for a newly logged-in user and routes to the screen through ActivityRouter. It then checks
 * the WebView's loaded URL, its mixed-content setting and the toolbar title. Last, it calls the
 * page bridge's lookAll and expects a reward dialog showing the item's readPrice.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.widget.CustomToolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WebVideoDetailActivityTest extends WebTestBase {

    @Test
    public void videoOpensAndPaysItsRewardOnLookAllAlone() {
        Article video = firstOf("/video", "11");
        WebVideoDetailActivity screen = open(WebVideoDetailActivity.class, host -> ActivityRouter.openWebVideoDetail(host, video)).get();
        WebView web = screen.findViewById(R.id.detail_zixun_web);
        assertEquals(video.newArtUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(video.artTypName, ((CustomToolbar) screen.findViewById(R.id.toolbar)).titleText.getText().toString());

        bridge(web).lookAll(1);
        // The reward dialog appears only after the looper has run, so the test polls until
        // WebDetailActivityTest's counter reports exactly one reward dialog.
        StubBackend.waitFor(() -> WebDetailActivityTest.rewardDialogs() == 1);
        TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.jiangli_money);
        assertEquals(video.readPrice, money.getText().toString());
    }
}
