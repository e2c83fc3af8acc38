/*
 * Binds a mixed list of rows for a recycler view. Rows of type 0 are cast to VideoItem and show a
 * cover image, title, optional read price and read count, while rows of type 6 only register a
 * refresh control for clicks. The constructor maps each type code to a layout, convert fills one
 * recycled holder per row, and removeRefreshItem drops the first type 6 row from the adapter's
 * data list.
 */
package com.wy.yuezixun.apps.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.video.item.VideoItem;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.settings.ShareConstants;
import com.wy.yuezixun.apps.utils.ChannelUtils;

import java.util.List;

import wy.prolib.recycler.adapter.BaseHolder;
import wy.prolib.recycler.adapter.BaseMultiTypeAdapter;

public class VideoListAdapter extends BaseMultiTypeAdapter<ShareConstants, BaseHolder> {

    public VideoListAdapter(List<ShareConstants> data) {
        super(data);
        // These codes must match the getItemType values of the rows placed in the list: VideoItem
        // returns 0 and RefreshItem returns 6.
        addItemType(0, R.layout.wz_item_videolist_big);
        addItemType(6, R.layout.item_readhistroy);
    }

    @Override
    protected void convert(BaseHolder holder, final ShareConstants item) {
        int type = item.getItemType();
        switch (type) {
            case 0:
                // Precondition: every row reporting type 0 must be a VideoItem, or this cast
                // throws ClassCastException.
                final VideoItem videoItem = (VideoItem) item;
                final ImageView imageView = (ImageView) holder.getView(R.id.item_video_img);
                // Only the first picture is loaded, at 375x211; with no pictures no image is
                // requested and the row's earlier image is cleared.
                if (videoItem.getArticle().getArtPic().size() > 0) {
                    Glide.with(BaseApp.getInstance()).load(videoItem.getArticle().getArtPic().get(0)).asBitmap().override(375, 211).thumbnail(0.5f).into(imageView);
                } else {
                    Glide.clear(imageView);
                }
                // Prefixing with "" turns a null title into the text "null" instead of passing
                // null to setText.
                holder.setText(R.id.item_title, "" + videoItem.getArticle().artTitle);
                TextView textView = (TextView) holder.getView(R.id.item_readprice);
                // Both branches set visibility explicitly, so a recycled row never keeps the
                // previous row's price state.
                if (TextUtils.isEmpty(videoItem.getArticle().readPrice)) {
                    textView.setVisibility(View.GONE);
                } else {
                    String channel = ChannelUtils.getChannel(BaseApp.getInstance());
                    // Builds whose channel name contains "_hide" always hide the price, even when
                    // one is set.
                    if (channel.contains("_hide")) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(videoItem.getArticle().readPrice);
                    }
                }
                // readCount is an int, so an unset count still shows as 0 followed by the fixed
                // suffix.
                holder.setText(R.id.read_num, videoItem.getArticle().readCount + "阅读");
                holder.addOnClickListener(R.id.item_video_more);
                break;
            case 6:
                holder.addOnClickListener(R.id.refresh_read);
                break;
            default:
        }
    }

    /**
     * Removes only the first type 6 row and returns at once, so a second refresh row would remain;
     * nothing happens when data is null or holds no such row.
     */
    public void removeRefreshItem() {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemType() == 6) {
                    remove(i);
                    return;
                }
            }
        }
    }
}
