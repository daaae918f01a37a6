/*
 * Searches sales activities by keyword and shows them grouped by area in an expandable list with
 * every group open. The search button posts the keyword to the areaGroups endpoint. On a response,
 * mGroupList is replaced, a new adapter is set and each group is expanded. Group headers swallow
 * taps so groups stay open. Tapping a child opens ActivityEffectActivity with that activity's id
 * and its state label text and colors.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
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
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesActivityListSearchActivity extends NewBaseActivity {
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.ptrelv_listview)
    PullToRefreshExpandableListView mPtrlvListview;
    /**
     * Groups from the last response. Child clicks index into this list by group and child
     * position, so it must stay the same list the current adapter was built from.
     */
    private List<V3ActivityAreaGroupsBean.ListBean> mGroupList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_activity_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        UiUtils.refreshNo(mPtrlvListview);
    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtCenter.setHint(getString(R.string.sales_activity_title_hint));
        mTvRight.setText(getString(R.string.search));
        // Returning true marks the group click as handled, so ExpandableListView does not collapse
        // or expand the group on a tap.
        mPtrlvListview.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mPtrlvListview.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions from ExpandableListView map straight into mGroupList
                // and each group's activities, with no header offset.
                String activityId = mGroupList.get(groupPosition).getActivities().get(childPosition).getId();
                TextView textView= (TextView) v.findViewById(R.id.tv_activity_state);
                // The cast requires the state label to hold a plain String; its text and colors go
                // to the next screen as shown in the row.
                String charSequence = (String) textView.getText();
                ColorStateList textColors = textView.getTextColors();
                Intent intent = new Intent(mContext, ActivityEffectActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("activityState", charSequence);
                intent.putExtra("activityColor", textColors);
                startActivity(intent);
                // Returning false reports the child click as not consumed.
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
            case R.id.tv_right:
                searchData();
                break;
            default:
                break;
        }

    }

    private void searchData() {
        // An empty keyword shows a message and sends nothing, and the previous results stay on
        // screen.
        if (TextUtils.isEmpty(UiUtils.getText(mEtCenter))) {
            ToastUtil.showToast(mContext, getString(R.string.search_msg));
            mPtrlvListview.onRefreshComplete();
        } else {
            Map<String, String> map = new HashMap<>();

            map.put("keyword", UiUtils.getText(mEtCenter));
            // This request carries no page number, so the list has no paging and each search
            // replaces the whole result.
            RetrofitUtils.getApi(mContext).postUpdate("v3", "activity", "areaGroups", map,
                    V3ActivityAreaGroupsBean.class, new RetrofitUtils.OnRetrofitResponse<V3ActivityAreaGroupsBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(V3ActivityAreaGroupsBean toBean) {
                            // A null bean leaves the earlier results and adapter unchanged.
                            if (toBean != null) {
                                mGroupList = toBean.getList();
                                SalesActivityListAdapter salesActivityListAdapter = new SalesActivityListAdapter(mContext, mGroupList);
                                mPtrlvListview.getRefreshableView().setAdapter(salesActivityListAdapter);
                                // Every group is expanded after the adapter is set, so children
                                // are visible at once; with group taps swallowed, the user could
                                // not open them otherwise.
                                for (int i = 0; i < salesActivityListAdapter.getGroupCount(); i++) {
                                    mPtrlvListview.getRefreshableView().expandGroup(i);
                                }
                            }
                        }
                    });
        }
    }


}
