/*
 * Runs a five-page picture walkthrough of ordering help, one UserHelpInfoFragment per drawable
 * inside a ViewPager. A row of five step icons sits above the pager; a caption TextView is moved
 * under the icon of the current page, and green overlays are drawn over every icon up to that page
 * to show progress. onCreate must call findViewById, inite and setListner in that order, because
 * inite uses the found views and the listeners use the adapter inite builds. Paging, the left and
 * right buttons and icon taps all end in onPageSelected, which updates the field i, the caption
 * and the overlays.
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

/**
 * 订单帮助界面
 */

public class HelpOrderActivity extends FragmentActivity {
	/** 标题 **/
	private TextView mTitle;
	/**返回**/
	private ImageView imgBack;
	/** 文字滑动条 **/
	private TextView mTextView;
	/** viewpager **/
	ViewPager mViewPager;
	/** 向左 **/
	Button left;
	/** 向右 **/
	Button right;
	Button igone;
	/**
	 * Views numbered 1 to 5 are the step icons; the 01 to 05 views are the green overlays placed
	 * over them.
	 */
	private ImageView myImgView1,myImgView2,myImgView3,myImgView4,myImgView5,myImgView01,myImgView02,myImgView03,myImgView04,myImgView05;
	/**
	 * Parallel lists indexed by page 0 to 4: one icon and one overlay for each page.
	 */
	private List<ImageView> imgViewList,greenImgViewList;
	/**
	 * One caption per page, shown under the icon of the same index.
	 */
	private List<String> myTestList;
	private HelpPageAdapter mPageAdapter;
	List<Fragment> listFragments = new ArrayList<Fragment>();
	/**
	 * Current page index, changed only in onPageSelected; the left and right buttons step from it.
	 */
	int i=0;
	/**
	 * Five pages; the lists above, the adapter count and the loop bound in showImgView all assume
	 * this length.
	 */
	private int [] imageRes = new int [] { R.drawable.img_helporder_01, R.drawable.img_helporder_02,
            R.drawable.img_helporder_03, R.drawable.img_helporder_04, R.drawable.img_helporder_05};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_register);
		findViewById();
		inite();
		setListner();
	}

	// 初始化View
	public void findViewById() {
		mTitle = (TextView) findViewById(R.id.titlename_tv);
		imgBack = (ImageView) findViewById(R.id.img_back);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mTextView = (TextView) findViewById(R.id.mTextView);
		left = (Button) findViewById(R.id.button1);
		right = (Button) findViewById(R.id.button2);
		myImgView1=(ImageView) findViewById(R.id.me_myImg1);
		myImgView2=(ImageView) findViewById(R.id.me_myImg2);
		myImgView3=(ImageView) findViewById(R.id.me_myImg3);
		myImgView4=(ImageView) findViewById(R.id.me_myImg4);
		myImgView5=(ImageView) findViewById(R.id.me_myImg5);
		myImgView01=(ImageView) findViewById(R.id.me_myImg01);
		myImgView02=(ImageView) findViewById(R.id.me_myImg02);
		myImgView03=(ImageView) findViewById(R.id.me_myImg03);
		myImgView04=(ImageView) findViewById(R.id.me_myImg04);
		myImgView05=(ImageView) findViewById(R.id.me_myImg05);
	}

	// 设置默认值
	public void inite() {
		mTitle.setText(getString(R.string.help_order_title));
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
		myTestList.add(getString(R.string.help_order_1));
		myTestList.add(getString(R.string.help_order_2));
		myTestList.add(getString(R.string.help_order_3));
		myTestList.add(getString(R.string.help_order_4));
		myTestList.add(getString(R.string.help_order_5));

		for (int i = 0; i < imageRes.length; i++) {
			listFragments.add(new UserHelpInfoFragment(imageRes[i]));
		}
		mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(),listFragments, 5);
		mViewPager.setAdapter(mPageAdapter);

		// Posted so it runs after layout; the icon position and sizes read by mLayoutParam are
		// only meaningful once views are laid out.
		mTextView.post(new Runnable() {
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpOrderActivity.this,imgViewList.get(0),mTextView));
			}
		});
		// Shows the first overlay at start-up, the same state showImgView(0) would give.
		myImgView01.post(new Runnable() {
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpOrderActivity.this, myImgView1));
				myImgView01.setVisibility(View.VISIBLE);
			}
		});
	}

	// viewpager监听事件
	public void setListner() {
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//前后设置
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				i = arg0;
				setText(i);
				showImgView(i);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		//前后界面跳转
		left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// i is never negative, so the check always passes; on the first page this asks for
				// item -1, which ViewPager clamps to 0.
				if (i >= 0) {
					mViewPager.setCurrentItem(i - 1);
					mPageAdapter.notifyDataSetChanged();
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// On the last page this asks for item 5, which ViewPager clamps to the last valid
				// item, 4.
				if (i >= 0) {
					mViewPager.setCurrentItem(i + 1);
					mPageAdapter.notifyDataSetChanged();
				}
			}
		});

		//顶部导航栏
		myImgView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		myImgView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		myImgView3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		myImgView4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(3);
				mPageAdapter.notifyDataSetChanged();
			}
		});
		myImgView5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
			{
				mViewPager.setCurrentItem(4);
				mPageAdapter.notifyDataSetChanged();
			}
		});
	}

	/** 文字滑动条随图片的滑动而变化 **/
	@SuppressLint("ResourceAsColor") 
	protected void setText(final int i) {
		// Posted for the same reason as in inite: the new text must be set before the caption is
		// measured for positioning.
		mTextView.post(new Runnable() {
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// The caption is re-centred under icon i after its text changes, because its
				// measured width follows the text.
				mTextView.setLayoutParams(mLayoutParam(HelpOrderActivity.this,imgViewList.get(i), mTextView));
			}
		});
	}

	/**
	 * Marks progress: overlays 0..i are shown and the rest hidden, e.g. i = 2 shows 0, 1 and 2 and
	 * hides 3 and 4. Every overlay is re-placed either way.
	 */
	protected void showImgView(final int i) {
		for(int x=0;x<5;x++){
			if(x<=i){
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpOrderActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
			}
			else
			{
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpOrderActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds layout params that centre the text under the icon and 6 dp below it. Screen
	 * coordinates are converted to the content frame by subtracting the content view's top offset.
	 */
	public static LayoutParams mLayoutParam(Context mContext,ImageView mImgView, TextView mTextView) {
		int locationx=0;
		int locationy=0;
		int[] locations = new int[2];
		mImgView.getLocationOnScreen(locations);
		locationx=locations[0];
		locationy=locations[1];
		//计算view的宽高  
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);  
        //测量  
		mTextView.measure(w, h);
		int height = mTextView.getMeasuredHeight();  
	    int width = mTextView.getMeasuredWidth(); 
	    LayoutParams mLayoutParam = new LayoutParams(width,height);
		int top=((Activity) mContext).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// Pure integer arithmetic: an icon at x = 100 with width 60 and text width 40 gives 100 +
		// 30 - 20 = 110.
		mLayoutParam.leftMargin =  Float.valueOf(locationx+mImgView.getWidth()/2-width/2).intValue(); // 设置距离左边的距离
		mLayoutParam.topMargin =  Float.valueOf(locationy+mImgView.getHeight()-top+dip2px(mContext, 6)).intValue();
		return mLayoutParam;
	}
	/**
	 * Makes the overlay 1.2 times the icon's size and centres it on the icon. For an icon at x =
	 * 100 with width 50, the overlay is 60 wide with left margin 100 + 25 - 30 = 95, so it extends
	 * 5 px past each side.
	 */
	public RelativeLayout.LayoutParams mGreenLayoutParam(Context mContext,ImageView greenImgView) {
		int locationx=0;
		int locationy=0;
		int gwidth=greenImgView.getWidth();
		int gheight=greenImgView.getHeight();
		int[] locations = new int[2];
		greenImgView.getLocationOnScreen(locations);
		locationx=locations[0];
		locationy=locations[1];
		int top=((Activity) mContext).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// 计算view的宽高  
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams((int)(gwidth*1.2), (int)(gheight*1.2));
		params11.leftMargin = Float.valueOf(locationx+greenImgView.getWidth() /2-(int)(gwidth*0.6)).intValue(); // 设置距离左边的距离
		params11.topMargin =  Float.valueOf(locationy-top+greenImgView.getHeight()/2-(int)(gheight*0.6)).intValue();
		return params11;
	}
	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	*/
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.75 gives
		// 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Looks up the status-bar height through reflection on the internal dimen resource class; any
	 * failure is printed and 0 is returned.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			// The field holds the resource id, which getDimensionPixelSize then turns into a pixel
			// size.
			int x = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
