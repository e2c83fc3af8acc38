/*
 * Promotional dialog that loads an image from a URL, makes a close button visible after half a
 * second, and opens a target page when the image is tapped. Both the close button and the image
 * report result 0 to the optional listener and then dismiss.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.ui.ActivityRouter;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.ToastUtils;

/**
 * App活动窗口
 *
 */

public class NoticeDialog extends BaseDialog {
    private ImageView adImage;
    private ImageView closeButton;
    private String imageUrl;
    private OnItemLongClickListener listener;
    private String targetUrl;

    public NoticeDialog(@NonNull Context context, String imageUrl,String targetUrl, OnItemLongClickListener listener) {
        super(context);
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        // onDataReady reads adImage and closeButton, so onContentReady must have bound them before
        // this call.
        onDataReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_activitys;
    }

    @Override
    public void onContentReady() {
        adImage = findViewById(R.id.d_activity_iv);
        closeButton = findViewById(R.id.d_close);
        // Caps the image at 80% of the screen width with a 3:4 height. The division runs before
        // the multiplication, so an 800 px width gives 266 × 4 = 1064 px rather than 1066.
        int width = (int) (ToastUtils.getScreenWidth(BaseApp.getInstance()) * 0.8);
        adImage.setMaxWidth(width);
        adImage.setMaxHeight(width / 3 * 4);

    }

    @Override
    public void onDataReady() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogResult(NoticeDialog.this, 0);
                }
                dismiss();
            }
        });

        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 500);

        if (!TextUtils.isEmpty(imageUrl)) {
            // Only URLs containing .gif or .GIF are loaded as animated GIFs with the source cached
            // on disk; any other spelling, such as .Gif, takes the plain load.
            if (imageUrl.contains(".gif") || imageUrl.contains(".GIF")) {
                Glide.with(BaseApp.getInstance()).load(imageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(adImage);
            } else {
                Glide.with(BaseApp.getInstance()).load(imageUrl).into(adImage);
            }
        }


        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens on whichever activity ActivityHolder reports as current, not on
                // the dialog's context. With an empty URL or no current activity, the tap only
                // reports the result and dismisses.
                if (!TextUtils.isEmpty(targetUrl)) {
                    if(ActivityHolder.getInstance().getCurrentActivity()!=null) {
                        ActivityRouter.openWebPage(ActivityHolder.getInstance().getCurrentActivity(), targetUrl);
                    }
                }
                if (listener != null) {
                    listener.onDialogResult(NoticeDialog.this, 0);
                }
                dismiss();
            }
        });

    }
}
