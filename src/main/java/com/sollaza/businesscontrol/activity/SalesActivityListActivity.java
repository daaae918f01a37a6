/*
 * Lists the current sales activities grouped by area in a pull-to-refresh expandable list.
 * initData posts to the v3 activity areaGroups endpoint with an empty keyword and builds the
 * adapter from the returned groups. It then expands every group and installs the click listeners.
 * The title buttons lead to the history and search screens. Tapping an activity row opens
 * ActivityEffectActivity with the activity's id and the state text and colour read from the row.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.SalesActivityListAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityAreaGroupsBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesActivityListActivity extends NewBaseActivity {

    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.ptrelv_listview)
    PullToRefreshExpandableListView mPtrlvListview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_activity_list;
    }

    /**
     * Filled by each successful load. The child-click listener indexes into it by group and child
     * position.
     */
    private List<V3ActivityAreaGroupsBean.ListBean> mGroupList;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        UiUtils.refreshDown(mPtrlvListview);

    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mEtCenter.setOnClickListener(this);
        // The search box cannot take focus, so a tap reaches processClick and opens the search
        // screen instead of bringing up the keyboard.
        mEtCenter.setFocusable(false);//点击跳转搜索页面

        // 设置下拉刷新
        mPtrlvListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // A pull-down reruns the whole initData, which requests the groups again and
                // re-registers the group and child listeners.
                initData();
                // The refresh indicator is ended right after the request is issued, without
                // waiting for the response.
                mPtrlvListview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            }
        });
    }

    @Override
    public void initData() {
        mEtCenter.setHint(getString(R.string.sales_activity_title_hint));
        mTvRight.setText(getString(R.string.history));

        //获取数据
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "");
        RetrofitUtils.getApi(mContext).post("v3", "activity", "areaGroups", map, V3ActivityAreaGroupsBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivityAreaGroupsBean>() {
            @Override
            public void onError() {
                // A failed request leaves the current list as it was and only ends the refresh
                // indicator.
                mPtrlvListview.onRefreshComplete();
            }

            @Override
            public void onNext(V3ActivityAreaGroupsBean v3ActivityHistoryBean) {
                if (v3ActivityHistoryBean != null) {
                    //获取数组
                    mGroupList = v3ActivityHistoryBean.getList();
                    //设置适配器
                    SalesActivityListAdapter adapter = new SalesActivityListAdapter(mContext, mGroupList);
                    mPtrlvListview.getRefreshableView().setAdapter(adapter);
                    //展开所有的group
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        mPtrlvListview.getRefreshableView().expandGroup(i);
                    }
                }
            }
        });

        //group的点击监听,返回true使点击不再展开收缩
        mPtrlvListview.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }

        });

        //child的点击监听
        mPtrlvListview.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the id from the data list, and reads the state text and colour from the
                // tapped row's TextView, so the next screen can show the state exactly as the list
                // drew it.
                String activityId = mGroupList.get(groupPosition).getActivities().get(childPosition).getId();
                TextView tv = (TextView) v.findViewById(R.id.tv_activity_state);
                String activityState = (String) tv.getText();
                ColorStateList activityColor = tv.getTextColors();
                //跳转
                Intent intent = new Intent(mContext, ActivityEffectActivity.class);
                intent.putExtra("activityId",activityId);
                intent.putExtra("activityState",activityState);
                intent.putExtra("activityColor",activityColor);
                startActivity(intent);
                // Returning false leaves the click unconsumed after the next screen has been
                // started.
                return false;
            }
        });

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right: //进入到历史活动
                startActivity(new Intent(mContext, SalesActivityListHistoryActivity.class));
                break;
            case R.id.et_center: //进入到搜索页面
                startActivity(new Intent(mContext, SalesActivityListSearchActivity.class));
                break;
        }
    }
}
