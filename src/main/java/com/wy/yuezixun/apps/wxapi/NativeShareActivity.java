/*
 * Sends the current share content to one fixed messaging app through the system send intent, and
 * reports start, error and cancel to the ShareManager callback proxy. init checks that the client
 * is installed, then share picks a target screen from the share tag: the chat tag sends text or an
 * image, and the timeline tags need an image and put the text on the clipboard. An image comes
 * from a local file, a download, or a QR code built from the URL on a background executor. Every
 * image path ends in attachFile, which posts message 200 so that handleMessage starts the intent.
 * The stopped flag, set in onStop, is read by onResume and by the five-second timeout to tell
 * whether the user has left for the share app.
 */
package com.wy.yuezixun.apps.wxapi;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wy.yuezixun.apps.normal.BaseApp;
import com.wy.yuezixun.apps.ui.dialogs.NativeDialog;
import com.wy.yuezixun.apps.utils.qrcode.QrCodeEncoder;
import com.wy.yuezixun.apps.utils.qrcode.QrCodeUtils;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;
import com.wy.yuezixun.apps.wxapi.sdk.IWeChatActivity;
import com.wy.yuezixun.apps.wxapi.sdk.constants.WeChatConstants;
import com.wy.yuezixun.apps.wxapi.sdk.model.ShareImage;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;

import java.io.File;
import java.io.FileNotFoundException;

public class NativeShareActivity extends IWeChatActivity {
    /**
     * Built step by step across share, shareImage and attachFile, and must be complete before
     * message 200 is handled.
     */
    private Intent shareIntent;
    /**
     * Set true in onStop and never reset in this class.
     */
    private boolean stopped = false;

    @Override
    protected void init() {
        // onStart is reported before the install check, so a missing client produces onStart
        // followed by onError.
        ShareManager.getInstance().getCallbackProxy().onStart(
                ShareManager.getInstance().getShareWebpageContent().getShareTag());
        if (!BaseApp.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            ShareManager.getInstance().getCallbackProxy().onError(
                    ShareManager.getInstance().getShareWebpageContent().getShareTag(), "未安装微信客户端");
            finish();
            return;
        }
        share();
    }

    private void share() {
        Logger.e("开始原生分享了----");
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.tencent.mm");
        // Tags other than the three matched below take neither branch, so nothing is launched from
        // this method.
        if (ShareManager.getInstance().getShareWebpageContent().getShareTag().equals(
                "weixin")) {
            shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            // A non-empty image goes to the image path; otherwise the content is sent as plain
            // text.
            if (!TextUtils.isEmpty(ShareManager.getInstance().getShareWebpageContent().getImage())) {
                shareImage();
            } else {
                shareIntent.setType("text/plain");
                String title = ShareManager.getInstance().getShareWebpageContent().getContent();
                String url = ShareManager.getInstance().getShareWebpageContent().getUrl();
                // Example: content "Hi" and url "u" give "Hi\nu"; an empty url leaves just "Hi",
                // with no trailing newline.
                url = TextUtils.isEmpty(url) ? "" : "\n" + url;
                String mixContent = title + url;
                shareIntent.putExtra(Intent.EXTRA_TEXT, mixContent);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                // The text path needs no file, so it posts the launch message at once.
                handler.sendEmptyMessage(200);
            }

        } else if (ShareManager.getInstance().getShareWebpageContent().getShareTag().equals(
                "weixintimeline") || ShareManager.getInstance().getShareWebpageContent().getShareTag().equals(
                "weixintmline")) {
            shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            // The timeline screen is only used with an image; without one, an error is reported
            // and the activity finishes before any intent is sent.
            if (TextUtils.isEmpty(ShareManager.getInstance().getShareWebpageContent().getImage())) {
                ShareManager.getInstance().getCallbackProxy().onError(
                        ShareManager.getInstance().getShareWebpageContent().getShareTag(), "仅支持图片分享到朋友圈");
                finish();
                return;
            }
            String title = ShareManager.getInstance().getShareWebpageContent().getContent();
            String url = ShareManager.getInstance().getShareWebpageContent().getUrl();
            url = TextUtils.isEmpty(url) ? "" : "\n" + url;
            String mixContent = title + url;
            // The same text also goes to the clipboard below, so the user can paste it into the
            // post.
            shareIntent.putExtra("Kdescription", mixContent);
            try {
                // Above HONEYCOMB the content ClipboardManager is used, and older devices use the
                // text one; any exception is swallowed so that a clipboard failure does not stop
                // the share.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("data", mixContent);
                    cmb.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager cmb =
                            (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(mixContent);
                }
            } catch (Exception ignored) {
            }
            // The same action was already set when the intent was built.
            shareIntent.setAction(Intent.ACTION_SEND);
            shareImage();
        }
    }

