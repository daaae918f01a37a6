/*
 * Searches promotions by keyword and lists them in a pull-to-refresh list, one page at a time. On
 * start it fetches the server time so that each list adapter gets the gap between the local and
 * server clocks. A search click saves the keyword and loads page 0; pulling down reloads page 0
 * and pulling up asks for the next page. Every network result, empty keyword or failure becomes a
 * Message for mHandler, whose what code decides whether to build a new adapter, append rows or
 * just stop the refresh indicator. mPageNumber is shared by these paths: it is raised before a
 * load-more request, lowered when that request fails and reset to 0 after a fresh load.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActivityListAdapter;
import com.sollaza.businesscontrol.bean.ActivityListBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索promotion页面
 */

public class SearchActivityListActivity extends NewBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageView mImgBack;
    private TextView mTvSearch;
    private PullToRefreshListView mPullToRefreshListView;
    @SuppressLint("HandlerLeak")
    private ActivityListAdapter mTypeListAdapter;
    private List<ActivityListBean.ListBean> mTypeData;
    /**
     * Message.what codes for mHandler: 200 replaces the list with a new adapter, 203 appends to
     * the current list, 500 only ends the refresh.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    private EditText mEtCenter;
    /**
     * Keyword captured on the last search click; pulls reuse it even if the box text has changed
     * since.
     */
    private String mEtContent;
    /**
     * Index of the last page loaded; 0 after each fresh load.
     */
    private int mPageNumber;
    /**
     * Local clock minus server clock in milliseconds, e.g. local 1,000,500 and server 1,000,000
     * give 500; stays 0 until the server date arrives.
     */
    private long mDeviationTime;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fresh load builds a new adapter over the received list, so earlier pages are
            // discarded and the page index starts over.
            if (msg.what == mResponseCode) {
                mTypeData = (List<ActivityListBean.ListBean>) msg.obj;
                mTypeListAdapter = new ActivityListAdapter(mTypeData, mContext, mDeviationTime);
                mPullToRefreshListView.setAdapter(mTypeListAdapter);
                mPageNumber = 0;
            } else if (msg.what == mResponseUpdateCode) {

                // Rows are appended only when a fresh load has already set mTypeData; a null page
                // is skipped.
                if (mTypeData != null && msg.obj != null) {
                    mTypeData.addAll((List<ActivityListBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                mPullToRefreshListView.onRefreshComplete();
            }
            // The adapter exists only after a fresh load; it is notified on every message so that
            // appended rows appear.
            if (mTypeListAdapter != null) {

                mTypeListAdapter.notifyDataSetChanged();
            }
            // Ends the pull indicator for every message, so a failed or rejected request never
            // leaves the list spinning.
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(SearchActivityListActivity.this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_activity_list;
    }

    @Override
    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEtCenter = (EditText) findViewById(R.id.title_center);
        mTvSearch = (TextView) findViewById(R.id.native_search);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.type_listview);
    }

    @Override
    public void initListener() {
        mImgBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        UiUtils.refresh(mPullToRefreshListView);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        getServerDate();
    }

    /**
     * 获取服务器时间
     */
    private void getServerDate() {
        // The server date request carries no parameters.
        Map<String, String> map = new HashMap<String, String>();
        RetrofitUtils.getApi(mContext)
                .post("serverDate", map, ServerDateBean.class, new RetrofitUtils.OnRetrofitResponse<ServerDateBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ServerDateBean toBean) {
                        if (toBean != null) {
                            long mServerDate = toBean.getDate();
                            // Stored here and passed to each adapter that mHandler builds later.
                            mDeviationTime = System.currentTimeMillis() - mServerDate;
                        }
                    }


                });
    }

    /**
     * 按关键字分页获取活动列表
     */
    private void getServerData(final boolean updataFlag) {
        // One Message per call; each path below sends it exactly once.
        @SuppressLint("HandlerLeak") final Message msg = new Message();
        Map<String, String> map = new HashMap<String, String>();
        // A request is made only with a non-empty keyword; otherwise the else branch shows a hint
        // and sends the error code so the refresh indicator stops.
        if (!TextUtils.isEmpty(mEtContent)) {
            map.put("keyword", mEtContent);
            // Fresh loads send "0"; load-more pre-increments, e.g. after a fresh load mPageNumber
            // is 0, so the first pull-up sends "1" and leaves the field at 1.
            map.put("pageNumber", !updataFlag ? "0" : ++mPageNumber + "" );
            NetUtils.post(mContext, "/activity/list", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    ActivityListBean toBean = GsonTools.changeGsonToBean(response, ActivityListBean.class);
                    List<ActivityListBean.ListBean> list = toBean.getList();
                    if (list != null) {
                        // An empty page shows the no-results toast; the what code is then chosen
                        // from updataFlag below.
                        if (list.size() == 0) {
                            msg.what = mResponseErrorCode;
                            ToastUtil.showToast(mContext, R.string.search_result_msg);
                        }
                    }
                    if (updataFlag) {
                        msg.what = mResponseUpdateCode;
                    } else {
                        msg.what = mResponseCode;
                    }
                    msg.obj = list;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showToast(mContext, error);
                    if (updataFlag) {
                        // Undoes the pre-increment so the next pull-up asks for the same page
                        // again, e.g. 1 drops back to 0 and is resent as 1.
                        mPageNumber--;
                    }
                    msg.what = mResponseErrorCode;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            ToastUtil.showToast(mContext, R.string.search_msg);
            msg.what = mResponseErrorCode;
            mHandler.sendMessage(msg);
        }
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.native_search:
                // The keyword is read only here, so typing without pressing search does not change
                // what later pulls fetch.
                mEtContent = UiUtils.getText(mEtCenter);
                hideKeyboard(mTvSearch);
                getServerData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the page after mPageNumber and appends it to the list.
        getServerData(true);
    }
}
