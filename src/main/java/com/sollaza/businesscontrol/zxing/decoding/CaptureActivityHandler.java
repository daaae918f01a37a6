/*
 * Decodes barcodes from a Bitmap with ZXing's MultiFormatReader and reports the outcome to a
 * DecodeCallback on the main thread. decode runs on the caller's thread, converts the picture
 * through RGBLuminanceSource and HybridBinarizer, and posts a success or failure message to this
 * handler; handleMessage turns those messages into callback calls. The hint map is built once in
 * the constructor and reused for every decode, and quitSynchronously drops results that are still
 * queued.
 */
package com.sollaza.businesscontrol.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页的Handler：识别交给ZXing，结果在主线程交给DecodeCallback。
 * The camera is a device: this stand-in never receives preview frames, so only decode(Bitmap) (a
 * picture, e.g. from the album) produces results.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;
    private static final int DECODE_FAILED = 2;

    private final DecodeCallback mCallback;
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    /**
     * @param decodeFormats 要识别的格式，null或空时为ZXing支持的全部格式
     * @param characterSet  内容的字符集，可以为null
     */
    public CaptureActivityHandler(DecodeCallback callback, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so callbacks reach the UI thread even when decode is called
        // from a worker thread.
        super(Looper.getMainLooper());
        mCallback = callback;
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            mHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            mHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * 识别图片中的条码，结果通过DecodeCallback返回
     */
    public void decode(Bitmap bitmap) {
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap)));
            Result result = new MultiFormatReader().decode(binaryBitmap, mHints);
            // Posting instead of calling back directly means the callback never runs inside
            // decode, even when decode is called on the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } catch (ReaderException e) {
            // ReaderException covers not-found, checksum and format errors, and all of them report
            // the same failure.
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            mCallback.handleDecode((Result) message.obj);
        } else if (message.what == DECODE_FAILED) {
            mCallback.handleDecodeFailed();
        }
    }

    /**
     * 退出：不再发送结果
     */
    public void quitSynchronously() {
        // Only queued messages are removed; a decode already running still posts its result after
        // this call.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public interface DecodeCallback {
        void handleDecode(Result result);

        void handleDecodeFailed();
    }
}
