/*
 * Builds a square picture in code, with the money text in red near the top and, when an invite
 * link is given, its QR code centred below. The share button opens a ShareDialog, and the chosen
 * platform tag comes back through onConfirm. onConfirm saves a snapshot of the on-screen view to a
 * file and hands its path to ShareManager. It reports the bask statistic first, and a share
 * statistic after a successful QQ or Qzone share.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.qrcode.QrCodeEncoder;
import com.wy.yuezixun.apps.widget.BaskIncomeImageView;

import java.io.File;

/**
 * 晒收入: a picture of the money (extra "money") above a QR code of the invite link (extra
 * "erweima"), shared as an image.
 */
public class BaskIncomeActivity extends BaseToolbarActivity implements OnDialogConfirmListener {
    private BaskIncomeImageView baskView;
    private String money;
    private String erweima;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bask_income;
    }

    @Override
    public void initExtra() {
        money = getIntent().getStringExtra("money");
        erweima = getIntent().getStringExtra("erweima");
    }

    @Override
    public void initView() {
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("晒收入");
        toolbar.rightView.setText("分享");
        toolbar.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(BaskIncomeActivity.this, true, BaskIncomeActivity.this).show();
            }
        });
        baskView = (BaskIncomeImageView) findViewById(R.id.bask_iv);
    }

    @Override
    public void initData() {
        // The canvas is 300dp square in pixels. On a 3x screen that is 900px, giving a text size
        // of 112.5px drawn centred at x 450 with its baseline at y 225. The QR code is asked for
        // at 450px and placed from y 300.
        int size = ToastUtils.dip2px(this, 300);
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DA4453"));
        paint.setTextSize(size / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // A missing money extra draws nothing rather than the text "null".
        canvas.drawText(money == null ? "" : money, size / 2f, size / 4f, paint);
        // No QR code is made for a missing or empty link; the picture then holds only the money.
        Bitmap qrCode = TextUtils.isEmpty(erweima) ? null : QrCodeEncoder.createQrCode(erweima, size / 2, Color.BLACK);
        if (qrCode != null) {
            // Centred horizontally using the bitmap's actual width, which need not equal the size
            // asked for.
            canvas.drawBitmap(qrCode, (size - qrCode.getWidth()) / 2f, size / 3f, null);
        }
        baskView.setBaskDrawable(new BitmapDrawable(getResources(), picture));
    }

    @Override
    public void onConfirm(Dialog dialog, final String tag) {
        dialog.dismiss();
        // What is shared is the view as drawn on screen, captured at this moment, not the bitmap
        // built in initData. If saving fails, the share ends silently.
        File file = FileUtils.saveBitmap(this, ToastUtils.viewToBitmap(baskView));
        if (file == null) return;
        // A saved picture goes the way the web bridge hands on its images: its path, flagged
        // isbase64.
        ShareContent content = new ShareContent(tag, "", "", file.getPath(), "", "");
        content.isbase64 = true;
        StatisticsApi.reportBaskIncome();
        ShareManager.getInstance().share(content, new SimpleShareCallback() {
            @Override
            public void onSuccess(String data) {
                // tag is the platform chosen in the dialog; only QQ and Qzone successes are
                // reported.
                if (tag.equals("qq") || tag.equals("qzone")) {
                    StatisticsApi.shareBask(tag);
                }
            }
        });
    }
}