    private void shareImage() {
        // Both read and write storage permissions are needed; they are only checked here, not
        // requested, and missing either one reports an error and finishes.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareIntent.setType("image/*");
            // isSaved selects the QR route: the URL is encoded on QrCodeUtils.EXECUTOR off the
            // main thread, and the bitmap comes back to handleMessage as message 10.
            if (ShareManager.getInstance().getShareWebpageContent().isSaved()) {
                Logger.e("需要链接生成二维码:" + ShareManager.getInstance().getShareWebpageContent().getUrl());
                //需要生成二维码
                QrCodeUtils.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The code is 200dp square, converted to pixels for this screen.
                        Bitmap qrBitmap=  QrCodeEncoder.createQrCode(ShareManager.getInstance().getShareWebpageContent().getUrl(),
                                QrCodeUtils.dip2px(NativeShareActivity.this,200f) ,Color.BLACK);
                        final Message message=Message.obtain();
                        message.what = 10;
                        message.obj=qrBitmap;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }

                    }
                });
            } else {
                Logger.e("不不不需要链接生成二维码");
                // A missing image is first downloaded into the image directory; on success it is
                // attached, and on failure the message is passed to onError and the activity
                // finishes.
                if (ShareManager.getInstance().getShareWebpageContent().isImageMissing()) {
                    log("网络图片资源需要下载的哦!");
                    ShareManager.getInstance().getShareWebpageContent().saveImage(FileUtils.getDirPath(this,
                            FileUtils.DIR_IMAGE), new ShareImage.ImageSaveCallback() {
                        @Override
                        public void onSuccess(File imgFile) {
                            attachFile(imgFile);
                        }

                        @Override
                        public void onFailure(String msg) {
                            ShareManager.getInstance().getCallbackProxy().onError(
                                    ShareManager.getInstance().getShareWebpageContent().getShareTag(), msg);
                            finish();
                        }
                    });
                } else {
                    log("本地资源直接分享");
                    log("权限正常");
                    attachFile(ShareManager.getInstance().getShareWebpageContent().getImageFile());
                }
            }
        } else {
            log("没有sdcard的读写权限");
            ShareManager.getInstance().getCallbackProxy().onError(
                    ShareManager.getInstance().getShareWebpageContent().getShareTag(),
                    "have not read and write permission !");
            finish();
        }
    }

    private void attachFile(File imgFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // If the insert fails, the helper returns an empty string, so the parsed URI is empty.
            String path = insertImageToMediaStore(this, imgFile.getPath());
            uri = Uri.parse(path);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imgFile);
        }
        Logger.e("原生路径:" + imgFile.getPath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Launching goes through message 200, the same way as the text path.
        handler.sendEmptyMessage(200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("----onResume---");
        // A resume after a stop means the user came back from the share app. This counts as a
        // cancel only when the current listener's type is TYPE_IMAGE.
        if (stopped && ShareManager.getInstance().getCurrentListener() != null && ShareManager
                .getInstance().getCurrentListener().getType() == WeChatConstants.TYPE_IMAGE) {
            onActivityStop();
        }
    }

    @Override
    protected void onActivityStop() {
        //回调取消
        if (ShareManager.getInstance().getCallbackProxy() != null) {
            ShareManager.getInstance().getCallbackProxy().onCancel(
                    ShareManager.getInstance().getShareWebpageContent().getShareTag());
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        log("onStop_WXEntryActivity_stop");
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the early finish calls on the error paths.
        ShareManager.getInstance().detach();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 200 starts the prepared intent; message 10 carries the QR bitmap made on the
        // executor.
        if (msg.what == 200) {
            launchShareIntent();
        }else if(msg.what==10)
        {
            final Bitmap qrCode= (Bitmap) msg.obj;
            if(!TextUtils.isEmpty(ShareManager.getInstance().getShareWebpageContent().getContent())&&!TextUtils.isEmpty(ShareManager.getInstance().getShareWebpageContent().getUrl())) {
                // Copies content, a newline and the url, for example "Hi\nu".
                ToastUtils.copyText(ShareManager.getInstance().getShareWebpageContent().getContent()+"\n"+ShareManager.getInstance().getShareWebpageContent().getUrl(),this);

                // Timeline tags first show a dialog: cancel reports onCancel and finishes, and OK
                // saves and attaches the QR image. The chat tag saves and attaches it right away.
                if (ShareManager.getInstance().getShareWebpageContent().getShareTag().equals(
                        "weixintimeline") || ShareManager.getInstance().getShareWebpageContent().getShareTag().equals(
                        "weixintmline")) {
                    NativeDialog.create(this).setMsg("已为您复制了分享信息").setTitle("朋友圈分享").setCancelButton("取消",
                            new NativeDialog.OnButtonClickListener() {

                                @Override
                                public void onButtonClick(NativeDialog dialog, View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    //回调取消
                                    if (ShareManager.getInstance().getCallbackProxy() != null) {
                                        ShareManager.getInstance().getCallbackProxy().onCancel(
                                                ShareManager.getInstance().getShareWebpageContent().getShareTag());
                                    }
                                    finish();
                                }
                            }).setOkButton("确定", new NativeDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(NativeDialog dialog, View view) {
                            // attachFile then posts message 200, so the launch happens after the
                            // dialog's OK.
                            File file=FileUtils.saveBitmap(NativeShareActivity.this,qrCode);
                            attachFile(file);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
                else {
                    File file = FileUtils.saveBitmap(this, qrCode);
                    attachFile(file);
                }
            }
            else
            {
                launchShareIntent();
            }
        }
        return true;
    }

    private void launchShareIntent() {
        // Only a delayed check follows; completion is inferred from the lifecycle, not from a
        // result.
        startActivity(shareIntent);
        if (handler != null) {
            // After 5000 ms, if onStop never ran and the activity is not finishing, the share app
            // is taken not to have opened; this is reported as a cancel and the activity finishes.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing() || stopped) {
                        return;
                    }
                    log("NativeShareActivity_分享超时???");
                    if (!isFinishing()) {
                        ShareManager.getInstance().getCallbackProxy().onCancel(
                                ShareManager.getInstance().getShareWebpageContent().getShareTag());
                    }
                    finish();
                }
            }, 5000);
        }
    }


    /**
     * insertImage copies the file into the image gallery and returns its content URI as a string;
     * a FileNotFoundException is printed and the empty string is returned instead.
     */
    private static String insertImageToMediaStore(Context context, String filePath) {
        String uriString = "";
        try {
            uriString =
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uriString;
    }
}
