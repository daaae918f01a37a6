/*
 * Shows a swipeable four-step help guide for setting a gesture password: a pager of full images, a
 * row of step icons, a caption placed under the icon of the current step, and highlight overlays
 * over every step reached so far. onCreate finds the views, builds the pages, lists and adapter,
 * and then installs the listeners, which read the fields set by the first two calls. Selecting a
 * page, whether by swiping, by the previous/next buttons or by tapping an icon, stores its index
 * in i and redraws the caption and overlays. Caption and overlay positions are worked out from
 * each icon's on-screen position and size.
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
 *
 * 设置手势密码
 *
 */
public class HelpSetPwActivity extends FragmentActivity {
	
	private TextView mTitleNameTv;
	private ImageView imgBack;

	ViewPager mViewPager;
	Button left;
	Button right;
	Button igone;
	private HelpPageAdapter mPageAdapter;
	/**
	 * Pages given to the adapter, filled in inite() with one fragment per entry of imageRes.
	 */
	List<Fragment> listFragments = new ArrayList<Fragment>();
	private TextView mTextView;

	private ImageView myImgView1;
	private ImageView myImgView2;
	private ImageView myImgView3;
	private ImageView myImgView4;
	
	
	private ImageView myImgView01;
	private ImageView myImgView02;
	private ImageView myImgView03;
	private ImageView myImgView04;
	
	/**
	 * Step captions; entry n is shown under icon n while page n is selected.
	 */
	private List<String> myTestList;
	/**
	 * Tappable step icons; entry n is also the anchor that caption n and overlay n are placed
	 * against.
	 */
	private List<ImageView> imgViewList;
	
	/**
	 * Highlight overlays, paired index by index with imgViewList.
	 */
	private List<ImageView> greenImgViewList;

	/**
	 * Index of the current page, written only by onPageSelected and read by the previous/next
	 * buttons; it starts at 0 because the pager opens on the first page.
	 */
	int i = 0;
	
