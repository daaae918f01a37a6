/*
 * Renders text as a QR code bitmap with ZXing and writes it as a JPEG file. createQRImage encodes
 * with UTF-8, the highest error correction and a one-module margin, copies the bit matrix into
 * opaque black and white ARGB pixels, optionally stamps a centred logo through addLogo, and
 * compresses at quality 100 to filePath. Empty content, an encoding error and a file error all
 * return false.
 */
package com.sollaza.businesscontrol.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing）并保存为JPEG文件。
 */
public class QRCodeUtil {

    /**
     * @param content  二维码内容
     * @param widthPix 宽度；0或太小时用二维码本身需要的最小尺寸
     * @param heightPix 高度；同上
     * @param logoBm   放在中间的logo，可以为null
     * @param filePath 保存的文件
     * @return 生成并保存成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        if (content == null || content.isEmpty()) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // Naming UTF-8 lets non-ASCII content, such as Chinese text, be encoded as bytes in
            // that charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The high level keeps the code readable with a logo over its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone one module wide on each side.
            hints.put(EncodeHintType.MARGIN, 1);
            // Clamping to 0 turns a negative size into a request for the smallest matrix the
            // content needs.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    Math.max(0, widthPix), Math.max(0, heightPix), hints);
            // The matrix is never smaller than the code needs, whatever size was asked for.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major layout, so pixel (x, y) sits at y * width + x: in a 100-wide image, (3, 2)
            // is index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBm != null) {
                // addLogo draws onto this same bitmap and returns it.
                bitmap = addLogo(bitmap, logoBm);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // The result is compress's own boolean; finally closes the stream whichever way
                // compress ends.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * logo缩放到二维码宽度的1/5，画在中间
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Scales the logo to one fifth of the code's width: a 500-pixel code and a 200-pixel logo
        // give 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide.
        float scale = srcWidth / 5f / logo.getWidth();
        Canvas canvas = new Canvas(src);
        canvas.save();
        // The scale is pivoted on the centre and the logo is placed centred in unscaled
        // coordinates; the pivot stays fixed under scaling, so the shrunken logo stays centred.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logo.getWidth()) / 2f, (srcHeight - logo.getHeight()) / 2f, null);
        canvas.restore();
        return src;
    }
}
