/*
 * Runs a six-step help screen in which a ViewPager pages through six image fragments, a row of six
 * gray indicator images marks the steps, green overlay images highlight the steps reached so far,
 * and a caption TextView is moved under the current step's indicator. onCreate binds the views,
 * then builds the lists, fragments and adapter, then attaches the listeners. Page changes, the
 * left and right buttons and taps on the indicators all move the pager. The field i holds the
 * current page. Selecting a page updates the caption and the green highlights. Overlay and caption
 * positions come from the indicators' screen coordinates, so they are computed only after layout,
 * in posted runnables.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.HelpPageAdapter;
import com.sollaza.businesscontrol.fragment.UserHelpInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpPoductOrderActivity extends FragmentActivity {
	private TextView mTitleNameTv;
	private ImageView imgBack;
	ViewPager mViewPager;
	private TextView mTextView;
	private HelpPageAdapter mPageAdapter;

	Button igone;
	Button left;
	Button right;
	/**
	 * Index k in imgViewList, greenImgViewList and myTestList refers to page k, so all three lists
	 * and imageRes must keep the same order and length of six.
	 */
	private List<ImageView> imgViewList;
	private List<ImageView> greenImgViewList;
	private List<String> myTestList;

	private ImageView myImgView1;
	private ImageView myImgView2;
	private ImageView myImgView3;
	private ImageView myImgView4;
	private ImageView myImgView5;
	private ImageView myImgView6;

	private ImageView myImgView01;
	private ImageView myImgView02;
	private ImageView myImgView03;
	private ImageView myImgView04;
	private ImageView myImgView05;
	private ImageView myImgView06;
	
	/**
	 * Holds one fragment per entry in imageRes and is handed to the pager adapter.
	 */
	List<Fragment> listFragments = new ArrayList<Fragment>();
	/**
	 * Current page index, starting at 0 to match the pager's first page; only onPageSelected
	 * changes it, and the left and right buttons step from it.
	 */
	int i = 0;
	private int[] imageRes = new int[] {R.drawable.img_help_product_1,
			R.drawable.img_help_product_2,
			R.drawable.img_help_product_3,
			R.drawable.img_help_product_4,
			R.drawable.img_help_product_5,
			R.drawable.img_help_product_6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_order);
		// Order matters: inite dereferences the views bound here, and setListner uses the adapter
		// and lists that inite creates.
		findViewById();
		inite();
		setListner();
	}

	public void findViewById() {
		mTitleNameTv = (TextView) findViewById(R.id.titlename_tv);
		imgBack = (ImageView) findViewById(R.id.img_back);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mTextView = (TextView) findViewById(R.id.mTextView);
		left = (Button) findViewById(R.id.button1);
		right = (Button) findViewById(R.id.button2);
		myImgView1 = (ImageView) findViewById(R.id.me_myImg1);
		myImgView2 = (ImageView) findViewById(R.id.me_myImg2);
		myImgView3 = (ImageView) findViewById(R.id.me_myImg3);
		myImgView4 = (ImageView) findViewById(R.id.me_myImg4);
		myImgView5 = (ImageView) findViewById(R.id.me_myImg5);
		myImgView6 = (ImageView) findViewById(R.id.me_myImg6);

		myImgView01 = (ImageView) findViewById(R.id.me_myImg01);
		myImgView02 = (ImageView) findViewById(R.id.me_myImg02);
		myImgView03 = (ImageView) findViewById(R.id.me_myImg03);
		myImgView04 = (ImageView) findViewById(R.id.me_myImg04);
		myImgView05 = (ImageView) findViewById(R.id.me_myImg05);
		myImgView06 = (ImageView) findViewById(R.id.me_myImg06);
	}

	public void inite() {
		mTitleNameTv.setText(getString(R.string.help_product_title));
		imgViewList = new ArrayList<ImageView>();
		imgViewList.add(myImgView1);
		imgViewList.add(myImgView2);
		imgViewList.add(myImgView3);
		imgViewList.add(myImgView4);
		imgViewList.add(myImgView5);
		imgViewList.add(myImgView6);
		greenImgViewList = new ArrayList<ImageView>(); 
		greenImgViewList.add(myImgView01);
		greenImgViewList.add(myImgView02);
		greenImgViewList.add(myImgView03);
		greenImgViewList.add(myImgView04);
		greenImgViewList.add(myImgView05);
		greenImgViewList.add(myImgView06);
		myTestList = new ArrayList<String>();
		myTestList.add(getString(R.string.help_product_1));
		myTestList.add(getString(R.string.help_product_2));
		myTestList.add(getString(R.string.help_product_3));
		myTestList.add(getString(R.string.help_product_4));
		myTestList.add(getString(R.string.help_product_5));
		myTestList.add(getString(R.string.help_product_6));
		for (int i = 0; i < imageRes.length; i++) {
			listFragments.add(new UserHelpInfoFragment(imageRes[i]));
		}
		
		mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(), listFragments, 6);
		mViewPager.setAdapter(mPageAdapter);
		// Posted so that it runs after the first layout pass; before that the indicator's
		// getLocationOnScreen and getWidth would report zero and the caption would be placed at
		// the origin.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpPoductOrderActivity.this, imgViewList.get(0), mTextView));
			}
		});
		// Shows only the first green overlay, matching the initial page 0; later pages are handled
		// by showImgView.
		myImgView01.post(new Runnable() {
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpPoductOrderActivity.this, myImgView1));
				myImgView01.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setListner() {
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Stores the new page before updating the caption and highlights, so the left and
				// right buttons step from the page actually shown.
				i = arg0;
				setText(i);
				showImgView(i);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i >= 0){
					// ViewPager clamps an out-of-range item into the adapter's range, so pressing
					// left on the first page stays on the first page.
					mViewPager.setCurrentItem(i-1);
					mPageAdapter.notifyDataSetChanged();
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (i >= 0){
					mViewPager.setCurrentItem(i+1);
					mPageAdapter.notifyDataSetChanged();

				}
			}
		});
		// Each indicator jumps straight to its own page index; the resulting onPageSelected call
		// then updates the caption and highlights.
		myImgView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		myImgView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
				mPageAdapter.notifyDataSetChanged();

			}
		});
		myImgView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
				mPageAdapter.notifyDataSetChanged();

			}
		});
		myImgView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
				mPageAdapter.notifyDataSetChanged();

			}
		});
		myImgView5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
				mPageAdapter.notifyDataSetChanged();

			}
		});
		myImgView6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(5);
				mPageAdapter.notifyDataSetChanged();

			}
		});

	}

	@SuppressLint("ResourceAsColor")
	protected void setText(final int i) {
		// The parameter i shadows the field; it is final so the posted runnable can read it. The
		// runnable picks both the caption text and the indicator it is centered under.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpPoductOrderActivity.this, imgViewList.get(i), mTextView));
			}
		});

	}

	protected void showImgView(int position) {
		// Marks progress: every step up to and including position gets a visible green overlay,
		// and later steps are hidden. For example, position 2 shows overlays 0, 1 and 2. Every
		// overlay is also repositioned in case the layout has moved.
		for(int i = 0; i < 6; i++){
			if(i <= position){
				greenImgViewList.get(i).setLayoutParams(mGreenLayoutParam(this, imgViewList.get(i)));
				greenImgViewList.get(i).setVisibility(View.VISIBLE);
			}else{
				greenImgViewList.get(i).setLayoutParams(mGreenLayoutParam(this,imgViewList.get(i)));
				greenImgViewList.get(i).setVisibility(View.INVISIBLE);				
			}
		}
	}

	
	/**
	 * 提示文本框的位置设置
	 */
	public static LayoutParams mLayoutParam(Context context, ImageView mImgView, TextView mTextView) {
		// Centers the caption horizontally under the indicator and places it 6dp below it. For
		// example, an indicator at x=100 with width 40 and a caption 60 wide gives leftMargin
		// 100+20-30=90. With the indicator at y=300, height 40, content top 75 and density 2,
		// topMargin is 300+40-75+12=277. All divisions are integer divisions.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);

		// UNSPECIFIED specs let the caption measure to its natural text size, which is then used
		// as the exact size of the layout params.
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		mTextView.measure(w, h);

		int height = mTextView.getMeasuredHeight();

		int width = mTextView.getMeasuredWidth();
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				width, height);

		// The content view's top is subtracted from the screen y so that the margin is an offset
		// inside the content area and excludes the status bar above it.
		int i = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		para.leftMargin = Float.valueOf(
				location[0] + mImgView.getWidth() / 2 - width / 2).intValue(); 
		para.topMargin = Float.valueOf(
				location[1] + mImgView.getHeight() - i
				+ dip2px(context, 6)).intValue();
		return para;
	}

	/**
	 * 绿色圆圈的位置设置
	 */
	public LayoutParams mGreenLayoutParam(Context context, ImageView grayImgView) {
		// The overlay is 1.2 times the gray indicator's size and is centered on it. For a gray
		// width of 50 the overlay is 60 wide, and leftMargin is x+25-30, which is x-5. The
		// vertical position is computed the same way, relative to the content view's top.
		int[] location = new int[2];
		int gwidth = grayImgView.getWidth();
		int gheight = grayImgView.getHeight();
		grayImgView.getLocationOnScreen(location);

		int i = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		RelativeLayout.LayoutParams greenImgParams = new RelativeLayout.LayoutParams(
				(int) (gwidth * 1.2), (int) (gheight * 1.2));

		greenImgParams.leftMargin = Float.valueOf(
				location[0] + grayImgView.getWidth() / 2 - (int)(gwidth * 0.6)).intValue();
		greenImgParams.topMargin = Float.valueOf(
				location[1] - i + grayImgView.getHeight() / 2 - (int)(gheight * 0.6)).intValue();
		return greenImgParams;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
		// example, 6dp at density 1.5 gives 9.0+0.5, which becomes 9, and at density 2.625 it
		// gives 15.75+0.5, which becomes 16.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			// Reads the dimension id through reflection on a platform-internal resource class. If
			// the lookup, the instantiation or the parse throws, the exception is printed and 0 is
			// returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