	/**
	 * One image per page; its length sets the page count, so entry n must line up with caption n
	 * and icon n.
	 */
	private int[] imageRes = {
			R.drawable.img_help_setpw_1,
			R.drawable.img_help_setpw_2,
			R.drawable.img_help_setpw_3,
			R.drawable.img_help_setpw_4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_four);
		// Must run first, since inite() and setListner() dereference the views found here.
		findViewById();
		inite();
		setListner();
	}
	
	public void findViewById(){
		mTitleNameTv = (TextView) findViewById(R.id.titlename_tv);
		imgBack = (ImageView) this.findViewById(R.id.img_back);
		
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
	
	public void inite(){
		mTitleNameTv.setText("设置手势密码");
		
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
		myTestList.add("  滑动开启  ");
		myTestList.add("  设置手势  ");
		myTestList.add("  再次确认  ");
		myTestList.add("  开启手势  ");

		for (int i = 0; i < imageRes.length; i++) {
			listFragments.add(new UserHelpInfoFragment(imageRes[i]));
		}
		// The 4 equals the number of fragments just built from imageRes.
		mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(), listFragments, 4);
		mViewPager.setAdapter(mPageAdapter);
        
		// Posted so that it runs from the message queue after onCreate returns, when the icon is
		// expected to have a size and screen position; before layout, getWidth() and
		// getLocationOnScreen() give zeros.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpSetPwActivity.this,imgViewList.get(0),mTextView));
			}
		});

		// Highlights the first step at start, since the page-change listener is only registered
		// afterwards in setListner() and so reports nothing for the opening page.
		myImgView01.post(new Runnable() {
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpSetPwActivity.this,myImgView1));
				myImgView01.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void setListner(){
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Saved so that the previous/next buttons step from this page.
				i = position;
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
			public void onClick(View arg0) {
				// i is never negative, so this check always passes; on page 0 the request is -1,
				// which ViewPager clamps to the first page.
				if (i >= 0) {
					mViewPager.setCurrentItem(i - 1);
					mPageAdapter.notifyDataSetChanged();
				}
			}
		});
		
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On the last page the request is one past the end, which ViewPager clamps to the
				// last page.
				if (i >= 0) {
					mViewPager.setCurrentItem(i + 1);
					mPageAdapter.notifyDataSetChanged();
				}
			}
		});
		
		// Each icon jumps straight to its page; the resulting onPageSelected call then moves the
		// caption and updates the highlights.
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
		
	}

	/**
	 * Shows overlays 0 to i and hides the rest, e.g. i = 2 shows 0, 1 and 2 and hides 3; both
	 * branches re-place every overlay over its icon. The bound 4 must match the size of both
	 * lists.
	 */
	protected void showImgView(int i) {
		
		for (int x = 0; x < 4; x++) {
			
			if(x <= i){
				
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpSetPwActivity.this,imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
				
			}else{
				
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpSetPwActivity.this,imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
				
			}

		}
		
	}

	@SuppressLint("ResourceAsColor")
	protected void setText(final int i) {
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// mLayoutParam measures the text view, so the new label and its size are set first.
				mTextView.setLayoutParams(mLayoutParam(HelpSetPwActivity.this,imgViewList.get(i),mTextView));
			}
		});
	}

	/**
	 * 给浮层设置宽高
	 * @param context
	 * @param mImgView
	 * @param mTextView
	 * @return
	 */
	public static RelativeLayout.LayoutParams mLayoutParam(Context context,ImageView mImgView,TextView mTextView){
		
		// The caption is measured with UNSPECIFIED specs to get its natural size, centred under
		// the icon and placed 6dp below it. Example: icon at x = 100, width 60, caption width 80
		// gives leftMargin 100 + 30 - 40 = 90; icon y = 300, height 60, contentTop 50, density 2
		// (6dp = 12px) gives topMargin 300 + 60 - 50 + 12 = 322.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);
		
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		
		mTextView.measure(w, h);
		int height =mTextView.getMeasuredHeight();
	    int width =mTextView.getMeasuredWidth();
	    
	    LayoutParams params = new LayoutParams(width, height);

        // The top of the content view is subtracted from the icon's screen y so that the margin is
        // taken from where the content starts.
        int contentTop = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        
        params.leftMargin = Float.valueOf(location[0] + mImgView.getWidth()/2 - width/2).intValue();
        params.topMargin = Float.valueOf(location[1] + mImgView.getHeight() - contentTop + dip2px(context, 6)).intValue();
        
        return params;
	    
	}
	
	/**
	 * Makes the overlay 1.2 times the icon and centres it on the icon by pulling each edge back by
	 * 0.6 of the size. Example: a 50x50 icon at (200, 400) with contentTop 50 gives 60x60,
	 * leftMargin 200 + 25 - 30 = 195, topMargin 400 - 50 + 25 - 30 = 345. The int casts truncate,
	 * so odd sizes can shift by a pixel.
	 */
	public RelativeLayout.LayoutParams mGreenLayoutParam(Context context,ImageView grayImgView){
		
		int[] location = new int[2];
		int gwidth = grayImgView.getWidth();
		int gheight = grayImgView.getHeight();
		grayImgView.getLocationOnScreen(location);
		int contentTop = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		LayoutParams params = new LayoutParams((int) (gwidth * 1.2), (int) (gheight * 1.2));
		params.leftMargin = Float.valueOf(location[0] + grayImgView.getWidth()/2 - (int) (gwidth * 0.6)).intValue();
		params.topMargin = Float.valueOf(location[1] - contentTop + grayImgView.getHeight()/2 - (int) (gheight * 0.6)).intValue();
		return params;
		
	}
	
	/**
	 * Converts dp to px, rounding half up: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	} 
	
    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; if the class or field lookup throws, the stack trace is printed and 0 is
     * returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
	
}
