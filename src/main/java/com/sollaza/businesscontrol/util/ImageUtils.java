/*
 * Scales a bitmap toward a target size with a Matrix. It returns the same bitmap untouched when
 * both sides are already strictly smaller than the target.
 */
package com.sollaza.businesscontrol.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.math.BigDecimal;

public class ImageUtils {

    /**
     * 按照比例缩小图片
     * @param bitmap 原图片
     * @param width 指定的宽
     * @param height 指定的高
     * @param isAdjust 是否保持原图宽高比（取较小的缩放比例）
     * @return
     */
    public static Bitmap reducePhoto(Bitmap bitmap, int width, int height, boolean isAdjust) {
        if(bitmap.getWidth() < width && bitmap.getHeight() < height){
            return bitmap;
        }

        // Each scale is target over source, cut to four decimals and rounded down, so a scaled
        // side never exceeds its target.
        float w_scale = new BigDecimal(width).divide(new BigDecimal(bitmap.getWidth()),4, BigDecimal.ROUND_DOWN).floatValue();
        float h_scale = new BigDecimal(height).divide(new BigDecimal(bitmap.getHeight()),4, BigDecimal.ROUND_DOWN).floatValue();

        // For example, 1000x500 into 400x400 gives scales of 0.4 and 0.8; both axes then use 0.4,
        // giving a 400x200 result.
        if (isAdjust) {
            if (!(w_scale < h_scale)) {
                w_scale = h_scale;
            }
            h_scale = w_scale;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(w_scale, h_scale); // 长和宽放大缩小的比例

        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);

        return resizeBmp;
    }
}
