/*
 * Shows the user's withdrawable balance and a grid of preset amounts, then sends a withdrawal
 * request for the chosen amount. initViews asks the presenter for withdrawal info. onWithdrawInfo
 * stores that info and builds the amount adapter, which both the grid click listener and the
 * withdraw button read. The button is disabled while a request is in flight. It is re-enabled on a
 * failed result, when the success dialog is dismissed by its click, or when back is pressed while
 * that dialog shows. A phone-binding broadcast patches the stored info, so a later tap can pass
 * the mobile check without a reload.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.withdraw.WithdrawAmountAdapter;
import com.wy.yuezixun.apps.bean.wallet.RechargeData;
import com.wy.yuezixun.apps.contract.account.WithdrawContract;
import com.wy.yuezixun.apps.mvp.presenter.WithdrawPresenter;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.normal.broadcast.BroadcastHelper;
import com.wy.yuezixun.apps.ui.dialogs.WithdrawSuccessDialog;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.ViewUtils;

import wy.prolib.widget.IGridView;

/**
 * 提现页面
 */
public class TiXianActivity extends BaseToolbarActivity implements WithdrawContract.WithdrawView {
    private TextView currentMoneyView;//当前金額
    private IGridView moneyGrid;//金額選擇
    private RechargeData withdrawInfo;//提現信息
    private TextView withdrawButton;//提現按鈕
    private WithdrawPresenter presenter;
    private WithdrawAmountAdapter moneyAdapter;
    private WithdrawSuccessDialog successDialog;

    @Override
    public void initViews() {
        // Subscribes to the broadcast handled in onActionReceived, which reports the result of the
        // BindPhoneActivity flow started from the withdraw button.
        registerActions("act_bindphone_success");
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleText.setText("提现");

        //提现按钮
        withdrawButton = findViewById(R.id.tixian_liji);

        // Created before loadWithdrawInfo below. Results come back through onWithdrawInfo and
        // onWithdrawResult because this activity is the presenter's view.
        presenter = new WithdrawPresenter(this);

        currentMoneyView = findViewById(R.id.tixian_current_money);
        moneyGrid = findViewById(R.id.tixian_gv);

        ViewUtils.initMoneyView(this, currentMoneyView);

        //加载提现信息
        presenter.loadWithdrawInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void setListeners() {
        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // moneyAdapter stays null until onWithdrawInfo arrives, so taps on the grid before
                // the info loads are ignored.
                if (moneyAdapter != null) {
                    moneyAdapter.selectPosition(position);
                }
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until withdrawal info has loaded and an amount is selected.
                if (withdrawInfo == null || moneyAdapter.getSelectedItem() == null) {
                    return;
                }

                if (!TextUtils.isEmpty(withdrawInfo.mobile)) {//手机号码不为空
                    try {
                        // Both amounts are strings parsed as floats. For example, remain "5.00"
                        // and selected "10" gives 10 > 5, so the insufficient-balance toast shows
                        // and no request is sent. A string that doesn't parse lands in the catch,
                        // is only logged, and leaves the button as it was.
                        float remain = Float.parseFloat(withdrawInfo.remain_money);
                        float selected = Float.parseFloat(moneyAdapter.getSelectedItem().money);
                        if (selected <= remain) {
                            // Disabling here blocks repeat submissions until onWithdrawResult or
                            // the success dialog turns the button back on.
                            withdrawButton.setClickable(false);
                            withdrawButton.setEnabled(false);
                            //请求提现
                            Logger.e("开始提现------");
                            // The amount is sent as the float's string form, so a selected "10"
                            // goes out as "10.0".
                            presenter.tixian(String.valueOf(selected), 1);
                        } else {
                            ToastUtils.showAt("提现余额不足!", Gravity.CENTER);
                        }
                    } catch (NumberFormatException exception) {
                        Logger.e("金额异常：" + exception.getMessage());
                    }
                } else {//没有绑定手机号码
                    // With no bound mobile the user is sent to binding. onActionReceived later
                    // fills mobile from the broadcast, so the next tap passes this check.
                    withdrawButton.setClickable(true);
                    withdrawButton.setEnabled(true);
                    startActivity(new Intent(TiXianActivity.this, BindPhoneActivity.class));
                }
            }
        });
    }

    @Override
    public void onWithdrawInfo(RechargeData data) {
        // Cached for the click handler's balance and mobile checks and for onActionReceived to
        // patch.
        withdrawInfo = data;
        ViewUtils.setMoneyText(currentMoneyView, data.remain_money + "");

        //设置到界面
        moneyAdapter = new WithdrawAmountAdapter(data.getMoneyData());
        // Each load installs a new adapter, so the reload after a successful withdrawal drops any
        // previous selection.
        moneyGrid.setAdapter(moneyAdapter);
    }

    @Override
    public void onWithdrawResult(boolean success, String msg) {
        Logger.e("提现成功回调:" + msg);
        if (success) {
            // The button stays disabled while this dialog is up. It is re-enabled only by the
            // dialog's click here or by onBackPressed.
            successDialog = new WithdrawSuccessDialog(TiXianActivity.this, msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提现成功
                    withdrawButton.setEnabled(true);
                    withdrawButton.setClickable(true);
                    successDialog.dismiss();
                }
            });
            successDialog.show();

            //刷新数据
            presenter.loadWithdrawInfo();
            // Besides reloading this screen's info, a broadcast is sent so other screens listening
            // for it can refresh the money they show.
            BroadcastHelper.sendAction(this, "act_click_sign_in_update_money");
        } else {
            // On failure the server message is shown and the button is re-enabled so the user can
            // retry.
            ToastUtils.showAt(msg, Gravity.CENTER);
            withdrawButton.setEnabled(true);
            withdrawButton.setClickable(true);
        }
    }

    @Override
    public void onError(String err) {

    }

    /**
     * 跳转到提现记录页面
     */
    public void toTixianRecord(View view) {
        startActivity(new Intent(this, TiXianRecordActivity.class));
    }

    @Override
    public void onActionReceived(Intent intent, String action) {
        super.onActionReceived(intent, action);
        // Only the cached info is changed. If the info has not loaded yet, the broadcast changes
        // nothing.
        if (action.equals("act_bindphone_success")) {
            Logger.e("绑定手机成功,改变状态");
            if (withdrawInfo != null) {
                withdrawInfo.firstTime = false;
                withdrawInfo.mobile = intent.getStringExtra("mobile");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the success dialog is open, back closes it and re-enables the button. Otherwise
        // back finishes the activity.
        if (successDialog != null && successDialog.isShowing()) {
            withdrawButton.setEnabled(true);
            withdrawButton.setClickable(true);
            successDialog.dismiss();
        } else {
            finish();
        }
    }
}
