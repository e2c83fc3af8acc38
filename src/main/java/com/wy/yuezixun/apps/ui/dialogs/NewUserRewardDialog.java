/*
 * Shows a full-screen reward dialog whose background is an image that Glide loads from the given
 * URL. Tapping the share button, the close icon or the background dismisses it. A dismiss listener
 * reports result 0 to the OnItemLongClickListener, so every dismissal is reported the same way.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.ToastUtils;

public class NewUserRewardDialog extends BaseDialog {

    private TextView shareView;
    private ImageView dismissView;
    private ImageView bgView;
    private TextView moneyView;
    private String imageUrl;
    private OnItemLongClickListener listener;

    public NewUserRewardDialog(@NonNull Context context, String imgUrl, OnItemLongClickListener listener) {
        super(context);
        this.imageUrl = imgUrl;
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setSize(ToastUtils.getScreenWidth(context), ToastUtils.getScreenHeight(context));
        onDataReady();
    }

    @Override
    public void onContentReady() {
        dismissView = findViewById(R.id.dismiss);
        bgView = findViewById(R.id.reg_bg);
        moneyView = findViewById(R.id.reg_show_money);

        shareView = findViewById(R.id.share_btn);
        dismissView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The three cases fall through to one dismiss call; clicks from any other view id do
        // nothing here.
        switch (v.getId()) {
            case R.id.share_btn:
            case R.id.dismiss:
            case R.id.reg_bg:
                dismiss();

        }

    }

    @Override
    public void onDataReady() {
        // bgView must already be assigned by onContentReady, since the image load and the listener
        // setup both run during construction.
        Glide.with(getContext()).load(imageUrl).into(bgView);
        // Registering here replaces any OnDismissListener set earlier on this dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener)
                    listener.onDialogResult(NewUserRewardDialog.this, 0);

            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_newuser_reward;
    }

}
