package com.wy.yuezixun.apps.e;

import static org.junit.Assert.assertEquals;

import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.LoginInfo;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.settings.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ResultCallback;
import http.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareRequestsTest {
    private final List<String> results = new ArrayList<>();

    private final ShareCallbacks.ShareResultCallback report = new ShareCallbacks.ShareResultCallback() {
        @Override public void onShareSuccess() { results.add("success"); }

        @Override public void onShareFailed() { results.add("failed"); }
    };

    @Test
    public void shareInfoIsFetchedThenReported() throws Exception {
        ShareTestSupport.backend();
        HttpHelper.post("http://server.example/login", new ResultCallback<CommonObjResp<LoginInfo>>() {
            @Override public void onResult(CommonObjResp<LoginInfo> r) { UserPrefs.getInstance().setUid(r.data.uid); }

            @Override public void onError(Exception e) { }
        }, Collections.singletonMap("code", "share-reports"), null, null);
        ShareTestSupport.await(() -> !UserPrefs.getInstance().getUid().isEmpty());

        Article article = new Article();
        article.artID = "1101";
        article.artTypID = "11";
        ShareContent[] content = new ShareContent[1];
        ShareRequests.shareArticle(article, "2", "weixin", sc -> content[0] = sc);
        ShareTestSupport.await(() -> content[0] != null);
        assertEquals("weixin", content[0].shareTag);
        assertEquals("1101", content[0].artID);

        ShareRequests.reportShareInfo(content[0], report);
        ShareTestSupport.await(() -> results.size() == 1);
        content[0].artID = "0";
        ShareRequests.reportShareInfo(content[0], report);
        ShareTestSupport.await(() -> results.size() == 2);
        assertEquals(List.of("success", "failed"), results);
    }
}
