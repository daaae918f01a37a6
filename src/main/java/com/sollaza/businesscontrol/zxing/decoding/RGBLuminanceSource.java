/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource by copying its ARGB pixels once, in the
 * constructor, into ZXing's RGBLuminanceSource and forwarding row and matrix reads to it.
 */
package com.sollaza.businesscontrol.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 从Bitmap取亮度，供ZXing识别图片中的二维码（the pixels go to ZXing's own RGBLuminanceSource）。
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final com.google.zxing.RGBLuminanceSource mSource;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so the array is packed row after row with no gaps.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mSource = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return mSource.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return mSource.getMatrix();
    }
}
