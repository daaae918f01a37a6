/*
 * Shows a three-step image help guide in a ViewPager, with three gray step indicators, three green
 * overlays and a caption that follows the current step. Views are found, then the indicator lists,
 * captions and pager are built, then the listeners are attached. Any page change updates i,
 * repositions the caption under the selected indicator and shows green overlays for all steps up
 * to it. Captions come from string resources, and all placement is computed from the indicators'
 * on-screen coordinates once they are laid out.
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
import android.view.View.OnClickListener;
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

/**
 * 帮助指引---身份认证
 */
public class HelpCertificaActivity extends FragmentActivity {
    private ImageView myImgView1, myImgView2, myImgView3;
    private ImageView myImgView01, myImgView02, myImgView03;

    private ImageView imgBack;
	private TextView mTextView;
    ViewPager mViewPager;
    Button igone;
    Button left;
	Button right;
    private HelpPageAdapter mPageAdapter;
    List<Fragment> listFragments = new ArrayList<Fragment>();
    /**
     * Current page index, written only by onPageSelected. The left and right buttons step from it.
     */
    int i = 0;
    private List<ImageView> imgViewList; //导航灰色数字图片数据集合
    private List<ImageView> greenImgViewList; //导航绿色数字图片数据集合
    private List<String> myTestList;//导航文字相关内容数据集合


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_certifica);
        // inite reads the views found here, and setListner uses the mPageAdapter created in inite,
        // so these three calls cannot be reordered.
        findViewById();
        inite();
        setListner();
    }

	public void findViewById(){
		imgBack = (ImageView) findViewById(R.id.img_back);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTextView = (TextView) findViewById(R.id.mTextView);
        left = (Button) findViewById(R.id.button1);
        right = (Button) findViewById(R.id.button2);
        myImgView1 = (ImageView) findViewById(R.id.me_myImg1);
		myImgView2 = (ImageView) findViewById(R.id.me_myImg2);
		myImgView3 = (ImageView) findViewById(R.id.me_myImg3);

		myImgView01 = (ImageView) findViewById(R.id.me_myImg01);
		myImgView02 = (ImageView) findViewById(R.id.me_myImg02);
		myImgView03 = (ImageView) findViewById(R.id.me_myImg03);
	}

	public void inite(){
		// All four per-step collections (gray, green, captions, fragments) are indexed by step and
		// must stay at three entries in the same order.
		imgViewList = new ArrayList<>();
		imgViewList.add(myImgView1);
		imgViewList.add(myImgView2);
		imgViewList.add(myImgView3);

		greenImgViewList = new ArrayList<>();
		greenImgViewList.add(myImgView01);
		greenImgViewList.add(myImgView02);
		greenImgViewList.add(myImgView03);

		myTestList = new ArrayList<>();
		myTestList.add(getString(R.string.help_certificate_1));
		myTestList.add(getString(R.string.help_certificate_2));
		myTestList.add(getString(R.string.help_certificate_3));
        // imageRes is initialized as an instance field before onCreate, so it is usable here. This
        // yields three fragments.
        for (int i = 0; i < imageRes.length; i++) {
            listFragments.add(new UserHelpInfoFragment(imageRes[i]));
        }
        // The 3 equals the number of fragments just added.
        mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(),listFragments, 3);
        mViewPager.setAdapter(mPageAdapter);

		// Runs after the pending layout so that imgViewList.get(0) has a real size and position.
		// It also sets the first caption, since the initial page does not trigger onPageSelected.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpCertificaActivity.this, imgViewList.get(0),mTextView));
			}
		});

		// Deferred for the same reason: the overlay copies the gray indicator's laid-out size and
		// position.
		myImgView01.post(new Runnable() {
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpCertificaActivity.this, myImgView1));
				myImgView01.setVisibility(View.VISIBLE);
			}
		});
    }
    public void setListner(){
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        // All page changes pass through here, keeping i, the caption and the overlays consistent
        // with the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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
        // One page back from i. A request for -1 at the first page is clamped to 0 by ViewPager
        // and leaves the page unchanged.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (i >= 0) {
                    mViewPager.setCurrentItem(i - 1);
                    mPageAdapter.notifyDataSetChanged();
                }
            }
        });
        // One page forward. A request beyond index 2 is clamped to the last page.
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (i >= 0) {
                    mViewPager.setCurrentItem(i + 1);
                    mPageAdapter.notifyDataSetChanged();
                }
            }
        });
		
		// Each indicator selects its own page: 0, 1 or 2.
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
    }

	/**
	 * 设置导航灰色和绿色交替显示
	 * @param i 参数i为0-2
	 */
	protected void showImgView(int i) {
		// Shows overlays 0..i and hides the rest, so i = 1 shows 0 and 1 and hides 2. Every
		// overlay's params are recomputed each time. The bound 3 must equal the list sizes.
		for (int x = 0; x<3; x++) {
			if(x <= i){
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpCertificaActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
			}else{
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpCertificaActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置导航文字相关内容
	 * @param i 参数i为0-2
	 */
	@SuppressLint("ResourceAsColor")
	protected void setText(int i) {
		// The caption text and size are set before mLayoutParam measures it, so the caption is
		// centred on the new text's width rather than the old one's.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpCertificaActivity.this, imgViewList.get(i),mTextView));
			}
		});
	}
	
	/**
	 * 动态布局相对布局中文字图片
	 * @param context 上下文对象
	 * @param mImgView 图片
	 * @param mTextView 文字
	 * @return layoutparams对象
	 */
	public static RelativeLayout.LayoutParams mLayoutParam(Context context,ImageView mImgView,TextView mTextView){
		// Places the caption centred under mImgView and 6dp below it. Example: image at (50, 200)
		// on screen, 30x30 px, text 80x18, contentTop 60, density 3: leftMargin = 50+15-40 = 25
		// and topMargin = 200+30-60+18 = 188.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);
		//获取文本控件高度
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs yields the text's unconstrained natural width and
		// height.
		mTextView.measure(w, h);
		int height =mTextView.getMeasuredHeight();
		int width =mTextView.getMeasuredWidth();

		//得到相对布局对象
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(width, height);
		
		int contentTop = ((Activity) context).getWindow().findViewById(android.R.id.content).getTop();
		
		// Float.valueOf(...).intValue() returns the same integer sum, and halving truncates toward
		// zero.
		params.leftMargin =Float.valueOf(location[0]+mImgView.getWidth()/2-width/2).intValue();
		params.topMargin=Float.valueOf(location[1]+mImgView.getHeight()-contentTop+dip2px(context,6)).intValue();
		return params;
	}
	
	/**
	 * 获取手机状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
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
	/**
	 * Rounds positive dp-to-px results to the nearest pixel: 6dp at density 3 gives 18.0+0.5 → 18.
	 */
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }
	
	/**
	 * 动态布局相对布局中绿色图片
	 * @param context 上下文对象
	 * @param grayImgView 灰色图片
	 * @return layoutparams对象
	 */
	public RelativeLayout.LayoutParams mGreenLayoutParam(Context context,ImageView grayImgView){
		// Returns params 1.2 times the gray view's size, centred on it. Example: gray 30x30 at
		// (50, 200), contentTop 60: size 36x36, leftMargin = 50+15-18 = 47 and topMargin =
		// 200-60+15-18 = 137.
		int[] location = new int[2];
		int gwidth = grayImgView.getWidth();
		int gheight = grayImgView.getHeight();
		grayImgView.getLocationOnScreen(location);
		//得到相对布局对象
		int contentTop = ((Activity) context).getWindow().findViewById(android.R.id.content).getTop();
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams((int)(gwidth*1.2), (int)(gheight*1.2));

		params.leftMargin=Float.valueOf(location[0]+grayImgView.getWidth()/2-(int)(gwidth*0.6)).intValue(); //设置左边距
		params.topMargin = Float.valueOf(location[1] - contentTop + grayImgView.getHeight()/2
                -(int)(gheight*0.6)).intValue();//设置上边距
		return params;
	}
	
    /**
     * Drawables in page order. The count of three must match the indicator and caption lists.
     */
    private int[] imageRes = { R.drawable.img_help_certifica_1, R.drawable.img_help_certifica_2, R.drawable.img_help_certifica_3 };

}
