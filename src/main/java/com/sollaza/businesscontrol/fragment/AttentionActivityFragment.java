/*
 * Lists the activities the user follows in a pull-to-refresh list, showing an empty-state layout
 * when there are none. Each load first reads the server time from /serverDate to compute
 * mDeviationTime, the local clock minus the server clock, which is handed to ActivityListAdapter.
 * It then posts a page number to /activity/myFollowList. Network callbacks wrap the result in a
 * Message for mHandler, which replaces or appends rows and ends the refresh indicator. Pull-up
 * advances mPageNumber before the request and steps it back if the reply has no list.
 */
package com.sollaza.businesscontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActivityListAdapter;
import com.sollaza.businesscontrol.bean.ActivityListBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注-活动
 */

public class AttentionActivityFragment extends ViewPagerFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    private LinearLayout mLayoutNullState;
    private PullToRefreshListView mListView;
    private ActivityListAdapter mTypeListAdapter;
    private List<ActivityListBean.ListBean> mTypeData;
    /**
     * Last page requested by pull-up; it is reset to 0 only when a replace reply is handled.
     */
    private int mPageNumber;
    /**
     * These values are used only as Message.what codes for mHandler: 200 replaces the list, 203
     * appends to it, 500 only ends the refresh.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    /**
     * Local time minus server time in milliseconds: with a local clock of 1000500 and a server
     * date of 1000000 it is 500. It keeps its previous value if the server date could not be
     * parsed.
     */
    private long mDeviationTime;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // An append that arrives before any list exists is handled as a replace, but
            // mPageNumber is left as it is.
            if (msg.what == mResponseCode || (msg.what == mResponseUpdateCode && mTypeData == null)) {

                mTypeData =(List<ActivityListBean.ListBean>) msg.obj;
                // The adapter is rebuilt around the new list with the current deviation, so a
                // deviation learned later reaches the list only on the next replace.
                mTypeListAdapter = new ActivityListAdapter(mTypeData,mContext,mDeviationTime);
                mListView.setAdapter(mTypeListAdapter);
                if (msg.what == mResponseCode) {
                    mPageNumber =0;
                }
            }else if (msg.what == mResponseUpdateCode) {

                // Appends into the same list the adapter holds, so notifyDataSetChanged below
                // shows the new rows. With no list yet, the branch above builds it instead.
                mTypeData.addAll((List<ActivityListBean.ListBean>) msg.obj);

            } else if (msg.what == mResponseErrorCode) {
                mListView.onRefreshComplete();
                return;
            }

            // Reached after both replace and append, so the empty state follows the current row
            // count.
            if (mTypeData == null||mTypeData.size() <= 0) {
                mLayoutNullState.setVisibility(View.VISIBLE);
            } else {
                mLayoutNullState.setVisibility(View.GONE);
            }

            mTypeListAdapter.notifyDataSetChanged();

            mListView.onRefreshComplete();

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_activity;
    }

    @Override
    public void initView() {
        mLayoutNullState = (LinearLayout) findViewById(R.id.null_state_content);
        mListView = (PullToRefreshListView) findViewById(R.id.item_listview);
    }

    @Override
    public void initListener() {
        UiUtils.refresh(mListView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void LoadData() {
        // The first load refreshes the server time and then loads page 0.
        getServerDate();
    }

    @Override
    public void setTag() {

    }

    private void getServerDate(){
        NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                if (toBean != null) {
                    long mServerDate = toBean.getDate();
                    mDeviationTime = System.currentTimeMillis()-mServerDate;
                }
                // Page 0 is requested even when the time reply could not be parsed, keeping the
                // previous deviation.
                getServerData(false);
            }
        });
    }


    @Override
    public void processClick(View v) {

    }

    private void getServerData(final boolean flag) {
        Map<String, String> map = new HashMap<>();
        // The conditional mixes an int and a String, so String.valueOf receives an Object: a
        // pull-up from page 0 pre-increments and sends "1", while a pull-down sends "0".
        map.put("pageNumber", String.valueOf(flag?(++mPageNumber):"0"));
        NetUtils.post(mContext, "/activity/myFollowList", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ActivityListBean toBean = GsonTools.changeGsonToBean(response, ActivityListBean.class);
                if (toBean != null) {
                    List<ActivityListBean.ListBean> list = toBean.getList();
                    android.os.Message msg = new android.os.Message();
                    // A null list posts the error code, which only ends the refresh indicator,
                    // so the list stays as it was.
                    if (list == null) {
                        msg.what = mResponseErrorCode;
                        if (flag) {
                            // Undoes the pre-increment so the next pull-up asks for the same page
                            // again.
                            mPageNumber--;
                        }
                    } else {
                        if (flag){
                            msg.what = mResponseUpdateCode;
                        }else {
                            msg.what = mResponseCode;
                        }

                        msg.obj = list;
                    }
                    mHandler.sendMessage(msg);

                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 0 without fetching the server time again.
        getServerData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the server time and reloads page 0, replacing any appended pages.
        getServerDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(true);
    }
}
