/*
 * Shows three guide images in a swipeable pager, with a row of gray dots and a blue dot that
 * follows the scrolling. The dots are added in code. Once the row is laid out, the distance
 * between two neighbouring dots is measured into mPointWidth. onPageScrolled uses that distance to
 * move the blue dot, and the close text finishes the activity.
 */
package com.sollaza.businesscontrol.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.WelcomePageAdapter;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends NewBaseActivity implements ViewPager.OnPageChangeListener {

	@BindView(R.id.viewPager)
	ViewPager mViewPager;
	@BindView(R.id.tv_colse)
	TextView mTvColse;
	@BindView(R.id.view_blue_point)
	View mViewBluePoint;
	@BindView(R.id.ll_point_group)
	LinearLayout mLlPointGroup;

	/**
	 * Pixel distance between the left edges of two neighbouring dots, that is, one dot's width
	 * plus the gap; it stays zero until the first layout pass.
	 */
	private int mPointWidth;

	@Override
	public int getLayoutId() {
		return R.layout.activity_welcome_page;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
	}

	@Override
	public void initListener() {
		mTvColse.setOnClickListener(this);
	}

	@Override
	public void initData() {
		int[] imageRes = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
		List<ImageView> imgeLists = new ArrayList<>();
		// Creates one image view per drawable, stretched to fill the page, in the same order as
		// the dots.
		for (int i = 0; i < imageRes.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			PhotoUtil.glideLoadImg(mContext, imageView, imageRes[i]);
			imgeLists.add(imageView);
		}

		for (int i = 0; i < imageRes.length; i++) {
			View point = new View(this);
			point.setBackgroundResource(R.drawable.shape_point_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this,
					8), Util.dip2px(this, 8));

			// Every dot except the first gets an 8dp left margin, so neighbouring dots sit 16dp
			// apart from left edge to left edge.
			if (i > 0) {
				params.leftMargin = Util.dip2px(this, 8);
			}

			point.setLayoutParams(params);
			mLlPointGroup.addView(point);
		}
		mLlPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
				.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the distance is measured once, after layout has
				// placed the dots, because getLeft returns 0 before that. It reads child 1, so the
				// row needs at least two dots.
				mLlPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mPointWidth = mLlPointGroup.getChildAt(1).getLeft() - mLlPointGroup.getChildAt(0)
						.getLeft();
			}
		});
		mViewPager.setAdapter(new WelcomePageAdapter(imgeLists));
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void processClick(View v) {
		if (v.getId() == R.id.tv_colse) {
			finish();
		}
	}

	/**
	 * The blue dot's offset is the dot distance times the fractional page position. For example,
	 * with mPointWidth 48 pixels, position 1 and offset 0.5 give 24 + 48 = 72 pixels. The cast
	 * requires the blue dot's parent to be a RelativeLayout.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 更新小蓝点的左边
		int len = (int) (mPointWidth * positionOffset) + mPointWidth * position;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewBluePoint.getLayoutParams();// 获取当前控件的布局对象
		params.leftMargin = len;// 设置左边距
		mViewBluePoint.setLayoutParams(params);// 重新给小蓝点设置布局参数
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
