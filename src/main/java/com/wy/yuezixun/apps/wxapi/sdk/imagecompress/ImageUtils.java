/*
 * Static helpers for ImageCompressor. The helpers decode an image at a reduced power-of-two sample
 * size, rotate it upright using its EXIF orientation, and can write the result to a file.
 * saveCompressed calls decodeSampledBitmap, which calls calculateSampleSize.
 */
package com.wy.yuezixun.apps.wxapi.sdk.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageUtils {

    private ImageUtils() {
        //This class is not publicly instantiable
    }

    /**
     * Creates the destination's parent directories, writes the decoded bitmap in the given format
     * and quality, and returns a File for destinationPath. Decode failures propagate as
     * IOException after the stream is closed.
     */
    static File saveCompressed(File imageFile, int reqWidth, int reqHeight,
                               Bitmap.CompressFormat compressFormat,
                               int quality, String destinationPath) throws IOException {
        FileOutputStream fileOutputStream;
        File tempFile = new File(destinationPath);
        File parentFile = tempFile.getParentFile();
        if (!parentFile.exists()) {//创建父目录
            parentFile.mkdirs();
        }
        fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            decodeSampledBitmap(imageFile, reqWidth, reqHeight)
                    .compress(compressFormat, quality, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }

    /**
     * Decodes in two passes. The bounds-only pass reads the dimensions without allocating pixels,
     * and the second pass decodes at the computed sample size.
     */
    static Bitmap decodeSampledBitmap(File imageFile, int reqWidth, int reqHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // A null here means the file is missing or not a decodable image.
        if (scaledBitmap == null) {
            throw new IOException("cannot decode " + imageFile.getAbsolutePath());
        }
        int orientation = new ExifInterface(imageFile.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        // Orientations other than the three rotations leave the identity matrix, so flips and
        // missing tags are not corrected.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        return scaledBitmap;
    }

    /**
     * Returns the largest power of two for which half of each dimension, divided by it, stays at
     * or above the requested size. For 4000 wide, 3000 high, with reqWidth 612 and reqHeight 816,
     * halves are 2000 and 1500: 1500/1>=816 and 2000/1>=612 gives 2, then 1500/2=750<816 stops, so
     * the result is 2. The result can therefore still exceed the requested size.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits are decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
