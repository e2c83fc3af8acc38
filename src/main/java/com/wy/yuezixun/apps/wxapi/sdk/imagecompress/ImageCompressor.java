/*
 * Configures and runs image downsampling. Setters return this so they can be chained; until
 * changed, the defaults are 612x816, JPEG, quality 80, and an "images" folder under the app cache
 * dir. Both compress methods delegate to ImageUtils with the current settings.
 */
package com.wy.yuezixun.apps.wxapi.sdk.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String cacheDir;

    public ImageCompressor(Context context) {
        // The directory is not created here; saveCompressed creates the parent directories when it
        // writes.
        this.cacheDir = context.getCacheDir().getPath() + File.separator + "images";
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        // Keeps the source name, so two sources with the same file name map to the same output
        // path and the later one overwrites the earlier.
        return compressToFile(imageFile, imageFile.getName());
    }

    public File compressToFile(File imageFile, String compressedFileName) throws IOException {
        return ImageUtils.saveCompressed(imageFile, maxWidth, maxHeight, compressFormat, quality,
                cacheDir + File.separator + compressedFileName);
    }

    public Bitmap compressToBitmap(File imageFile) throws IOException {
        // Returns the sampled and EXIF-rotated bitmap without writing anything to disk.
        return ImageUtils.decodeSampledBitmap(imageFile, maxWidth, maxHeight);
    }
}
