/*
 * Displays a product statistics screen as a pull-to-refresh expandable list, with only the centre
 * text of the title bar showing. Views are bound with ButterKnife in initView and released in
 * onDestroyView, so those two calls must pair. initData builds five manufacturer groups of product
 * rows locally and blocks expand or collapse on group taps. A tap on a child row shows a toast
 * with that product's name.
 */
package com.sollaza.businesscontrol.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ProductStatisticsBean;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目描述：产品统计
 */

public class ProductStatisticsFragment extends BaseFragment {
    /**
     * 控件初始化
     */
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.ptrlv_exlistview)
    PullToRefreshExpandableListView mPtrlvListView;


    Unbinder mUnbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_statistics;
    }

    @Override
    public void initView() {
        // Binding relies on mView already being inflated. The returned Unbinder is kept so
        // onDestroyView can release the views.
        mUnbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        UiUtils.refresh(mPtrlvListView);
    }

    @Override
    public void processClick(View v) {
    }

    @Override
    public void initData() {
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        mTvCenter.setText(getString(R.string.product_statistics));
        //创建bean
        List<ProductStatisticsBean> arrayGroupList = new ArrayList<>();
        List<ProductStatisticsBean.ProductStatisticsChildBean> arrayChildList = new ArrayList<>();
        // Each pass adds one child and one group. The same arrayChildList instance is handed to
        // every group, so after the loop each group refers to one list holding all five children.
        for (int i = 0; i < 5; i++) {
            arrayChildList.add(new ProductStatisticsBean.ProductStatisticsChildBean(i + "", "小儿感冒胶囊" + i, "0.5g*15s" + i, "2000" + i, "1000" + i));
            arrayGroupList.add(new ProductStatisticsBean("三九制药厂" + i, arrayChildList));
        }
        //点击分组时不展开也不收起
        mPtrlvListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups neither expand nor collapse when
                // tapped.
                return true;
            }
        });
        mPtrlvListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Finds the tapped row through the group and child positions; for example, group
                // 2, child 3 gives "小儿感冒胶囊3". Returning false leaves the click unconsumed.
                String activityName = arrayGroupList.get(groupPosition).getChildBeanList().get(childPosition).getProductName();
                ToastUtil.showToast(mContext, activityName);
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. A second unbind would throw, because the binding rejects a
        // repeated unbind.
        mUnbinder.unbind();
    }
}
