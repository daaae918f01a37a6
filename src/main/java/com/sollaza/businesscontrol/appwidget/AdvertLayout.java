/*
 * Home-page banner that fetches its ads on construction by posting a timestamp to
 * /advert/homepage. On success it inflates the banner layout, gives the parsed list to an
 * AdvertAdapter in the pager and builds one indicator dot per ad. With at least two ads the
 * pager's handler gets delayed empty messages (what 0, 2000 ms). Touch down cancels them, and
 * release or cancel sends them again. mPreviousPos links page changes so the old dot is disabled
 * when a new one is enabled.
 */
package com.sollaza.businesscontrol.appwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.AdvertAdapter;
import com.sollaza.businesscontrol.bean.AdvertisementBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告栏布局
 */
@SuppressLint("SimpleDateFormat")
public class AdvertLayout extends LinearLayout {

    private TextView tvTitle;
    private LinearLayout llContainer;//圆圈
    private AdvertViewPager mViewPager;//Viewpager
    /**
     * Dot index enabled before the last page change; starts at 0, matching the first dot, which is
     * left enabled.
     */
    private int mPreviousPos;//翻页前的位置
    public AdvertLayout(Context context) {
        this(context, null);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public AdvertLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No child views exist until the response arrives, so the layout stays empty until
        // initView runs in onSuccess.
        getAdvertData(context);
    }

    private void initView(final Context context, final List<AdvertisementBean.ListBean> mImageIds) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the children become part of this layout and the later
        // findViewById calls on this find them.
        View view = inflater.inflate(R.layout.home_advertisement, this, true);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mViewPager = (AdvertViewPager) findViewById(R.id.vp_pager);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        mViewPager.setAdapter(new AdvertAdapter(mImageIds, context));
        mViewPager.setOnTouchListener(new OnTouchListener() {//触摸viewpager，中断handler的循环

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Drops all pending messages so the pager does not move while the finger
                        // is down.
                        mViewPager.getmHandler().removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mImageIds.size() > 1) {
                            mViewPager.getmHandler().sendEmptyMessageDelayed(0, 2000);//发送延时消息
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swipes still work.
                return false;
            }
        });

        for (int i = 0; i < mImageIds.size(); i++) {//循环创建小圆圈
            ImageView view1 = new ImageView(context);
            view1.setImageResource(R.drawable.shape_point_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dots after the first get a 6 px left margin and start disabled, e.g. three ads give
            // enabled, disabled, disabled.
            if (i != 0) {
                params.leftMargin = 6;
                view1.setEnabled(false);
            }
            view1.setLayoutParams(params);
            llContainer.addView(view1);
        }
        // A single ad gets no delayed message and an invisible indicator row that still takes its
        // space.
        if (mImageIds.size() > 1) {
            mViewPager.getmHandler().sendEmptyMessageDelayed(0, 2000);
            llContainer.setVisibility(View.VISIBLE);
        } else {
            llContainer.setVisibility(View.INVISIBLE);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps pager positions past the list back to a dot, e.g. position 7
                // with 3 ads selects dot 1.
                int pos = position % mImageIds.size();
                llContainer.getChildAt(pos).setEnabled(true);
                // With one ad the previous and new dot are the same, so it is not disabled again.
                if (mImageIds.size() > 1) {
                    llContainer.getChildAt(mPreviousPos).setEnabled(false);
                }
                mPreviousPos = pos;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void startUI(final Context context) {

    }

    private void getAdvertData(final Context context){
        Map<String, String> map = new HashMap<>();
        // The version value is the current local time to the millisecond, e.g. in the form
        // yyyyMMddHHmmssSSS.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = sdf.format(new Date());
        map.put("version",time);
        NetUtils.post(context, "/advert/homepage", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                AdvertisementBean advertisementBean = GsonTools.changeGsonToBean(response, AdvertisementBean.class);
                List<AdvertisementBean.ListBean> mImageIds = advertisementBean.getList();
                initView(context, mImageIds);
            }
        });
    }

}
