/*
 * Fetches product statistics with one POST request and shows them in an expandable list with every
 * group expanded, or shows a no-data panel when the request fails or returns no list. ButterKnife
 * fills the view fields in initView, and initListener and initData dereference those fields, so
 * initView has to run before either of them. The response callback first chooses between the list
 * and the empty panel, then builds the adapter from the returned groups, expands each one and
 * consumes group clicks so the groups stay open.
 */
package com.sollaza.businesscontrol.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ProductStatisticsAdapter;
import com.sollaza.businesscontrol.bean.V3StatisticsProductBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.HashMap;
import java.util.List;

public class ProductStatisticsActivity extends NewBaseActivity {

  @BindView(R.id.title_left)
  TextView           mTvLeft;
  @BindView(R.id.title_center)
  TextView           mTvCenter;
  @BindView(R.id.title_right)
  TextView           mTvRight;
  @BindView(R.id.ptrlv_exlistview)
  PullToRefreshExpandableListView mPtrlvListView;
  @BindView(R.id.no_data_view)
  LinearLayout mLlNoData;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_product_statistics;
  }

  @Override
  public void initView() {
    // Assigns every @BindView field through the generated ProductStatisticsActivity_ViewBinding;
    // until this runs, the view fields are null.
    ButterKnife.bind(this);
  }

  @Override
  public void initListener() {
    mTvLeft.setOnClickListener(this);
    // Hands the pull-to-refresh list to UiUtils.refreshNo, which receives the wrapper view rather
    // than the inner ExpandableListView.
    UiUtils.refreshNo(mPtrlvListView);
  }

  @Override
  public void processClick(View v) {
    switch (v.getId()) {

      // Only the back button is registered with this listener, so any other id falls through
      // without action.
      case R.id.title_left:
        finish();
        break;
    }
  }

  @Override
  public void initData() {
    mTvRight.setVisibility(View.GONE);
    mTvCenter.setText(getString(R.string.product_statistics));
    getStatisticsProductData();
  }

  private void getStatisticsProductData() {
    // Sends an empty parameter map to the path segments "v3", "statistics", "product" and parses
    // the reply into V3StatisticsProductBean, and the listener below handles both outcomes.
    RetrofitUtils.getApi(mContext).post("v3", "statistics", "product", new HashMap(), V3StatisticsProductBean.class,
        new RetrofitUtils.OnRetrofitErrorResponse<V3StatisticsProductBean>() {
          @Override
          public void onError() {
            // On error only visibility changes, so any adapter from an earlier response stays
            // attached but hidden.
            mLlNoData.setVisibility(View.VISIBLE);
            mPtrlvListView.setVisibility(View.GONE);
          }

          @Override
          public void onNext(V3StatisticsProductBean toBean) {
            // A null bean and a null list both show the empty panel and return without attaching
            // an adapter.
            if (toBean == null) {
              mLlNoData.setVisibility(View.VISIBLE);
              mPtrlvListView.setVisibility(View.GONE);
            } else {
              List<V3StatisticsProductBean.ListBean> mGroupList = toBean.getList();
              if (mGroupList == null) {
                mLlNoData.setVisibility(View.VISIBLE);
                mPtrlvListView.setVisibility(View.GONE);
              } else {
                // An empty list also shows the panel, but execution continues and still attaches
                // an adapter with zero groups, so the expand loop runs zero times.
                if (mGroupList.isEmpty()) {
                  mLlNoData.setVisibility(View.VISIBLE);
                  mPtrlvListView.setVisibility(View.GONE);
                } else {
                  mLlNoData.setVisibility(View.GONE);
                  mPtrlvListView.setVisibility(View.VISIBLE);
                }

                ProductStatisticsAdapter productStatisticsAdapter = new ProductStatisticsAdapter(mContext, mGroupList);
                mPtrlvListView.getRefreshableView().setAdapter(productStatisticsAdapter);
                // Expands each group by index; with 3 groups this calls expandGroup(0),
                // expandGroup(1) and expandGroup(2).
                for (int i = 0; i < productStatisticsAdapter.getGroupCount(); i++) {
                  mPtrlvListView.getRefreshableView().expandGroup(i);
                }
                mPtrlvListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                  @Override
                  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true marks the click as handled, so ExpandableListView does not
                    // collapse the group that was just expanded.
                    return true;
                  }
                });
                mPtrlvListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                  @Override
                  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // Returning false leaves child clicks unhandled, so the list's default click
                    // handling still runs.
                    return false;
                  }
                });
              }
            }
          }
        });

  }
}
