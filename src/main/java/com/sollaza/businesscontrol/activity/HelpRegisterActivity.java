/*
 * Shows a five-page illustrated help guide in a ViewPager, with a row of five step icons, a
 * caption under the current page's icon and a highlight over every icon up to the current one.
 * onCreate binds the views, then builds the pages, captions and icon lists, then attaches
 * listeners, and that order matters because each step uses fields set by the one before. Swipes,
 * the arrow buttons and icon taps all move the pager; when the page actually changes,
 * onPageSelected stores the index in i and repositions the caption and highlights. Positions come
 * from the icons' on-screen coordinates turned into margins, so they are only computed once layout
 * has run.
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

public class HelpRegisterActivity extends FragmentActivity {

	private HelpPageAdapter mPageAdapter;
	private ImageView imgBack;
	private TextView mTextView;
	Button left;
	Button right;
	ViewPager mViewPager;
	/**
	 * Holds one fragment per drawable in imageRes, filled in inite; the adapter shows them in this
	 * order.
	 */
	List<Fragment> listFragments = new ArrayList<Fragment>();
	Button igone;
	/**
	 * Grey step icons in page order: index k is the icon for page k and anchors both the caption
	 * and the k-th highlight.
	 */
	private List<ImageView> imgViewList;
	/**
	 * Highlight views laid over the icons, in the same order; showImgView shows the entries up to
	 * the current page.
	 */
	private List<ImageView> greenImgViewList;

	/**
	 * One caption per page, looked up by page position in setText.
	 */
	private List<String> myTestList;
	
	private ImageView myImgView1;
	private ImageView myImgView2;
	private ImageView myImgView3;
	private ImageView myImgView4;
	private ImageView myImgView5;
	private ImageView myImgView01;
	private ImageView myImgView02;
	private ImageView myImgView03;
	private ImageView myImgView04;
	private ImageView myImgView05;
	
	/**
	 * Current page index, kept in step with the ViewPager by onPageSelected and read by the arrow
	 * buttons to step one page either way; starts at page 0.
	 */
	int i = 0;

	/**
	 * One image per page; its length fixes the fragment count and must match the five icons,
	 * highlights and captions, since the same position indexes all of them.
	 */
	private int[] imageRes = { R.drawable.img_help_reg_1,
			R.drawable.img_help_reg_2, R.drawable.img_help_reg_3,
			R.drawable.img_help_reg_4, R.drawable.img_help_reg_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_register);

		findViewById();
		inite();
		setListner();
	}

	public void findViewById() {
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
		
		myImgView01 = (ImageView) findViewById(R.id.me_myImg01);
		myImgView02 = (ImageView) findViewById(R.id.me_myImg02);
		myImgView03 = (ImageView) findViewById(R.id.me_myImg03);
		myImgView04 = (ImageView) findViewById(R.id.me_myImg04);
		myImgView05 = (ImageView) findViewById(R.id.me_myImg05);
	}

	public void inite() {
		
		imgViewList = new ArrayList<ImageView>();
		imgViewList.add(myImgView1);
		imgViewList.add(myImgView2);
		imgViewList.add(myImgView3);
		imgViewList.add(myImgView4);
		imgViewList.add(myImgView5);


		greenImgViewList = new ArrayList<ImageView>();
		greenImgViewList.add(myImgView01);
		greenImgViewList.add(myImgView02);
		greenImgViewList.add(myImgView03);
		greenImgViewList.add(myImgView04);
		greenImgViewList.add(myImgView05);
		
		myTestList = new ArrayList<String>();
		myTestList.add("点击注册");
		myTestList.add("定位终端");
		myTestList.add("选择终端");
		myTestList.add("账号注册");
		myTestList.add("联系方式");
		
		// Each fragment is built with a drawable id, so page k shows imageRes[k].
		for (int i = 0; i < imageRes.length; i++) {
			listFragments.add(new UserHelpInfoFragment(imageRes[i]));
		}

		// The 5 passed here matches the five fragments created above.
		mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(),
				listFragments,5);
		mViewPager.setAdapter(mPageAdapter);
		// Deferred with post so it runs after the first layout; before that the icon's screen
		// position and size read as zero and the caption would land in the wrong spot. The first
		// caption is set here because the pager does not report its starting page through
		// onPageSelected.
		mTextView.post(new Runnable() {

			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(
						HelpRegisterActivity.this, imgViewList.get(0),
						mTextView));
			}
		});
		
		// Also deferred, so the first highlight is sized from the first icon after layout,
		// matching page 0.
		myImgView01.post(new Runnable() {
			
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpRegisterActivity.this, myImgView1));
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
				// Stored before setText and showImgView so the arrow buttons step from this page.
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
				// Moves one page back from the stored index; the resulting selection change comes
				// back through onPageSelected, which updates i.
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
		
		// Tapping an icon jumps straight to its page; icon k maps to page k.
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
		
		myImgView5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
				mPageAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Marks progress: every highlight at or before page i is shown and the rest hidden, so i = 2
	 * shows the first three and hides the last two. Both branches reposition the highlight over
	 * its icon, which keeps hidden ones aligned for when they appear. The loop bound 5 must equal
	 * the list sizes.
	 */
	protected void showImgView(int i) {
		for (int x = 0; x < 5; x++) {
			if (x <= i) {
				greenImgViewList.get(x).setLayoutParams(
						mGreenLayoutParam(HelpRegisterActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
			} else {
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpRegisterActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	protected void setText(final int i) {

		// Posted so measuring and positioning run on the UI thread after any pending layout; i is
		// final so the Runnable can capture it.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpRegisterActivity.this, imgViewList.get(i),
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
		// Centres a caption under an icon; the text is measured with unspecified specs to get its
		// natural size, which becomes the params' size. Example: icon at screen (100, 300) sized
		// 40x40, text 120x40, content top 75, density 2 so 6dp is 12 px: leftMargin = 100 + 20 -
		// 60 = 60 and topMargin = 300 + 40 - 75 + 12 = 277.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mTextView.measure(w, h);
		int height = mTextView.getMeasuredHeight();
		int width = mTextView.getMeasuredWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);

		// Subtracted from the icon's screen y below, so the margin is counted from the content
		// view's top rather than from the top of the screen.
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
						+ HelpRegisterActivity.dip2px(context, 6)).intValue();// 注意是contentTop
		return params;
	}
	
	/**
	 * Returns params for a highlight 1.2 times the grey icon's size, centred on it. Example: icon
	 * 40x40 at screen (100, 300), content top 75: size 48x48, leftMargin = 100 + 20 - 24 = 96,
	 * topMargin = 300 - 75 + 20 - 24 = 221, so it overhangs the icon by 4 px on each side. An icon
	 * that has not been laid out gives a zero-size highlight.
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
		// Rounds to the nearest pixel by adding 0.5 before truncating: 6dp at density 1.5 gives
		// 9.5, which truncates to 9.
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
			// Reads the status bar height resource id by reflection from the platform's internal
			// R$dimen class, then resolves it to pixels; any failure is printed and 0 is returned.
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
