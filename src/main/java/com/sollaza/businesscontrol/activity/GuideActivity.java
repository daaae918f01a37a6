/*
 * Shows a swipeable guide of full-screen images, with a row of gray dots and a blue dot that
 * slides along them while the user scrolls. initData builds one ImageView and one dot per
 * drawable, then measures the dot spacing once, after layout. onPageScrolled turns that spacing
 * into the blue dot's left margin. On the last page the dots are hidden and the button appears;
 * tapping it opens ProtocolActivity and closes the guide.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Sets the page count; the dot spacing is measured between the first two dots, so this needs
     * at least two entries.
     */
    private int[] imageRes = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager mViewPager;
    private ImageView mButton;
    private List<ImageView> mImageLists;

    private LinearLayout mLlPointGroup;

    /**
     * Pixel distance between the left edges of neighbouring dots; it is 0 until the first layout
     * pass.
     */
    private int mPointWidth;
    private View mViewBluePoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView must run first, since initData fills the pager and dot row that it looks up.
        initView();

        initData();
    }

    @Override
    public void onClick(View v) {
        //进入协议界面
        Intent intent = new Intent(this, ProtocolActivity.class);
        startActivity(intent);
        finish();
    }

    private void initData() {
        mImageLists = new ArrayList<ImageView>();

        for (int i = 0; i < imageRes.length; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);// 设置充满布局

            ImageLoader.getInstance().displayImage("drawable://" + imageRes[i], image, ImageLoadOptions.getCertificateNextOptions());
            mImageLists.add(image);
        }

        for (int i = 0; i < imageRes.length; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.shape_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this, 8),Util.dip2px(this, 8));
            // Every dot but the first gets an 8 dp left margin, so neighbouring dots are one dot
            // width apart.
            if (i > 0) {
                params.leftMargin = Util.dip2px(this, 8);
            }

            point.setLayoutParams(params);
            mLlPointGroup.addView(point);
        }

        //视图树的状态监听
        mLlPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the spacing is measured once. If Util.dip2px gives
                // 16 px for 8 dp, dot plus gap makes the spacing 32 px.
                mLlPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPointWidth = mLlPointGroup.getChildAt(1).getLeft() - mLlPointGroup.getChildAt(0).getLeft();
            }
        });

        GuideAdapter adapter = new GuideAdapter();
        mViewPager.setAdapter(adapter);
    }

    /**
     * Pages are the prebuilt ImageViews, added to and removed from the pager on demand;
     * isViewFromObject compares identity because instantiateItem returns the view itself.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(mImageLists.get(position));
            return mImageLists.get(position);
        }

        @Override
        public int getCount() {
            return mImageLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_guide);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mButton = (ImageView) findViewById(R.id.button_guide);
        mLlPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        mViewBluePoint = findViewById(R.id.view_blue_point);

        mViewPager.setOnPageChangeListener(this);
        mButton.setOnClickListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Margin equals spacing times (page index plus the fraction scrolled). With 32 px spacing,
        // halfway from page 1 to page 2 gives 32 × 0.5 + 32 × 1 = 48 px.
        int len = (int) (mPointWidth * positionOffset) + mPointWidth * position;

        //得到布局参数
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewBluePoint.getLayoutParams();
        params.leftMargin = len;

        mViewBluePoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {

        // Only the last page shows the button; INVISIBLE on the other pages hides it while keeping
        // its space in the layout.
        if (position == mImageLists.size() - 1) {
            mButton.setVisibility(View.VISIBLE);
            mLlPointGroup.setVisibility(View.GONE);
            mViewBluePoint.setVisibility(View.GONE); //隐藏点，避免重叠

        } else {
            mButton.setVisibility(View.INVISIBLE);
            mLlPointGroup.setVisibility(View.VISIBLE);
            mViewBluePoint.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
