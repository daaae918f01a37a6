/*
 * Presents a four-page illustrated help guide in a ViewPager under a fixed title, with four step
 * icons, a caption below the icon of the current page and highlights covering each icon up to that
 * page. onCreate runs view lookup, then setup of pages, captions and icon lists, then listener
 * wiring, and each step relies on fields from the one before. Swipes, the arrow buttons and icon
 * taps move the pager; when the page changes, onPageSelected records it in i and re-anchors the
 * caption and highlights. Every placement comes from the icons' screen positions, so it is done
 * only after layout.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.HelpPageAdapter;
import com.sollaza.businesscontrol.fragment.UserHelpInfoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HelpResetPwActivity extends FragmentActivity {

	private HelpPageAdapter mPageAdapter;
	private ImageView imgBack;
	private TextView mTextView;
	Button left;
	Button right;
	private TextView mTitleNameTv;
	ViewPager mViewPager;
	/**
	 * One fragment per entry of imageRes, added in inite and handed to the adapter in that order.
	 */
	List<Fragment> listFragments = new ArrayList<Fragment>();
	Button igone;
	/**
	 * Grey icons in page order; entry k is where page k's caption and highlight are anchored.
	 */
	private List<ImageView> imgViewList;
	/**
	 * Highlights over the grey icons, in matching order; showImgView toggles them by page.
	 */
	private List<ImageView> greenImgViewList;

	/**
	 * Per-page captions, picked by position in setText.
	 */
	private List<String> myTestList;
	
	private ImageView myImgView1;
	private ImageView myImgView2;
	private ImageView myImgView3;
	private ImageView myImgView4;
	private ImageView myImgView01;
	private ImageView myImgView02;
	private ImageView myImgView03;
	private ImageView myImgView04;
	
	/**
	 * Index of the page on screen, updated only in onPageSelected; the arrow buttons move one step
	 * from it.
	 */
	int i = 0;

	/**
	 * Four page images; the fragment count follows this length and must equal the four icons,
	 * highlights and captions, because one position indexes every list.
	 */
	private int[] imageRes = { R.drawable.img_help_reset_1,
			R.drawable.img_help_reset_2, R.drawable.img_help_reset_3,
			R.drawable.img_help_reset_4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_four);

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
		
		myImgView01 = (ImageView) findViewById(R.id.me_myImg01);
		myImgView02 = (ImageView) findViewById(R.id.me_myImg02);
		myImgView03 = (ImageView) findViewById(R.id.me_myImg03);
		myImgView04 = (ImageView) findViewById(R.id.me_myImg04);
		
	}

	public void inite() {

		// Sets the guide's title text once during setup.
		mTitleNameTv.setText("修改手势密码");
		imgViewList = new ArrayList<ImageView>();
		imgViewList.add(myImgView1);
		imgViewList.add(myImgView2);
		imgViewList.add(myImgView3);
		imgViewList.add(myImgView4);

		greenImgViewList = new ArrayList<ImageView>();
		greenImgViewList.add(myImgView01);
		greenImgViewList.add(myImgView02);
		greenImgViewList.add(myImgView03);
		greenImgViewList.add(myImgView04);
		
		myTestList = new ArrayList<String>();
		myTestList.add("  修改手势   ");
		myTestList.add("输入原手势");
		myTestList.add("设置新手势");
		myTestList.add("  再次确认   ");
		
		
		// Page k's fragment displays imageRes[k].
		for (int i = 0; i < imageRes.length; i++) {
			listFragments.add(new UserHelpInfoFragment(imageRes[i]));
		}

		// The 4 given here equals the number of fragments just built.
		mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(),
				listFragments,4);
		mViewPager.setAdapter(mPageAdapter);
		// Waits for layout via post so the first icon has a real size and screen position; the
		// pager does not fire onPageSelected for its initial page, so page 0's caption is placed
		// here.
		mTextView.post(new Runnable() {

			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(
						HelpResetPwActivity.this, imgViewList.get(0),
						mTextView));
			}
		});
		
		// Places the first highlight once the first icon is laid out, so page 0 starts marked.
		myImgView01.post(new Runnable() {
			
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpResetPwActivity.this, myImgView1));
				myImgView01.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setListner() {

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Saved first, so both arrow buttons work from the newly selected page.
				i = position;
				setText(i);
				showImgView(i);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for the page before i; the change then returns through onPageSelected,
				// which refreshes i.
				if (i >= 0) {
					mViewPager.setCurrentItem(i - 1);
					mPageAdapter.notifyDataSetChanged();
				}

			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (i >= 0) {
					mViewPager.setCurrentItem(i + 1);
					mPageAdapter.notifyDataSetChanged();
				}

			}
		});
		
		// Each icon jumps to its own page: icon k opens page k.
		myImgView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		
		myImgView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		
		myImgView3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		
		myImgView4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
				mPageAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Shows the highlights for pages 0 through i and hides the others, so on page 1 the first two
	 * are visible and the last two hidden. Hidden ones are repositioned too, keeping them over
	 * their icons for later. The fixed bound 4 must equal the list sizes.
	 */
	protected void showImgView(int i) {
		for (int x = 0; x < 4; x++) {
			if (x <= i) {
				greenImgViewList.get(x).setLayoutParams(
						mGreenLayoutParam(HelpResetPwActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
			} else {
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpResetPwActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@SuppressLint("ResourceAsColor")
	protected void setText(final int i) {

		// Runs later on the UI thread so the icon and text can be measured; i is final for capture
		// by the Runnable.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpResetPwActivity.this, imgViewList.get(i),
						mTextView));
			}
		});
	}

	/**
	 * *生成TextView的Layout
	 */
	@SuppressWarnings("deprecation")
	public static RelativeLayout.LayoutParams mLayoutParam(Context context, ImageView mImgView,
			TextView mTextView) {
		// Sizes the caption to its unconstrained measured width and height and centres it below
		// the icon with a 6dp gap. Example: icon 50x50 at screen (200, 400), text 100x30, content
		// top 80, density 3 so 6dp is 18 px: leftMargin = 200 + 25 - 50 = 175, topMargin = 400 +
		// 50 - 80 + 18 = 388.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mTextView.measure(w, h);
		int height = mTextView.getMeasuredHeight();
		int width = mTextView.getMeasuredWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);

		// Taken away from the screen y below so the margin is measured from the content view's
		// top.
		int contentTop = ((Activity) context).getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop();

		// LayoutParams参数是相对与父控件的位置
		params.leftMargin = Float.valueOf(
				location[0]
						+ mImgView.getWidth()
						/ 2
						- width
						/ 2)
				.intValue();

		params.topMargin = Float.valueOf(
				location[1] + mImgView.getHeight() - contentTop
						+ HelpResetPwActivity.dip2px(context, 6)).intValue();// 注意是contentTop
		return params;
	}
	
	/**
	 * Makes the highlight 20% larger than the grey icon and centres it over the icon. Example:
	 * icon 50x50 at screen (200, 400), content top 80: size 60x60, leftMargin = 200 + 25 - 30 =
	 * 195, topMargin = 400 - 80 + 25 - 30 = 315, which extends 5 px past each edge. Zero sizes
	 * before layout yield a zero-size highlight.
	 */
	public RelativeLayout.LayoutParams mGreenLayoutParam(Context context, ImageView grayImgView){
		int[] location = new int[2];
		int gwidth = grayImgView.getWidth();
		int gheight = grayImgView.getHeight();
		grayImgView.getLocationOnScreen(location);
		int contentTop = ((Activity) context).getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		final RelativeLayout.LayoutParams mGreenLayoutParams = new RelativeLayout.LayoutParams(
				(int) (gwidth *1.2), (int) (gheight *1.2));
		mGreenLayoutParams.leftMargin = Float.valueOf(
					location[0]+ grayImgView.getWidth() / 2- (int) (gwidth*0.6)).intValue();

		mGreenLayoutParams.topMargin = Float.valueOf(
				location[1] - contentTop
					+ grayImgView.getHeight()/2- (int) (gheight*0.6)).intValue();
		return mGreenLayoutParams;
	}


	/**
	 * dip转为px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 6dp at density 3 gives 18.5,
		// which becomes 18.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Looks up the internal R$dimen field for the status bar height by reflection and
			// converts that resource to pixels; if anything throws, the trace is printed and 0 is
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
