/*
 * Shows a poster that combines a fixed background image with a QR code encoded from the saved
 * "qrcode" preference, and lets the user share it. Glide loads the background into qrCodeView. The
 * QR bitmap is encoded as a task on QrCodeExecutor.EXECUTOR and comes back through handler to
 * handleMessage. The toolbar's share button captures rootLayout to shoutu.jpg, then opens a
 * ShareDialog whose onConfirm compresses that file and passes it to ShareManager. Because
 * onConfirm reads file, it only works after a capture has saved one. dialogDismissed and
 * loadingDialog together control a waiting dialog that shows while the page is paused during
 * sharing. The static helpers downsample and JPEG-compress bitmaps from files.
 */
package com.wy.yuezixun.apps.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.callback.OnDialogConfirmListener;
import com.wy.yuezixun.apps.callback.SimpleShareCallback;
import com.wy.yuezixun.apps.model.ShareContent;
import com.wy.yuezixun.apps.e.ShareManager;
import com.wy.yuezixun.apps.e.StatisticsApi;
import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.dialogs.ProgressDialog2;
import com.wy.yuezixun.apps.ui.dialogs.ShareDialog;
import com.wy.yuezixun.apps.utils.ActivityHolder;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.utils.qrcode.QrCodeExecutor;
import com.wy.yuezixun.apps.widget.QrCodeImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class QrCodeActivity extends BaseToolbarActivity implements OnDialogConfirmListener {
    private LinearLayout rootLayout;
    private RelativeLayout topLayout;
    private QrCodeImageView qrCodeView;//中间二维码图片
    private ImageView bottomImage;//二维码底部图片
    /**
     * Set by the share button and read by onConfirm for both the path and compression. ShareDialog
     * only opens once this file exists.
     */
    private File file;
    /**
     * Read in onContentReady before onDataReady uses it. An empty value means no QR code is
     * generated.
     */
    private String qrContent;

    /**
     * Replaced on every share-button tap and again in onConfirm, so it always holds the image most
     * recently prepared for sharing.
     */
    private Bitmap qrBitmap;

    private ProgressDialog2 loadingDialog;//等待页面
    /**
     * True means no waiting dialog should appear. It is false only from onConfirm until onResume
     * or the trim action sets it back.
     */
    private boolean dialogDismissed = true;

    @Override
    public void onContentReady() {
        // Lets onActionReceived close the waiting dialog when the trim action arrives.
        registerActions("act_on_trimmemeory");
        setToolbarIcon(R.drawable.icon_back_white, true, null);
        toolbar.titleView.setText("二维码收徒");
        rootLayout = findViewById(R.id.root_ll);
        topLayout = findViewById(R.id.top_rl);
        bottomImage = findViewById(R.id.bottom);
        qrCodeView = findViewById(R.id.center_iv);

        toolbar.rightView.setText("分享");
        toolbar.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap captures rootLayout and writes it to shoutu.jpg, over an existing file
                // too, so the poster shared is the one on screen now.
                qrBitmap = ToastUtils.viewToBitmap(rootLayout);
                File file = FileUtils.getFile(context, FileUtils.IMAGE_DIR + "shoutu.jpg");
                if (file.exists()) {
                    Logger.e("文件已经存在");
                    QrCodeActivity.this.file = FileUtils.saveBitmap(context, file, qrBitmap);
                } else {
                    Logger.e("文件不存在");
                    QrCodeActivity.this.file = FileUtils.saveBitmap(context,
                            FileUtils.createFile(context, FileUtils.IMAGE_DIR + "shoutu.jpg"), qrBitmap);
                }
                // The share dialog opens only if saving returned a file that exists, so a failed
                // save just does nothing.
                if (!isFinishing()) {
                    if (QrCodeActivity.this.file != null && QrCodeActivity.this.file.exists()) {
                        new ShareDialog(QrCodeActivity.this, true, QrCodeActivity.this).show();
                    }
                }
            }
        });
        qrContent = PrefsUtils.getInstance(BaseApp.getInstance()).getString("qrcode", "");
    }

    @Override
    public void onDataReady() {
        //加载二维码底图
        Glide.with(this).load(R.drawable.v2_qrcode_c_img)
                .override(1080, 1920)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (resource != null) {
                            qrCodeView.setImageDrawable(resource);
                        }
                    }
                });
        //生成二维码
        if (!TextUtils.isEmpty(qrContent)) {
            QrCodeExecutor.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The code is 150dp wide, converted to pixels for this screen, and drawn in
                    // the given colour.
                    Bitmap qrcode = com.wy.yuezixun.apps.utils.qrcode.QrCodeEncoder.createQrCode(qrContent,
                            ToastUtils.dip2px(context, 150),
                            Color.parseColor("#ff6565"));
                    // If encoding returns null, no message is sent and the poster stays without a
                    // code.
                    if (qrcode != null) {
                        Message msg = Message.obtain();
                        msg.what = 10;
                        msg.obj = qrcode;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Bitmap qrcode = (Bitmap) msg.obj;
                // Message code 10 is the only one handled here; the bitmap goes to setQrCode,
                // apart from the background drawable.
                qrCodeView.setQrCode(new BitmapDrawable(qrcode));
                break;
        }
        // Every message, code 10 included, is still passed on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onConfirm(final Dialog dialog, final String tag) {

        // The click is counted for every platform before sharing, whatever the outcome.
        StatisticsApi.reportStatistics("http://backend.example/statistics/erweimaShareClick", tag, "二维码全平台点击");
        // Reset so that the next onPause, when the share target comes to the front, can show the
        // waiting dialog. It stays set until then, so a pause before any share shows none.
        dialogDismissed = false;
        try {
            // qrBitmap gets a compressed copy of the saved file, or a fresh capture of rootLayout
            // if reading it fails.
            qrBitmap = new com.wy.yuezixun.apps.wxapi.sdk.imagecompress.ImageCompressor(this).compressToBitmap(file);
            Logger.e("压缩走你---");
        } catch (IOException e) {
            qrBitmap = ToastUtils.viewToBitmap(rootLayout);
        }
        // The share paths read the saved poster file, as for the web page's shared images.
        ShareContent content = new ShareContent(tag, "", "", file.getPath(), "", "");
        // Alongside the file path, the share content carries the compressed bitmap and the
        // isbase64 flag.
        content.isbase64 = true;
        content.imgBitmap = qrBitmap;

        ShareManager.getInstance().share(content, new SimpleShareCallback() {
            @Override
            public void onSuccess(String media) {
                super.onSuccess(media);
                if (!QrCodeActivity.this.isFinishing()) {
                    // The dialog is dismissed but the reference is kept. That blocks another from
                    // being created in onPause until onResume clears it.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                if (tag.equals("qq") || tag.equals("qzone"))
                    StatisticsApi.reportStatistics("http://backend.example/statistics/erweimaShare", tag, "二维码qq、qzone分享成功");
            }

            @Override
            public void onCancel(String media) {
                super.onCancel(media);
                if (!QrCodeActivity.this.isFinishing()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        // The platform picker closes after the share has been handed to ShareManager.
        if (!isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a pause after onConfirm, with no dialog yet and the page not finishing, schedules
        // the waiting dialog.
        if (loadingDialog == null && !dialogDismissed && !isFinishing() && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If onResume runs within the 200 ms delay, this check cancels the dialog.
                    if (dialogDismissed) return;
                    // The dialog is attached to whatever activity is on top, since the share
                    // target may now be in front.
                    loadingDialog = ProgressDialog2.create(
                    		ActivityHolder.getInstance().getTopActivity())
                            .setMessage("");
                    loadingDialog.show();
                }
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back closes the waiting dialog, or keeps one still pending from showing, and
        // keeps it from reappearing until the next onConfirm.
        dialogDismissed = true;
        if (!isFinishing() && loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActionReceived(Intent intent, String action) {
        super.onActionReceived(intent, action);
        // The trim action closes the waiting dialog and blocks it from returning until the next
        // onConfirm.
        if (action.equals("act_on_trimmemeory")) {
            Logger.e("收到----");
            if (loadingDialog != null) {
                dialogDismissed = true;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        if (file != null) {
            
        }
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    /**
     * Decodes filePath downsampled toward requestWidth x requestHeight and returns the bitmap, or
     * null if the file is missing or reading fails. When delete is true, the source is removed
     * only after a decode was attempted on an existing file.
     */
    public static Bitmap decodeSampledFile(String filePath,
                                           int requestWidth,
                                           int requestHeight, boolean delete) {
        Bitmap result = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, which calculateSampleSize then uses.
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, opts);

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = calculateSampleSize(opts, requestWidth, requestHeight);

        File file = new File(filePath);
        FileInputStream input = null;
        if (file != null) {
            try {
                if (file.exists()) {
                    input = new FileInputStream(file);
                    result = BitmapFactory.decodeStream(input, null, opts);
                    if (delete) {
                        //删除源文件
                        file.delete();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Produces a bitmap exactly requestWidth wide, with the height scaled to keep the aspect
     * ratio, and then JPEG-compressed toward maxKb.
     */
    public static Bitmap decodeScaledFile(String filePath,
                                          int requestWidth,
                                          int maxKb, int quality) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        // Example: for a 2000x3000 source and requestWidth 500, rqHeight is 3000*500/2000 = 750.
        // calculateSampleSize then gives round(2000/500) = 4, so the file decodes at 500x750.
        int rqHeight = srcHeight * requestWidth / srcWidth;

        opts.inSampleSize = calculateSampleSize(opts, requestWidth, rqHeight);
        opts.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeFile(filePath, opts);
        // Scaled to requestWidth x rqHeight, so the source aspect ratio is kept.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(srcBitmap, requestWidth, rqHeight, false);
        return compressBitmap(scaleBitmap, maxKb, quality);
    }

    /**
     * Returns the bitmap decoded back from the final JPEG bytes, so it shows the compression loss.
     * Its memory use still depends on pixel count, not on the byte size.
     */
    private static Bitmap compressBitmap(Bitmap bitmap,
                                         int maxKb,
                                         int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass uses quality, and retries count down from quality minus 10. With
        // quality 90 and maxKb 100, retries run at 80, 70, 60 and so on until the size fits or
        // the next step would go below 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        int currentQuality = quality;
        // Integer division rounds the size down to whole kilobytes. With maxKb 100, anything under
        // 101*1024 bytes stops the loop.
        while (baos.toByteArray().length / 1024 > maxKb && currentQuality >= 10) {
            currentQuality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
        }
        ByteArrayInputStream input = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(input, null, null);
    }

    /**
     * Returns 1 when the image already fits within the request. Otherwise it divides the shorter
     * side by the matching requested side and rounds.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int requestWidth, int requestHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > requestHeight || width > requestWidth) {
            // Example: a 4000x3000 image with a 1000x750 request is wider than tall, so the result
            // is round(3000/750) = 4.
            if (width > height) {
                sampleSize = Math.round((float) height / requestHeight);
            } else {
                sampleSize = Math.round((float) width / requestWidth);
            }
        }
        return sampleSize;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_qrcode;
    }

}
