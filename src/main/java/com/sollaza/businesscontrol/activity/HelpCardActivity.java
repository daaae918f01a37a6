/*
 * Shows a five-step card help guide: five image pages in a ViewPager, a row of five gray step
 * indicators, a matching row of green overlays and one caption that sits under the current step.
 * onCreate looks up the views, then builds the lists and pager, then attaches the listeners, in
 * that order. Every page selection, whether by swipe, by the left and right buttons or by tapping
 * a gray indicator, records the index in i, moves the caption under that indicator and shows the
 * green overlays for every step up to it. Overlay and caption positions come from the gray
 * indicators' on-screen positions, so the first placement is posted to run after layout.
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

public class HelpCardActivity extends FragmentActivity {
    private ImageView myImgView1, myImgView2, myImgView3, myImgView4, myImgView5;
    private ImageView myImgView01, myImgView02, myImgView03, myImgView04, myImgView05;

    private ImageView imgBack;
	private TextView mTitleNameTv;
    ViewPager mViewPager;
    Button igone;
    Button left;
	Button right;
    private TextView mTextView;
    private HelpPageAdapter mPageAdapter;
    List<Fragment> listFragments = new ArrayList<Fragment>();
    /**
     * Index of the last selected page. Only onPageSelected writes it, and the left and right
     * buttons read it. It starts at 0 to match the pager's first page.
     */
    int i = 0;
    private List<ImageView> imgViewList; //导航灰色数字图片数据集合
    private List<ImageView> greenImgViewList; //导航绿色数字图片数据集合
    private List<String> myTestList;//导航文字相关内容数据集合


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_register);
        // The order matters: inite reads the fields set here, and setListner needs both the views
        // and the mPageAdapter that inite creates.
        findViewById();
        inite();
        setListner();
    }

	/**
	 * The gray indicators me_myImg1-5 and the green overlays me_myImg01-05 are paired by position.
	 */
	public void findViewById(){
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

		myImgView01 = (ImageView) findViewById(R.id.me_myImg01);
		myImgView02 = (ImageView) findViewById(R.id.me_myImg02);
		myImgView03 = (ImageView) findViewById(R.id.me_myImg03);
		myImgView04 = (ImageView) findViewById(R.id.me_myImg04);
		myImgView05 = (ImageView) findViewById(R.id.me_myImg05);
	}

	public void inite(){
		mTitleNameTv.setText(getString(R.string.help_card_text));
		// Index k in imgViewList, greenImgViewList, myTestList and listFragments all refer to step
		// k, so all four must keep five entries in the same order.
		imgViewList = new ArrayList<>();
		imgViewList.add(myImgView1);
		imgViewList.add(myImgView2);
		imgViewList.add(myImgView3);
		imgViewList.add(myImgView4);
		imgViewList.add(myImgView5);

		greenImgViewList = new ArrayList<>();
		greenImgViewList.add(myImgView01);
		greenImgViewList.add(myImgView02);
		greenImgViewList.add(myImgView03);
		greenImgViewList.add(myImgView04);
		greenImgViewList.add(myImgView05);

		myTestList = new ArrayList<>();
		myTestList.add("  同意协议   ");
		myTestList.add("身份证信息");
		myTestList.add("银行卡绑定");
		myTestList.add("手机号验证");
		myTestList.add("  完成绑定   ");

        // imageRes is an instance field initialized before onCreate runs, so it is already filled
        // here even though it is declared at the end. One fragment is built per drawable.
        for (int i = 0; i < imageRes.length; i++) {
            listFragments.add(new UserHelpInfoFragment(imageRes[i]));
        }
        // The 5 passed with the list equals the number of fragments built above.
        mPageAdapter = new HelpPageAdapter(getSupportFragmentManager(),listFragments, 5);
        mViewPager.setAdapter(mPageAdapter);

		// Posted so it runs after the pending layout pass, because before that the indicator
		// reports zero size and position and the caption would land at the top-left. Step 0's
		// caption is set here because selecting the initial page does not call onPageSelected.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(0));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpCardActivity.this, imgViewList.get(0),mTextView));
			}
		});

		// Posted for the same reason: the overlay is sized from myImgView1, which has no size
		// until it is laid out. Step 0 starts out marked as reached.
		myImgView01.post(new Runnable() {
			@Override
			public void run() {
				myImgView01.setLayoutParams(mGreenLayoutParam(HelpCardActivity.this, myImgView1));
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
        // Every page change, however it is triggered, arrives here, so this is the one place that
        // keeps i, the caption and the overlays in step with the pager.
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
        // Asks for the page before i. At page 0 this is -1, which ViewPager clamps to 0, so
        // nothing moves. When the page does change, the onPageSelected callback updates i.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (i >= 0) {
                    mViewPager.setCurrentItem(i - 1);
                    mPageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Asks for the page after i. Past the last page the index is clamped to 4.
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (i >= 0) {
                    mViewPager.setCurrentItem(i + 1);
                    mPageAdapter.notifyDataSetChanged();
                }
            }
        });
		
		// Each gray indicator jumps straight to its own page, 0 to 4 in indicator order.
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
    }

	/**
	 * 设置导航灰色和绿色交替显示
	 * @param i 参数i为0-4
	 */
	protected void showImgView(int i) {
		// Overlays 0..i are shown and the rest hidden so the row reads as progress: i = 2 shows 0,
		// 1 and 2 and hides 3 and 4. Params are recomputed for every overlay from its gray twin.
		// The bound 5 must match the list sizes.
		for (int x = 0; x<5; x++) {
			if(x <= i){
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpCardActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.VISIBLE);
			}else{
				greenImgViewList.get(x).setLayoutParams(mGreenLayoutParam(HelpCardActivity.this, imgViewList.get(x)));
				greenImgViewList.get(x).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置导航文字相关内容
	 * @param i 参数i为0-4
	 */
	@SuppressLint("ResourceAsColor")
	protected void setText(int i) {
		// Text, size and position are set together in one task because mLayoutParam measures the
		// text's natural size. If the text were set after positioning, the caption would be
		// centred using the previous step's width.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(myTestList.get(i));
				mTextView.setTextColor(getResources().getColor(R.color.helptext));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				mTextView.setLayoutParams(mLayoutParam(HelpCardActivity.this, imgViewList.get(i),mTextView));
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
		// Centres the caption horizontally under mImgView and places it 6dp below the image's
		// bottom edge, subtracting the content view's top from the screen y. Example: image at
		// screen (100, 300), 40x40 px, text measured at 60x20, contentTop 75, density 2:
		// leftMargin = 100+20-30 = 90 and topMargin = 300+40-75+12 = 277.
		int[] location = new int[2];
		mImgView.getLocationOnScreen(location);
		//获取文本控件高度
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED in both directions gives the text's natural size with no limit from its
		// parent. The params below use exactly that size.
		mTextView.measure(w, h);
		int height =mTextView.getMeasuredHeight();
		int width =mTextView.getMeasuredWidth();

		//得到相对布局对象
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(width, height);
		
		int contentTop = ((Activity) context).getWindow().findViewById(android.R.id.content).getTop();
		
		// Float.valueOf(...).intValue() gives back the same int. Integer division truncates, so
		// odd widths are centred to within one pixel.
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
	 * Scales dp by the display density and adds 0.5 before the cast, so positive results round to
	 * nearest. 6dp at density 2.0 gives 12.0+0.5 → 12, and 5dp at density 1.5 gives 7.5+0.5 → 8.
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
		// Makes the green overlay 1.2 times the gray indicator's size, centred on it. Example:
		// gray 40x40 at screen (100, 300), contentTop 75: size 48x48, leftMargin = 100+20-24 = 96
		// and topMargin = 300-75+20-24 = 221, so the overlay extends 4 px past each side. A gray
		// view that is not yet laid out gives a 0x0 overlay.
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
     * One drawable per step, in page order. Its length sets the fragment count and must stay at
     * five to match the indicator lists.
     */
    private int[] imageRes = { R.drawable.img_help_card_1, R.drawable.img_help_card_2, R.drawable.img_help_card_3,
            R.drawable.img_help_card_4, R.drawable.img_help_card_5 };

}
