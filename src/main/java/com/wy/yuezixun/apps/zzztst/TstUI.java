/*
 * Test screen whose button handlers open other screens and try out a zip comment on an APK.
 * initExtra writes a fixed comment into aa.apk in the download directory given by StorageUtils.
 * readText reads a comment back through ApkUtils using only the context, logs it and shows it in a
 * toast. writeText passes on to performExtra. decodeBase64Bitmap stands apart from the screen as a
 * static helper.
 */
package com.wy.yuezixun.apps.zzztst;

import app.download.StorageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.BaseToolbarActivity;
import com.wy.yuezixun.apps.ui.activity.IncomeDetailsActivity;
import com.wy.yuezixun.apps.ui.activity.RankingActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianActivity;
import com.wy.yuezixun.apps.ui.activity.TiXianRecordActivity;
import com.wy.yuezixun.apps.utils.ApkUtils;
import com.wy.yuezixun.apps.utils.Logger;
import com.wy.yuezixun.apps.utils.ToastUtils;

import java.io.File;

public class TstUI extends BaseToolbarActivity {


    public void floatball(View v) {

        startActivity(new Intent(context, FloatBallUI.class));
    }

    /**
     * base64字符串转化成图片
     */
    public static Bitmap decodeBase64Bitmap(String imgStr) {
        // Stays null when decoding fails. Malformed Base64 throws and is caught below, and bytes
        // that are not an image make decodeByteArray return null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(imgStr, Base64.DEFAULT);
            bitmap =
                BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {

            e.printStackTrace();
            Logger.e("异常:" + e.getMessage());
        }

        return bitmap;
    }


    @Override
    public void initExtra() {
        super.initExtra();

        //向apk写zip内容
        String path = StorageUtils.getDownloadDir(context);
        Logger.e("path:" + path);


        // The directory string is joined directly to the name, so it must end with a separator for
        // the file to land inside that directory.
        File apkfile = new File(path + "aa.apk");

        // The comment text is a fixed literal, so each run of initExtra writes the same value.
        ApkUtils.writeZipComment(apkfile, "asda52156asdasd163546asd213");
    }

    public void writeText(View v) {
        performExtra();
    }

    public void readText(View v) {
        //从apk读zip内容
        String comment = ApkUtils.getZipComment(context);

        Logger.e("comment:" + comment);
        ToastUtils.showToast("获取zip内容：" + comment);

    }

    public void ranking(View v) {
        startActivity(new Intent(this, RankingActivity.class));
    }

    public void incomeDetail(View v) {
        startActivity(new Intent(this, IncomeDetailsActivity.class));
    }

    public void tixian(View v) {
        startActivity(new Intent(this, TiXianActivity.class));
    }

    public void tixianJiLu(View v) {
        startActivity(new Intent(this, TiXianRecordActivity.class));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.z_tstui_one;
    }
}
