/*
 * Shows past sales activities in a paged pull-to-refresh list. A pull-down or the first load asks
 * for page 0 and replaces the list; a pull-up asks for the next page and appends it. Results are
 * handed to mHandler as Messages whose what field is one of three status codes. handleMessage
 * rebuilds or extends the adapter's list and ends the refresh indicator. Tapping a row opens
 * ActivityEffectActivity with the row's id and its state text and colour.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.SalesActivityListHistoryAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityHistoryBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesActivityListHistoryActivity extends NewBaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.ptrelv_listview)
    PullToRefreshListView mPtrlvListview;

    private List<V3ActivityHistoryBean.ListBean> mListBean;
    /**
     * Holds the last page requested by a pull-up. It is reset to 0 whenever a first page loads.
     */
    private int mPageNumber;
    private SalesActivityListHistoryAdapter mSalesActivityListHistoryAdapter;

    /**
     * These values are not HTTP statuses. They only tag Messages to tell a first page (200), an
     * appended page (203) and a response with no list (500) apart.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_activity_list_history;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        //设置下拉刷新
        UiUtils.refresh(mPtrlvListview);
        mPtrlvListview.setOnItemClickListener(this);

    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mEtCenter.setFocusable(false);
        mEtCenter.setOnClickListener(this);

        mPtrlvListview.setOnRefreshListener(this);

    }

    @Override
    public void initData() {
        mEtCenter.setHint(getString(R.string.sales_activity_title_hint));
        mTvRight.setText("");
        mTvRight.setVisibility(View.INVISIBLE);

        //获取数据
        getServerData(false);
    }

    /**
     * 获取服务器数据
     */
    private void getServerData(final boolean flag) {

        Map<String, String> map = new HashMap<>();
        // Pre-increment, so the first pull-up asks for page 1. The counter is stepped back if that
        // request fails.
        map.put("pageNumber", flag ? String.valueOf(++mPageNumber) : "0");
        map.put("keyword", "");
        final RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.postUpdate("v3", "activity", "history", map, V3ActivityHistoryBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivityHistoryBean>() {
            @Override
            public void onError() {
                // The pull indicator ends, and a failed pull-up page is asked for again next time.
                retrofitUtils.hideWaitDialog();
                if (flag) {
                    mPageNumber--;
                }
                mPtrlvListview.onRefreshComplete();
            }

            @Override
            public void onNext(V3ActivityHistoryBean v3ActivityHistoryBean) {
                // A response without a body sends no Message, so the handler is not called and the
                // refresh indicator is not ended here.
                retrofitUtils.hideWaitDialog();
                if (v3ActivityHistoryBean != null) {
                    //获取数组
                    List<V3ActivityHistoryBean.ListBean> listBean = v3ActivityHistoryBean.getList();
                    Message message = new Message();
                    if (listBean == null) {
                        message.what = mResponseErrorCode;
                    } else {
                        message.what = flag ? mResponseUpdateCode : mResponseCode;
                    }
                    message.obj = listBean;
                    // The list is handed off through mHandler, and handleMessage does all the list
                    // and adapter changes.
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {
                // A first-page result resets paging and replaces the adapter and its list. A later
                // pull-up therefore continues from page 1.
                mPageNumber = 0;
                mListBean = (List<V3ActivityHistoryBean.ListBean>) msg.obj;
                mSalesActivityListHistoryAdapter = new SalesActivityListHistoryAdapter(mListBean, mContext);
                mPtrlvListview.setAdapter(mSalesActivityListHistoryAdapter);
            } else if (msg.what == mResponseUpdateCode) {
                if(mListBean != null) {
                    // Appends in place to the list the adapter already holds. An append arriving
                    // before any first page is dropped.
                    mListBean.addAll((List<V3ActivityHistoryBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                // A missing list returns early, so neither notifyDataSetChanged nor
                // onRefreshComplete runs for it.
                return;
            }
            if (mSalesActivityListHistoryAdapter != null) {
                mSalesActivityListHistoryAdapter.notifyDataSetChanged();
            }
            mPtrlvListview.onRefreshComplete();
        }
    };

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.et_center: //进入到搜索历史
                startActivity(new Intent(mContext, SalesActivityListHistorySearchActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first position is taken by a header row, so position - 1 indexes mListBean.
        // For example, tapping the first data row gives position 1, which reads element 0.
        String activityId = mListBean.get(position - 1).getId();
        TextView tv = (TextView) view.findViewById(R.id.tv_activity_state);
        String activityState = (String) tv.getText();
        ColorStateList activityColor = tv.getTextColors();
        //跳转
        Intent intent = new Intent(mContext, ActivityEffectActivity.class);
        intent.putExtra("activityId",activityId);
        intent.putExtra("activityState",activityState);
        intent.putExtra("activityColor",activityColor);
        startActivity(intent);

    }
    /**
     * pullToRefreshListView 监听
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads from page 0 and replaces the list through the 200 branch.
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up raises the page counter and appends through the 203 branch.
        getServerData(true);
    }

}
