/*
 * Shrinks a picture file in two steps: compress decodes it at a power-of-two sample size chosen
 * from the screen size, and compressToSize lowers JPEG quality in steps of 10 until the bytes fit
 * MAX_SIZE, then writes them to a file. compressToSize accepts the Bitmap compress returns,
 * including its null.
 */
package com.sollaza.businesscontrol.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：先按屏幕尺寸缩小解码，再按质量压缩到指定大小以内写入文件
 */
public class ZipImageUtil {

    /**
     * 压缩后的文件最大字节数
     */
    private static final int MAX_SIZE = 200 * 1024;

    /**
     * 按屏幕尺寸缩小解码图片；dm 会被填入屏幕尺寸。解码失败返回 null
     */
    public static Bitmap compress(Activity activity, DisplayMetrics dm, String path) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Taking the max with 1 keeps the loop finite if the metrics report 0.
        int reqWidth = Math.max(dm.widthPixels, 1);
        int reqHeight = Math.max(dm.heightPixels, 1);
        // The sample doubles while the next step would still be at least screen-sized: a 4000x3000
        // photo on a 1080x1920 screen grows to 2 (2000 >= 1080), then 1000 and 750 both fall
        // short, so it decodes at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 写入 outPath，质量逐步降低直到不超过 200KB（最低 10）；返回 outPath，bitmap 为 null 或写入失败返回 ""
     */
    public static String compressToSize(String outPath, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // At most eight re-encodes, from 90 down to 10; at 10 the data is kept even if it is still
        // over 200 KB.
        while (baos.size() > MAX_SIZE && quality > 10) {
            // Reset first so each attempt measures only its own bytes.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(outPath);
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, opening the stream below throws and
        // the method returns "".
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            // Returning inside try still runs finally, which closes the stream.
            return outPath;
        } catch (IOException e) {
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
