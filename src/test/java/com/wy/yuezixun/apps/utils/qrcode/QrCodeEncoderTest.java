package com.wy.yuezixun.apps.utils.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    /** The text of the QR code in the bitmap, or null when it holds none. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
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
    public void encodesTheTextInTheGivenColourAndSize() {
        String text = "http://127.0.0.1/web/index.html?invite_code=YZ10001&名=阅";
        Bitmap qr = QrCodeEncoder.createQrCode(text, 300, Color.parseColor("#ff6565"));
        assertEquals(300, qr.getWidth());
        assertEquals(300, qr.getHeight());
        assertEquals(text, decode(qr));
        // The quiet zone is white; the top-left finder pattern starts inside it in the colour.
        assertEquals(Color.WHITE, qr.getPixel(0, 0));
        assertEquals(Color.parseColor("#ff6565"), qr.getPixel(20, 20));
    }

    @Test
    public void nothingToEncodeGivesNull() {
        assertNull(QrCodeEncoder.createQrCode("", 300, Color.BLACK));
    }
}
