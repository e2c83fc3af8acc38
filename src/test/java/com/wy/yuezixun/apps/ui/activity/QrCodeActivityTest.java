/*
 * Checks the invite-poster screen with Robolectric. The first test logs in through StubBackend and
 * reads the user's QR text (erweima) from /incomeList. It lets the Mine tab run until the prefs
 * key "qrcode" holds that text, then waits for the poster view to draw a bitmap that decodes to
 * it. It then follows the toolbar share through the dialog into NativeShareActivity. The second
 * test checks that sharing overwrites an earlier saved poster file with a capture of the whole
 * screen. drawnCode and decode do the QR check: one records the bitmaps a view paints, the other
 * runs each through ZXing.
 */
package com.wy.yuezixun.apps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.StubBackend;
import com.wy.yuezixun.apps.ui.fragment.main.MineFragment;
import com.wy.yuezixun.apps.utils.FileUtils;
import com.wy.yuezixun.apps.utils.PrefsUtils;
import com.wy.yuezixun.apps.widget.CustomToolbar;
import com.wy.yuezixun.apps.wxapi.NativeShareActivity;
import com.wy.yuezixun.apps.wxapi.sdk.impl.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    /** The text of a QR code among the bitmaps the view draws, or null. */
    private static String drawnCode(View view) {
        // The canvas records bitmaps instead of painting them, so the view's draw pass yields the
        // raw images it uses; only these two drawBitmap overloads are intercepted, so images drawn
        // through other Canvas calls are not seen.
        final List<Bitmap> drawn = new ArrayList<>();
        // Math.max(1, ...) keeps the backing bitmap creatable when the view has not been laid out
        // and reports a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(bitmap);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        view.draw(canvas);
        // The first drawn bitmap that decodes wins, so an earlier background image without a code
        // does not hide the QR image.
        for (Bitmap bitmap : drawn) {
            String text = decode(bitmap);
            if (text != null) return text;
        }
        return null;
    }

    /** The text of the QR code in the bitmap, or null when it holds none. */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied row by row with stride equal to width into one ARGB array, the layout
        // RGBLuminanceSource reads; a 10x10 bitmap fills 100 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Test
    public void posterCarriesTheWalletCodeStraightAfterLoginAndIsSharedFromTheToolbar() {
        String uid = StubBackend.login().uid;
        String code = StubBackend.post("/incomeList", "uid", uid, "pageNo", 1)
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("erweima").getAsString();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction() // the Mine tab, where the QR route starts, loads the user's data
                .add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        // QrCodeActivity is built only once prefs hold the same erweima value the server returned
        // for this login, so the poster is checked against this session's code.
        StubBackend.waitFor(() -> code.equals(PrefsUtils.getInstance(RuntimeEnvironment.getApplication()).getString("qrcode", "")));

        QrCodeActivity page = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        View poster = page.findViewById(R.id.center_iv);
        // Polls because the poster is drawn later; it passes once any drawn bitmap decodes to
        // exactly the login's code.
        StubBackend.waitFor(() -> code.equals(drawnCode(poster)));

        CustomToolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals("分享", toolbar.rightView.getText().toString());
        toolbar.rightView.performClick();
        // Picking the share_wx_ll row must start NativeShareActivity and set the share image to
        // the shoutu.jpg poster path under IMAGE_DIR.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_ll).performClick();
        assertEquals(NativeShareActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FileUtils.getFile(page, FileUtils.IMAGE_DIR + "shoutu.jpg").getPath(),
                ShareManager.getInstance().getShareWebpageContent().getImage());
    }

    @Test
    public void shareWritesTheScreenOverThePosterAnEarlierSessionSaved() {
        QrCodeActivity page = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // A 10x10 file is saved at the poster path first, so the bounds check below can only pass
        // if the share click rewrote that file.
        File saved = FileUtils.saveBitmap(page, FileUtils.createFile(page, FileUtils.IMAGE_DIR + "shoutu.jpg"),
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ((CustomToolbar) page.findViewById(R.id.toolbar)).rightView.performClick();
        View screen = page.findViewById(R.id.root_ll);
        BitmapFactory.Options shared = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight from the file header, with no pixel
        // allocation.
        shared.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), shared);
        // A file still holding the 10x10 image gives "10x10", which differs from the laid-out
        // root_ll size; joining both sides as "WxH" reports both dimensions in one failure.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), shared.outWidth + "x" + shared.outHeight);
    }
}
