/*
 * Shows a certificate image in a PhotoView, loading it with Universal Image Loader from the "path"
 * intent extra.
 */
package com.sollaza.businesscontrol.activity;

import android.text.TextUtils;
import android.view.View;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.PhotoView.PhotoView;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 证书大图
 */
public class CertificateShowPhotoActivity extends NewBaseActivity {
    private PhotoView mPhotoView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_certificata_showphoto;
    }

    @Override
    public void initView() {
        mPhotoView = (PhotoView) findViewById(R.id.img1);
        // enable() is called on the view straight after lookup, before any image is set.
        mPhotoView.enable();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

        String path = getIntent().getStringExtra("path");
        // If the "path" extra is missing or empty, no load is started and the view stays blank.
        if (!TextUtils.isEmpty(path)){
            // The certificate-specific display options from ImageLoadOptions control how this
            // image is loaded and shown.
            ImageLoader.getInstance().displayImage(path,mPhotoView, ImageLoadOptions.getCertificateShowOptions());
        }
    }

    @Override
    public void processClick(View v) {
    }

}
