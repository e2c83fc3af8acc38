/*
 * Shows an overlay popup with an amount and two share buttons, WeChat and Moments, plus a close
 * button. A share tap passes the channel string to ShareCallback and leaves the popup open, while
 * close dismisses it. The constructor stores money and the callback and then sets the layout;
 * onContentReady looks up the views, sets the font and shows the amount.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.OverlayPopup;
import com.wy.yuezixun.apps.utils.ViewUtils;

public class SignShareDialog extends OverlayPopup {
    private String money;
    private TextView newUserMoneyText;
    private TextView weixinShareText,momentsShareText;
    private ImageView closeButton;
    private SignShareDialog.ShareCallback shareCallback;

    public SignShareDialog(Activity context, String money,ShareCallback shareCallback) {
        super(context);
        this.money = money;
        this.shareCallback = shareCallback;
        setContentView(R.layout.dialog_sign_sharemore);
        // Taps outside do not close the popup, so it closes only through the close button or from
        // outside code.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onContentReady() {
        newUserMoneyText = findViewById(R.id.sign_newuser_money);
        closeButton = findViewById(R.id.sign_close);
        weixinShareText = findViewById(R.id.sign_weixin_share);
        momentsShareText = findViewById(R.id.sign_weixintmline_share);
        weixinShareText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        momentsShareText.setOnClickListener(this);

        ViewUtils.setTypeface(getContext(),newUserMoneyText);
        // Concatenation turns a null money into the text "null".
        newUserMoneyText.setText(money+"");

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.sign_weixin_share:
                // Share taps do nothing without a callback, and the popup stays open either way.
                if (shareCallback!=null) shareCallback.share("weixin");
                break;
            case R.id.sign_weixintmline_share:
                if (shareCallback!=null) shareCallback.share("weixintmline");
                break;
            case R.id.sign_close:
                dismiss();
                break;
        }
    }

    /**
     * Gets "weixin" for the WeChat button or "weixintmline" for the Moments button.
     */
    public interface ShareCallback{
        void share(String channel);
    }
}
