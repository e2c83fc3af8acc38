/*
 * Runs the two share requests against the stub server for a newly logged-in user. Fetching the
 * share info for an article hands ShareContent to the callback, carrying the channel tag and the
 * article id. Reporting that content then calls the success callback. Reporting it again with
 * artID "0" calls the failure callback.
 */
package com.wy.yuezixun.apps.e;

import static org.junit.Assert.assertEquals;

import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.model.Article;
import com.wy.yuezixun.apps.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareRequestsTest {
    private final List<String> results = new ArrayList<>();

    /**
     * Records each outcome as a word, so the final check covers both the outcomes and their order.
     */
    private final ShareCallbacks.ShareResultCallback report = new ShareCallbacks.ShareResultCallback() {
        @Override public void onShareSuccess() { results.add("success"); }

        @Override public void onShareFailed() { results.add("failed"); }
    };

    @Test
    public void shareInfoIsFetchedThenReported() {
        StubBackend.login();

        Article article = new Article();
        article.artID = "1101";
        article.artTypID = "11";
        ShareContent[] content = new ShareContent[1];
        ShareRequests.shareArticle(article, "2", "weixin", sc -> content[0] = sc);
        // The reply is handled on the main looper, so the wait has to run the looper until the
        // callback has filled the slot.
        StubBackend.waitFor(() -> content[0] != null);
        assertEquals("weixin", content[0].shareTag);
        assertEquals("1101", content[0].artID);

        ShareRequests.reportShareInfo(content[0], report);
        // Each report is awaited before the next one is sent, so the result at index 0 belongs to
        // the first report.
        StubBackend.waitFor(() -> results.size() == 1);
        // The same content with artID "0" is answered as a failure by the stub server.
        content[0].artID = "0";
        ShareRequests.reportShareInfo(content[0], report);
        StubBackend.waitFor(() -> results.size() == 2);
        assertEquals(List.of("success", "failed"), results);
    }
}
