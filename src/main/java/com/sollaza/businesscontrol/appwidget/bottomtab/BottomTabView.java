/*
 * A bottom tab bar that builds one radio button per TabResourcesBean inside an inflated RadioGroup
 * and keeps it in step with an optional ViewPager. setTabTextLists stores the pager and the list,
 * registers this view as the pager's page listener, and rebuilds the buttons through
 * notifyDataSetChanged. A click reads the button's index from its tag, moves the pager and
 * notifies the OnTabChangeListener; a page change coming from the pager checks the matching
 * button. The RadioGroup is looked up in onFinishInflate, so the list can only be set after
 * inflation from XML has finished.
 */
package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.TabResourcesBean;
import com.sollaza.businesscontrol.util.Util;

import java.util.List;

public class BottomTabView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    private RadioGroup mRadioGroup;
    private List<TabResourcesBean> mTabTextLists;
    private Context mContext;
    private OnTabChangeListener onTabChangeListener;

    public interface OnTabChangeListener {
        void tabChanged(TabResourcesBean tab, int position);
    }

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout that holds the RadioGroup directly into this LinearLayout, because
        // attachToRoot is true.
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_view, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomTabViewStyle);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is the only place the group is assigned, so rebuilding the tabs depends on it
        // having run first.
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }

    public void setTabTextLists(ViewPager viewPager,
                                List<TabResourcesBean> mTabTextLists) {
        this.viewPager = viewPager;
        this.mTabTextLists = mTabTextLists;
        if (viewPager != null) {
            // The pager keeps a single listener set this way, so this replaces any earlier one.
            viewPager.setOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mTabTextLists != null) {
            mRadioGroup.removeAllViews();
            mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < mTabTextLists.size(); j++) {
                //1、描述每一个button的所有状态
                TabResourcesBean tabResourcesBean = mTabTextLists.get(j);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable uses the first state that matches. The checked icon (index 0)
                // must therefore be added before the empty state set, which matches every state
                // and supplies the unchecked icon (index 1).
                stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                        getResources().getDrawable(tabResourcesBean.getIcons()[0]));//checked 状态Drawable
                stateListDrawable.addState(new int[]{}, getResources().getDrawable(tabResourcesBean.getIcons()[1]));//unchecked状态Drawable

                //2、创建RadioButton
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setTextColor(mTabTextLists.get(j).getTextColor());
                radioButton.setTextSize(tabResourcesBean.getTextSize());
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setGravity(tabResourcesBean.getTextGravity());
                radioButton.setOnClickListener(this);
                // onClick compares the tapped view's tag with this stored index to find its
                // position.
                radioButton.setTag(j);
                radioButton.setCompoundDrawablePadding(Util.dip2px(getContext(), 2));
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
                if (!TextUtils.isEmpty(tabResourcesBean.getTitleName())) {
                    radioButton.setText(tabResourcesBean.getTitleName());
                }
                radioButton.setLayoutParams(layoutParams);
                mRadioGroup.addView(radioButton);//RadioButton贴到RadioGroup上
            }
            // After each rebuild the first tab is shown as checked, but the pager's current page
            // is left unchanged.
            RadioButton rb1 = (RadioButton) mRadioGroup.getChildAt(0);
            rb1.setChecked(true);
        }
    }

    //TODO  需要修改不需要进行遍历
    @Override
    public void onClick(View v) {
        // Walks the list until the index matches the tag. Both branches then move the pager and
        // report the same bean and position.
        for (int i = 0; i < mTabTextLists.size(); i++) {
            if (i == (int) v.getTag()) {
                if (mRadioGroup.getChildAt(i) instanceof RadioButton) {
                    if (viewPager != null) {
                        // When the page actually changes, the pager calls onPageSelected, which
                        // checks the button for that page.
                        viewPager.setCurrentItem(i);
                    }
                    if (onTabChangeListener != null) {
                        onTabChangeListener.tabChanged(mTabTextLists.get(i), i);
                    }
                } else if (mRadioGroup.getChildAt(i) instanceof FrameLayout) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i);
                    }
                    if (onTabChangeListener != null) {
                        onTabChangeListener.tabChanged(mTabTextLists.get(i), i);
                    }
                }
            }
        }
    }

    /**
     * 根据所传入的索引获取 redio view
     */
    public View getChildView(int childView) {
        return mRadioGroup.getChildAt(childView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Handles swipes. Checking a button through the group unchecks the previous one, and the
        // OnTabChangeListener is not called on this path.
        if (mRadioGroup.getChildAt(position) instanceof RadioButton) {
            ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }
}
