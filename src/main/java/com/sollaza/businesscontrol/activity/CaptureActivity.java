/*
 * Turns a QR code in a picture chosen from the photo album into a user record and hands it on. A
 * click on the right title opens the image picker. onActivityResult loads the picture shrunk to
 * about MAX_SIZE on its long side and gives it to the CaptureActivityHandler, which calls back
 * handleDecode or handleDecodeFailed. handleDecode asks the server for a user, by the id after the
 * last "/r/" or by a phone number. UserInfoResponse passes a reply with data to returnResult,
 * which chooses the destination from mQrCodeUiName and the calling activity. The handler is
 * created in initData and stopped in onDestroy.
 */
package com.sollaza.businesscontrol.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.VerificationUtils;
import com.sollaza.businesscontrol.zxing.decoding.CaptureActivityHandler;
import com.sollaza.businesscontrol.zxing.view.ViewfinderView;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：识别用户二维码（http://qrcode.example/r/{userId}，见QRcodeActivity）或手机号，取得用户信息后交给调用者。
 * The camera is a device: this screen has no camera preview (a plain stand-in, the viewfinder frame only);
 * a QR code is decoded for real from a picture picked from the album (title_right).
 * 调用者：SearchInviteContactsAcitivity（"qrCodeUiName"="search"）→ 打开AddContactsActivity；
 * RegisterActivity → 打开QRCodeInfoActivity；其余（TerminalRegisterActivity）→ setResult(201, "registerUI")。
 */
public class CaptureActivity extends NewBaseActivity implements CaptureActivityHandler.DecodeCallback {

    /**
     * Request code for the album picker; onActivityResult only acts on results that carry it.
     */
    private static final int IMAGE_CODE = 1;
    /** TerminalRegisterActivity按这个resultCode读取"registerUI" */
    private static final int SCAN_QRCODE = 201;
    /** 识别前图片长边的最大像素 */
    private static final int MAX_SIZE = 1024;

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ViewfinderView mViewfinderView;
    /**
     * Created in initData with QR_CODE as the only format and UTF-8 as the character set; decode
     * results come back to this activity as its DecodeCallback.
     */
    private CaptureActivityHandler handler;
    /**
     * Read from the "qrCodeUiName" extra and may be null; only the value "search" changes where
     * returnResult sends the user.
     */
    private String mQrCodeUiName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText(getString(R.string.come_back));
        mTvCenter.setText(getString(R.string.scan_two_dimension_code));
        mTvRight.setText(getString(R.string.album));
        mQrCodeUiName = getIntent().getStringExtra("qrCodeUiName");
        handler = new CaptureActivityHandler(this, Collections.singletonList(BarcodeFormat.QR_CODE), "UTF-8");
        mViewfinderView.drawViewfinder();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // ACTION_PICK on the external images collection lets the user choose one picture,
                // which comes back in onActivityResult under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, IMAGE_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent is ignored without a message;
        // only a failed load shows a toast.
        if (requestCode == IMAGE_CODE && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            if (bitmap == null) {
                ToastUtil.showToast(mContext, getString(R.string.failed_to_get_picture));
            } else {
                handler.decode(bitmap);
            }
        }
    }

    /**
     * 读取相册图片，过大时按比例缩小
     */
    private Bitmap loadBitmap(Uri uri) {
        // A result without a Uri has nothing to open and counts as a failed load.
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image size, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The stream is closed and opened again because the size pass has already consumed it.
            in.close();
            int sampleSize = 1;
            // Doubles the sample size until the long side fits. A 3000 px long side goes 1 → 2 →
            // 4, because 1024 × 4 = 4096 ≥ 3000, and is decoded at 750 px. An image of 1024 px or
            // less keeps a size of 1.
            while (Math.max(options.outWidth, options.outHeight) > MAX_SIZE * sampleSize) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Logger.e(String.valueOf(e.getMessage()));
            return null;
        }
    }

    @Override
    public void handleDecode(Result result) {
        // Trimmed so that surrounding spaces or a newline affect neither the id nor the phone
        // check.
        String text = result.getText().trim();
        // For the user-id request this map stays empty, and the id goes to post as its second
        // argument.
        Map<String, String> map = new HashMap<>();
        // lastIndexOf takes only the text after the final "/r/". For text ending in "/r/42" the id
        // sent is "42", and text ending in "/r/" sends an empty id. Any text that contains "/r/"
        // goes this way, even if it is also a phone number.
        int index = text.lastIndexOf("/r/");
        if (index >= 0) {
            // 用户二维码：按用户id取信息（与ContactsNewFriendDetailActicity相同）
            RetrofitUtils.getApi(mContext).post("r", text.substring(index + 3), map, InputPhoneNumberBean.class, new UserInfoResponse());
        } else if (VerificationUtils.isMobile(text)) {
            // 手机号：按手机号取信息（与TerminalRegisterActivity相同）
            map.put("tel", text);
            RetrofitUtils.getApi(mContext).post("register", "getInfoByTel", map, InputPhoneNumberBean.class, new UserInfoResponse());
        } else {
            // Text with no "/r/" that is not a mobile number is rejected without a request.
            ToastUtil.showToast(mContext, getString(R.string.qrcode_not_recognized));
        }
    }

    @Override
    public void handleDecodeFailed() {
        // Called by the handler when no code is found in the picture; it shows the same toast as
        // unrecognised text.
        ToastUtil.showToast(mContext, getString(R.string.qrcode_not_recognized));
    }

    /**
     * Shared by both lookups. A null bean, or a bean without data, counts as an unrecognised code
     * and the screen stays open.
     */
    private class UserInfoResponse implements RetrofitUtils.OnRetrofitResponse<InputPhoneNumberBean> {
        @Override
        public void onNext(InputPhoneNumberBean toBean) {
            if (toBean == null || toBean.getData() == null) {
                ToastUtil.showToast(mContext, getString(R.string.qrcode_not_recognized));
            } else {
                returnResult(toBean);
            }
        }

        @Override
        public void onCompleted() {
        }
    }

    /**
     * 把扫到的用户交给调用者
     */
    private void returnResult(InputPhoneNumberBean bean) {
        // getCallingActivity is non-null only when this screen was started for a result, so the
        // RegisterActivity branch needs a startActivityForResult launch.
        ComponentName caller = getCallingActivity();
        // The "search" extra is checked before the caller. It opens AddContactsActivity with the
        // bean and its user id.
        if ("search".equals(mQrCodeUiName)) {
            Intent intent = new Intent(mContext, AddContactsActivity.class);
            intent.putExtra("registerUI", bean);
            intent.putExtra("mUserId", bean.getData().getId());
            startActivity(intent);
        } else if (caller != null && RegisterActivity.class.getName().equals(caller.getClassName())) {
            // QRCodeInfoActivity确认后把推荐人存入偏好，RegisterActivity.onRestart读取
            Intent intent = new Intent(mContext, QRCodeInfoActivity.class);
            intent.putExtra("registerUI", bean);
            intent.putExtra("tag", "1");
            startActivity(intent);
        } else {
            // Default path: the bean is returned with result code SCAN_QRCODE, and RESULT_OK is
            // never set.
            Intent intent = new Intent();
            intent.putExtra("registerUI", bean);
            setResult(SCAN_QRCODE, intent);
        }
        // Every path closes the scanner, so going back from AddContactsActivity or
        // QRCodeInfoActivity skips past it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData created the handler; quitSynchronously
        // then stops its decoding.
        if (handler != null) {
            handler.quitSynchronously();
        }
    }
}
