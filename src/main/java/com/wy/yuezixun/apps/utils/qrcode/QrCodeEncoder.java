/*
 * Turns text into a QR bitmap with ZXing. It encodes the text into a module matrix at the
 * requested pixel size, then copies that matrix pixel by pixel into an ARGB array.
 */
package com.wy.yuezixun.apps.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrCodeEncoder {

    /**
     * A square QR code of the content, dark modules in color on white; null when it can't be
     * encoded.
     */
    public static Bitmap createQrCode(String content, int sizePx, int color) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-Latin text such as Chinese be encoded, and MARGIN 1 keeps only a
        // one-module quiet zone around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // If the content is empty or a size is negative, encode throws
            // IllegalArgumentException, and the catch below turns that into null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int[] pixels = new int[sizePx * sizePx];
            for (int y = 0; y < sizePx; y++) {
                for (int x = 0; x < sizePx; x++) {
                    // The array is row-major, so pixel (x, y) sits at y * sizePx + x; with sizePx
                    // 300, pixel (2, 1) is index 302.
                    pixels[y * sizePx + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
