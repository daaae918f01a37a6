/*
 * Shows the user's orders in a pull-to-refresh list that loads pages from the server. Pulling
 * down, and the first initData, request page 0 and replace the list; pulling up requests the next
 * page and appends it. Each reply is parsed and posted to a Handler as a Message whose what code
 * means replace (200), append (206) or neither (500, an empty next page). The handler then
 * refreshes the adapter and ends the refresh animation. pageNumber is the shared paging state: it
 * rises when a next page is requested and resets to 0 when a full list arrives.
 */
package com.sollaza.businesscontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.OrderAdapter;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MainOrderItemFragment extends BaseFragment {

    private PullToRefreshListView mPullToRefreshListView;
    private List<OrderQueryBean.ListBean> mOrderList;
    private OrderAdapter mTheOrderAdapter;
    private int pageNumber;

    private int responseCode = 200;
    private int responseUpdateCode = 206;

    /**
     * Bound to the thread that creates the fragment, so list and adapter changes from network
     * replies run on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == responseCode) {
                // A fresh first page resets paging, so the next pull-up asks for page 1.
                pageNumber = 0;
                mOrderList = (List<OrderQueryBean.ListBean>) msg.obj;
                mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
                mPullToRefreshListView.setAdapter(mTheOrderAdapter);
            } else if (msg.what == responseUpdateCode && mOrderList != null) {
                mOrderList.addAll((List<OrderQueryBean.ListBean>) msg.obj);
            }
            if (mTheOrderAdapter != null) {
                mTheOrderAdapter.notifyDataSetChanged();
            }

            // Runs for every code, including 500, so the header or footer spinner stops after each
            // reply.
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    private String mDone;
    private String mTitleName;
    private int mPaget;

    public MainOrderItemFragment() {
    }

    public MainOrderItemFragment(String done) {
        this.mDone = done;
    }

    public MainOrderItemFragment(String titleName, int pager) {
        this.mTitleName = titleName;
        this.mPaget = pager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.the_order_listview);
    }

    @Override
    public void initListener() {
        // BOTH enables pulling down at the top and pulling up at the bottom. The proxies below set
        // texts separately for the header (true, false) and the footer (false, true).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServerData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServerData(true);
            }
        });

    }

    @Override
    public void initData() {
        getServerData(false);

    }

    @Override
    public void processClick(View v) {
    }

    /**
     * Loads orders from the server.
     *
     * @param updataFlag true to load the next page, false to reload from the first page
     */
    private void getServerData(boolean updataFlag) {
        Map<String, String> map = new HashMap<String, String>();
        // Pull-down sends page 0. Pull-up pre-increments pageNumber, so after a first load leaves
        // it at 0, the next pull-ups ask for 1, then 2, and so on.
        map.put("pageNumber", (!updataFlag) ? "0" : ++pageNumber + "");
        NetUtils.post(mContext, "/confirmOrder/queryMyOrder", map, new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                OrderQueryBean toBean = GsonTools.changeGsonToBean(response, OrderQueryBean.class);
                List<OrderQueryBean.ListBean> list = toBean.getList();
                Message msg = new Message();
                // An empty next page changes the footer's release label and uses code 500, which
                // the handler neither replaces nor appends.
                if (updataFlag && list != null && list.size() == 0) {
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");
                    msg.what = 500;
                } else {
                    msg.what = (updataFlag) ? responseUpdateCode : responseCode;
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }
        });
    }

}
