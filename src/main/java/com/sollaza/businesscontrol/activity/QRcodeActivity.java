/*
 * Shows the signed-in user's portrait, name with a gender icon, organization and a QR code built
 * from a fixed URL prefix plus the user id. Name, sex and portrait URL come from Intent extras,
 * while the user id and organization name come from SharePreferenceUtil. qrCode renders the code
 * into a JPEG in app storage on a background thread, then loads it into the ImageView on the UI
 * thread. The title's dots button opens a popup whose second item saves the displayed QR image to
 * external storage and registers it with the media store; the popup's first item, which
 * regenerates the code, is hidden.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyPopupWindow;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.TextUtils2;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.zxing.QRCodeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述： 二维码
 */

public class QRcodeActivity extends NewBaseActivity {

    private TextView         mTvLeft;
    private TextView         mTvCenter;
    private TextView         mTvRight;
    private TextView         mTvUserName;
    private ImageView        mImgQRCode;//二维码
    private TextView         mTvOrgName;
    private ImageView        mImgPhoto;
    /**
     * Holds the most recently opened popup so that the popup's item clicks can dismiss it.
     */
    private MyPopupWindow    mPhotoPopupWindows;
    private String           mUserId;
    private String           mOrgName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mImgQRCode = (ImageView) findViewById(R.id.qrcode_img_qrcode);
        mTvOrgName = (TextView) findViewById(R.id.qrcode_tv_address);
        mImgPhoto = (ImageView) findViewById(R.id.qrcode_img_photo);
        mTvUserName = (TextView) findViewById(R.id.qrcode_tv_username);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(mContext.getString(R.string.my_two_dimensional_code));
        mTvRight.setText("");
        // The right title shows only a dots icon, so its text is cleared.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_title_details_dots, 0);
        String mPortraitUrl = getIntent().getStringExtra("mPortrait");
        String mUserName = getIntent().getStringExtra("mUserName");
        String sex = getIntent().getStringExtra("mSex");
        mTvUserName.setText(UiUtils.getText(mUserName));
        // Compares against the localized "women" string; any other value, including null, gets the
        // men icon.
        if (getString(R.string.women).equals(sex)) {//女
            mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_wom, 0);
        } else {
            mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_men, 0);
        }
        ImageLoader.getInstance().displayImage(mPortraitUrl, mImgPhoto, ImageLoadOptions.getHeadOptions());

        mUserId = SharePreferenceUtil.getString(mContext, "userId");
        mOrgName = SharePreferenceUtil.getString(mContext, "orgName");
        // The organization name passes through TextUtils2.ToDBC before it is displayed.
        mTvOrgName.setText(TextUtils2.ToDBC(mOrgName));
        // The QR content is the fixed prefix followed by the stored user id.
        qrCode(mImgQRCode, "http://qrcode.example/r/" + mUserId);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                getPopupWindow();
                break;
            // number1 and number2 clicks arrive only from the popup, because getPopupWindow
            // registers this activity as their listener, and each one closes the popup after
            // acting.
            case R.id.number1:
                if (mUserId != null) {
                    qrCode(mImgQRCode, "http://qrcode.example/r/" + mUserId);
                }

                mPhotoPopupWindows.dismiss();
                break;
            case R.id.number2:
                saveImageToGallery(mImgQRCode);
                mPhotoPopupWindows.dismiss();
                break;
        }
    }

    /**
     * Uses the app's external files directory when storage is mounted and that directory exists,
     * and otherwise uses the internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private void qrCode(final ImageView imgCode, final String code) {
        // Every call writes to the same file name, so each render overwrites the previous QR
        // image.
        final String filePath = getFileRoot(mContext) + File.separator + "qr_asc" + ".jpg";
        // Measuring with UNSPECIFIED gives the view a measured size before layout, and that size
        // sets the pixel size of the generated QR image.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        imgCode.measure(w, h);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = QRCodeUtil.createQRImage
                        (code, mImgQRCode.getMeasuredWidth(),
                                mImgQRCode.getMeasuredHeight(), null, filePath);
                // If generation fails, the ImageView keeps whatever it showed before.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding and setting the bitmap runs on the UI thread because views
                            // may only be changed there.
                            imgCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    private void getPopupWindow() {
        // Each press of the dots button creates a new popup and replaces the field's reference.
        mPhotoPopupWindows = new MyPopupWindow(this);
        mPhotoPopupWindows.mTvNumber1.setOnClickListener(this);
        mPhotoPopupWindows.mTvNumber2.setOnClickListener(this);
        mPhotoPopupWindows.mTvNumber1.setText(mContext.getString(R.string.regenerate));
        mPhotoPopupWindows.mTvNumber1.setVisibility(View.GONE);
        mPhotoPopupWindows.mTvNumber2.setText(mContext.getString(R.string.save_image));
        // Anchors the popup to the bottom centre of the view with id main.
        mPhotoPopupWindows.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void saveImageToGallery(ImageView iv) {
        // 获取组件的cache
        iv.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(iv.getDrawingCache());
        // 关闭组件cache
        iv.setDrawingCacheEnabled(false);
        // The target folder sits directly under the external storage root and is created only when
        // it does not exist yet.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is fixed, so each save replaces the previous file.
        String fileName = "QRcode.jpg";
        File file = new File(appDir, fileName);
        try {
            // The inner finally closes the stream even if compress throws, and the outer catch
            // returns early, so a failed write skips the media insertion, broadcast and toast.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 gives the least JPEG compression.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // A failure to insert into the media store is only logged, and the scan broadcast and
            // success toast still follow.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file by its file URI so it shows up in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
        Toast.makeText(mContext, mContext.getString(R.string.save_success), Toast.LENGTH_LONG).show();
    }
}
