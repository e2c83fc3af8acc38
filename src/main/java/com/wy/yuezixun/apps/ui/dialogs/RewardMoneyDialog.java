/*
 * Shows a reward amount popup that cannot be cancelled, with no dimming and its own window
 * animation. The amount is animated and set when the dialog is created. 1800 ms later, result 0
 * goes to the OnItemLongClickListener; nothing here dismisses the popup, so closing it is up to
 * that listener.
 */
package com.wy.yuezixun.apps.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnItemLongClickListener;
import com.wy.yuezixun.apps.normal.base.BaseDialog;
import com.wy.yuezixun.apps.utils.ViewUtils;

public class RewardMoneyDialog extends BaseDialog {

    private TextView moneyView;
    private String money;
    private OnItemLongClickListener listener;

    public RewardMoneyDialog(@NonNull Context context,String reward,OnItemLongClickListener listener) {
        super(context);
        this.money = reward;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setDimAmount(0f);
        setWindowAnimations(R.style.dialog_anim_jiangli);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onContentReady() {
        moneyView = findViewById(R.id.jiangli_money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onDataReady();
    }

    @Override
    public void onDataReady() {
        ViewUtils.playNumberAnimation(getContext(),moneyView);
        moneyView.setText("" + money);
        moneyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onDialogResult(RewardMoneyDialog.this, 0);
            }
        }, 1800);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_jiangli;
    }

}
