package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyRatingBar;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价
 */
public class CommentActivity extends NewBaseActivity implements TextWatcher, MyRatingBar.OnRatingChangeListener {

    private TextView mTvRight;
    private ImageView mImgTitleLefe;
    private MyRatingBar mRatingBar;
    private EditText mEtComment;
    private TextView mTvNumberCtrl;
    private CheckBox mCheckdComment;
    private ImageView mImgPhoto;

    private String mTabType;
    private String mOrderId;
    private float mRatingCount;
    private String mActivityId;
    private ArrayList<String> mPhotoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initView() {
        mImgTitleLefe = (ImageView) findViewById(R.id.img_back);
        mTvRight = (TextView) findViewById(R.id.comment_tv_submit);
        mRatingBar = (MyRatingBar) findViewById(R.id.comment_ratingbar);
        mEtComment = (EditText) findViewById(R.id.comment_et_input);
        mTvNumberCtrl = (TextView) findViewById(R.id.comment_number_ctrl);
        mCheckdComment = (CheckBox) findViewById(R.id.comment_check);
        mImgPhoto = (ImageView) findViewById(R.id.comment_img_photo);
    }

    @Override
    public void initListener() {
        mImgTitleLefe.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mRatingBar.setOnRatingChangeListener(this);
        mEtComment.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        mActivityId = getIntent().getStringExtra("activityId");
        mOrderId = getIntent().getStringExtra("orderId");
        mPhotoList = getIntent().getStringArrayListExtra("photoList");
        if (mPhotoList != null && mPhotoList.size() > 0) {
            PhotoUtil.picassoLoadImg(mContext, mImgPhoto, mPhotoList.get(0), R.drawable.home_finddrug, 70, 70, 60);
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.comment_tv_submit:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        if (mRatingCount < 1) {
            ToastUtil.showToast(mContext, R.string.comment_comment_msg);
            return;
        }

        String content = UiUtils.getText(mEtComment);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, R.string.comment_activity_msg);
            return;
        } else {
            if (content.length() < 10) {
                ToastUtil.showToast(mContext, R.string.comment_activity_msg);
                return;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("anonymous", mCheckdComment.isChecked() ? "1" : "0");
        map.put("mark", String.valueOf((int) mRatingCount));
        map.put("content", content);
        map.put("orderId", mOrderId);
        map.put("sourceId", mActivityId == null ? "" : mActivityId);

        NetUtils.post(mContext, "/activity/comment/save", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(mContext, R.string.comment_activity_finish);
                setResult(200, new Intent().putExtra(OrderQueryDitailActivity.class.getSimpleName(), OrderQueryDitailActivity.class.getSimpleName()));
                if (OrderInforActivity.activity != null) {
                    OrderInforActivity.activity.finish();
                }
                finish();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(mContext, "" + error);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTvNumberCtrl.setText(100 - s.toString().length() + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRatingChange(float RatingCount) {
        mRatingCount = RatingCount;
    }
}
