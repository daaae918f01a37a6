/*
 * Shows a monthly achievement summary. initData posts a "count"/"achievementCount" request, and
 * setViewData fills in the cut-off notice, month label, time range and a row list from the reply.
 * A footer link opens CountProductsActivity for the returned month. When the stored "userRole"
 * preference is empty, an informational confirm dialog is shown as well. The "know" button hides
 * the notice, and the left title closes the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.CountActivityListAdapter;
import com.sollaza.businesscontrol.bean.CountActivityBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountActivity extends NewBaseActivity {

    private TextView mTitleLeftTextView;
    private TextView mTitleCenterTextView;
    private TextView mTitleRightTextView;
    private LinearLayout mNoticeLayout;
    private TextView cutOffTime;
    private TextView mIKnowTextView;
    private TextView mMonthTextView;
    private TextView mTimeTextView;
    private TextView mLookProductTextView;
    private ListView mContentList;
    private View mFootView;
    /**
     * Kept as a field because the footer's click handler reads it after setViewData returns.
     */
    private String thisMonth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_count;
    }

    @Override
    public void initView() {
        mTitleLeftTextView = (TextView) findViewById(R.id.title_left);
        mTitleCenterTextView = (TextView) findViewById(R.id.title_center);
        mTitleRightTextView = (TextView) findViewById(R.id.title_right);
        mNoticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        cutOffTime = (TextView) findViewById(R.id.cut_off_time);
        mIKnowTextView = (TextView) findViewById(R.id.know_tv);
        mMonthTextView = (TextView) findViewById(R.id.month_tv);
        mTimeTextView = (TextView) findViewById(R.id.time_tv);
        mContentList = (ListView) findViewById(R.id.content_list);
        // Inflated once with no parent; it is attached to the list only when the reply has rows.
        mFootView = View.inflate(this,R.layout.layout_countactivity_bottom,null);
        mLookProductTextView = (TextView) mFootView.findViewById(R.id.look_products_tv);
    }

    @Override
    public void initListener() {
        mTitleLeftTextView.setOnClickListener(this);
        mIKnowTextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The left title keeps its click-to-finish role but shows no text.
        mTitleLeftTextView.setText("");
        mTitleCenterTextView.setText(getResources().getString(R.string.count));
        mTitleRightTextView.setVisibility(View.GONE);

        initListData();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.know_tv:
                mNoticeLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void initListData(){
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(this).post("count", "achievementCount", map,
                CountActivityBean.class, new RetrofitUtils.OnRetrofitErrorResponse<CountActivityBean>() {
                    @Override
                    public void onError() {
                        // On a network error the screen stays empty apart from its static text.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(CountActivityBean countActivityBean) {
                        //查看用户状态
                        if (TextUtils.isEmpty(SharePreferenceUtil.getString(mContext, "userRole"))){
                            // Shown when "userRole" is empty or missing, whether or not the reply
                            // holds data; both callbacks are empty, so the dialog only informs.
                            String msg = mContext.getString(R.string.fault_sales_representative);
                            DialogFragmentHelper.showConfirmHideCancel(getSupportFragmentManager(), "", msg, result -> {
                            }, false, () -> {
                            });
                        }
                        // A null reply is skipped, which leaves the labels and list unfilled.
                        if (countActivityBean != null){
                            setViewData(countActivityBean);
                        }
                    }
                });
    }

    /**
     * Called only from the response handler, with a non-null reply.
     */
    final void setViewData( CountActivityBean countActivityBean) {
        //获取截至时间
        String cutTime = countActivityBean.getCutTime();
        thisMonth = countActivityBean.getThisMonth();
        String timeFrame = countActivityBean.getTimeRange();
        // The cut-off time is appended to the notice prefix, and the month number is placed before
        // the month suffix.
        cutOffTime.setText(getResources().getString(R.string.count_notice_time)+cutTime);
        mMonthTextView.setText(thisMonth+getResources().getString(R.string.count_month));
        mTimeTextView.setText(timeFrame);
        List<CountActivityBean.ListBean> list = countActivityBean.getList();
        // With no rows, the ListView gets neither an adapter nor the footer, so the products link
        // never shows.
        if (!list.isEmpty() && list.size() != 0){
            CountActivityListAdapter countActivityListAdapter = new CountActivityListAdapter(list,mContext);
            mContentList.setAdapter(countActivityListAdapter);
            // The footer goes after the adapter's rows, so the products link sits below the last
            // entry.
            mContentList.addFooterView(mFootView);
        }
        // The listener reads thisMonth when clicked and passes it as the "month" extra, so
        // CountProductsActivity opens for the month this reply named.
        mLookProductTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CountProductsActivity.class);
                intent.putExtra("month",thisMonth);
                startActivity(intent);
            }
        });
    }
}
