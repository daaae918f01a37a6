/*
 * Sets up a QR code scanning screen. initView looks up the three title views and the viewfinder,
 * initListener registers the activity for clicks on all three titles, and initData labels them
 * back, scan title and album from string resources. processClick has a switch with no cases, so
 * these clicks reach it and cause nothing, and the SurfaceHolder.Callback methods likewise have
 * empty bodies.
 */
package com.sollaza.businesscontrol.activity;

import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.zxing.decoding.CaptureActivityHandler;
import com.sollaza.businesscontrol.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class ScanQRCodeActivity extends NewBaseActivity implements SurfaceHolder.Callback {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private CaptureActivityHandler handler;
    private ViewfinderView mViewfinderView;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        // The cast needs the layout's viewfinder_view element to be a ViewfinderView.
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        // The center title is registered too, so all three title views route to processClick.
        mTvCenter.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText(mContext.getString(R.string.come_back));
        mTvCenter.setText(mContext.getString(R.string.scan_two_dimension_code));
        mTvRight.setText(mContext.getString(R.string.album));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Surface creation, changes and destruction pass with no action in this class.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
