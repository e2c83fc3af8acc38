package com.wy.yuezixun.apps.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.wy.yuezixun.apps.normal.BaseApp;

import java.io.File;

/**
 * Toasts plus the small screen, clipboard, link and bitmap helpers the screens share.
 */
public class ToastUtils {

    public static void show(String msg) {
        showAt(msg, 0);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    /**
     * A short toast on the application context at gravity (0 keeps the default place). Called
     * off the main thread (as the JS bridge does), it is posted to the main looper.
     */
    public static void showAt(final String msg, final int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAt(msg, gravity);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(String text, Context context) {
        copyToClipboard(text, context);
    }

    /**
     * The clipboard's text; "" when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * The query parameter name of url, or null.
     */
    public static String getUrlParam(String url, String name) {
        return url == null ? null : Uri.parse(url).getQueryParameter(name);
    }

    public static String getQueryParam(String url, String name) {
        return getUrlParam(url, name);
    }

    /**
     * Opens url with the app that handles it (QQ for its mqq links); false when none does.
     */
    public static boolean openQQUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            Logger.e("openQQUrl failed:" + e.getMessage());
            return false;
        }
    }

    public static boolean openQQGroupUrl(Activity activity, String url) {
        return openQQUrl(activity, url);
    }

    public static boolean openQQChatUrl(Activity activity, String url) {
        return openQQUrl(activity, url);
    }

    /**
     * Opens QQ's join page for the group with this key.
     */
    public static boolean joinQQGroup(Activity activity, String key) {
        return openQQUrl(activity, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    /**
     * Opens a QQ chat with the QQ number qq.
     */
    public static boolean openQQFriend(Activity activity, String qq) {
        return openQQUrl(activity, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    /**
     * The system page for this app's notifications (its app details before Android 8).
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Draws view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the image file at path, scaled down by powers of two while it stays at least
     * width x height.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Like decodeBitmap for an image given as base64 text. A path to a saved file is accepted
     * too (shared base64 images are saved before they reach here).
     */
    public static Bitmap base64ToBitmap(String base64, int width, int height) {
        if (base64 == null) {
            return null;
        }
        if (new File(base64).isFile()) {
            return decodeBitmap(base64, width, height);
        }
        byte[] bytes = Base64ImageSaver.decode(base64);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int size = 1;
        while (width > 0 && height > 0
                && options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
            size *= 2;
        }
        return size;
    }
}
