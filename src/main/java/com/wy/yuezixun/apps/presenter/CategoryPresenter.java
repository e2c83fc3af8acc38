/*
 * Holds one of two view kinds, chosen by the constructor, and posts the channel request with the
 * stored uid. Each constructor sets only one field. Both the success branch and fail check
 * extraItemsView first, so each reply goes to whichever view was given.
 */
package com.wy.yuezixun.apps.presenter;

import com.wy.yuezixun.apps.api.ApiUrls;
import com.wy.yuezixun.apps.api.CommonObjResp;
import com.wy.yuezixun.apps.api.request.UserReq;
import com.wy.yuezixun.apps.model.CategoryType;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.UserPrefs;
import com.wy.yuezixun.apps.view.ListView;
import com.wy.yuezixun.apps.view2.ListContracts;

import java.util.List;

import app.callback.ResultCallback;
import http.HttpHelper;

/**
 * Loads the channel list: loadArticleChannels the article channels for an ExtraItemsView, loadVideoChannels the
 * video channels for an ItemsView. Replies arrive on the main thread.
 */
public class CategoryPresenter implements ListView {

    /**
     * Set only by the first constructor; when it is non-null, every reply goes here.
     */
    private ListContracts.ExtraItemsView extraItemsView;
    /**
     * Set only by the second constructor; it is used only when extraItemsView is null.
     */
    private ListContracts.ItemsView itemsView;

    public CategoryPresenter(ListContracts.ExtraItemsView view) {
        extraItemsView = view;
    }

    public CategoryPresenter(ListContracts.ItemsView view) {
        itemsView = view;
    }

    @Override
    public void loadArticleChannels() {
        load(ApiUrls.ART_CATE_URL);
    }

    @Override
    public void loadVideoChannels() {
        load(ApiUrls.VIDEO_CATE_URL);
    }

    private void load(String url) {
        HttpHelper.post(url, new ResultCallback<CommonObjResp<List<CategoryType>>>() {
            @Override
            public void onResult(CommonObjResp<List<CategoryType>> resp) {
                // An error code and a 200 reply without data both fail with return_msg.
                if (!"200".equals(resp.err_code) || resp.data == null) {
                    fail(resp.return_msg);
                } else if (extraItemsView != null) {
                    // Channels go to showExtraItems for an ExtraItemsView and to showItems
                    // otherwise; the list is passed on as received.
                    extraItemsView.showExtraItems(resp.data);
                } else {
                    itemsView.showItems(resp.data);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reach the same view as refused replies, with the exception
                // message.
                fail(e.getMessage());
            }
        }, new UserReq(UserPrefs.getInstance().getUid()), BaseApp.getInstance(), null);
    }

    private void fail(String msg) {
        if (extraItemsView != null) {
            extraItemsView.onError(msg);
        } else {
            itemsView.onError(msg);
        }
    }
}
