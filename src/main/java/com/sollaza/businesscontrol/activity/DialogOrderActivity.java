/*
 * Shows a paged, pull-to-refresh list of orders from the server, with two radio tabs that pick
 * pending or handled orders. Every fetch goes through getServerData. It builds the request from
 * the user type and the checked tab, posts it, and passes the parsed list to the handler as a
 * Message. The handler then replaces or extends the adapter's list and stops the list's refresh
 * and load-more indicators. The request code, the failure path and the handler all read and change
 * pageNumber.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.OrderAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogOrderActivity extends NewBaseActivity implements XListView.IXListViewListener {
    private ImageView mImgSearch, mImgDots;
    private RadioButton mRbNoDone, mRbDone;
    private TextView mTvLeft;
    private RelativeLayout mRlCenter;
    private RadioGroup mRgTitle;
    private String mUserType;


    private XListView mPullToRefreshListView;
    private OrderAdapter mTheOrderAdapter;
    private List<OrderQueryBean.ListBean> mOrderList;
    /**
     * Index of the last page loaded. A first-page load sends 0, and its result resets this to 0;
     * each load-more pre-increments it and rolls it back if the server returns no rows or the call
     * fails.
     */
    private int pageNumber;
    private LinearLayout mLlMainContent;
    /**
     * Message codes from the network callback to the handler: responseCode replaces the list,
     * responseUpdateCode appends to it, and notData (a response with no list) changes nothing but
     * still stops the indicators.
     */
    private int responseCode = 300;
    private int responseUpdateCode = 306;
    private int notData = 700;
    /**
     * Path prefix of the query endpoint; it stays "order" unless the user type is "1" or "2", e.g.
     * type "2" gives "/confirmOrder/queryMyOrder".
     */
    private String mInterfaceData = "order";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_order;
    }

    @Override
    public void initView() {
        mImgSearch = (ImageView) findViewById(R.id.main_terminal_search);
        mImgDots = (ImageView) findViewById(R.id.main_terminal_dots);
        mTvLeft = (TextView) findViewById(R.id.title_tv_left);
        mRgTitle = (RadioGroup) findViewById(R.id.rg_title);
        mRbNoDone = (RadioButton) findViewById(R.id.rb_no_done);
        mRbDone = (RadioButton) findViewById(R.id.rb_done);

        // The user type from the launching intent picks the tab labels: "1" gets
        // unprocessed/processed and a visible back text, any other value (a missing extra
        // included) gets incomplete/completed and no back text.
        mUserType = getIntent().getStringExtra("usertypeString");
        if (!"1".equals(mUserType)) {
            mRbNoDone.setText(mContext.getString(R.string.incomplete_order));
            mRbDone.setText(mContext.getString(R.string.completed_order));
            mTvLeft.setVisibility(View.GONE);
        } else {
            mRbNoDone.setText(mContext.getString(R.string.unprocessed_order));
            mRbDone.setText(mContext.getString(R.string.processed_order));
            mTvLeft.setVisibility(View.VISIBLE);
        }
        mPullToRefreshListView = (XListView) findViewById(R.id.fragment_listview);
    }

    @Override
    public void initListener() {
        if (!"1".equals(mUserType) && mRlCenter != null) {
            mRlCenter.setVisibility(View.GONE);
        }
        mImgSearch.setOnClickListener(this);
        mImgDots.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mRbNoDone.setOnClickListener(this);
        mRbDone.setOnClickListener(this);
        // A pull calls onRefresh, which loads the first page, and dragging past the end calls
        // onLoadMore, which loads the next page.
        mPullToRefreshListView.setPullRefreshEnable(true);
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        getServerData(false);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_left: //返回

                finish();
                break;
            case R.id.main_terminal_search:
                startUI(NativeSearchActivity.class);
                break;

            case R.id.main_terminal_dots:
                startUI(DetailSearchActivity.class);
                break;
            // Both tabs fall through to a first-page reload; getServerData reads which button is
            // checked to send "noDeal" or "deal".
            case R.id.rb_no_done://未完成点击
            case R.id.rb_done://已完成点击

                getServerData(false);
                break;
        }
    }

    private void startUI(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }


    private void getServerData(final boolean updataFlag) {
        Map<String, String> map = new HashMap<>();
        // Only types "2" and "1" send a state filter and switch endpoint; any other type sends
        // just the page and has the tab group hidden.
        if("2".equals(mUserType)){//商户
            map.put("state", (mRbNoDone.isChecked() ? "noDeal" : "deal"));
            mInterfaceData = "confirmOrder";
        }else if("1".equals(mUserType)){//销售
            map.put("state", (mRbNoDone.isChecked() ? "noDeal" : "deal"));
            mInterfaceData = "saleConfirm";
        }else {
            mRgTitle.setVisibility(View.GONE);
        }
        // Example: after a first load pageNumber is 0, so the first load-more sends "1" and the
        // next sends "2"; a refresh always sends "0".
        map.put("pageNumber", (updataFlag ? "" + (++pageNumber) : "0"));
        NetUtils.post(mContext, "/" + mInterfaceData + "/queryMyOrder", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                OrderQueryBean toBean = GsonTools.changeGsonToBean(response,OrderQueryBean.class);
                List<OrderQueryBean.ListBean> orderList = toBean.getList();
                // An empty or missing page on load-more undoes the increment, so the next
                // load-more asks for the same page again.
                if (updataFlag && (orderList == null || orderList.isEmpty())) {
                    pageNumber--;
                }
                Message msg = new Message();
                // A null list goes out as notData, while an empty list still takes the replace or
                // append path.
                if (orderList == null) {
                    msg.what = notData;
                    handler.sendMessage(msg);
                } else {
                    if (updataFlag) {
                        msg.what = responseUpdateCode;
                    } else {
                        msg.what = responseCode;
                    }
                    msg.obj = orderList;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure nothing reaches the handler, so the page rollback and stopping the
                // indicators happen here instead.
                if (updataFlag) {
                    pageNumber--;
                }
                onLoad();
                onMore();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == responseCode) {
                // A first-page result resets paging and swaps in a new adapter over the new list,
                // dropping any appended pages.
                pageNumber = 0;
                mOrderList = (List<OrderQueryBean.ListBean>) msg.obj;
                mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
                mPullToRefreshListView.setAdapter(mTheOrderAdapter);

            } else if (msg.what == responseUpdateCode) {
                // Appends to the list from the last first-page load, or starts the list if none
                // has arrived yet.
                if (mOrderList == null) {
                    mOrderList = (List<OrderQueryBean.ListBean>) msg.obj;
                    mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
                    mPullToRefreshListView.setAdapter(mTheOrderAdapter);
                } else {
                    mOrderList.addAll((List<OrderQueryBean.ListBean>) msg.obj);
                }

            }
            // Runs for every message code; the adapter stays null until a list has arrived.
            if (mTheOrderAdapter != null) {
                mTheOrderAdapter.notifyDataSetChanged();
            }
            onLoad();
            onMore();
        }
    };


    @Override
    public void onRefresh() {
        getServerData(false);
    }

    @Override
    public void onLoadMore() {
        getServerData(true);
    }

    /**
     * Ends both indicators and stamps the refresh time with the just-now text.
     */
    protected void onLoad() {
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();
        mPullToRefreshListView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    protected void onMore() {
        mPullToRefreshListView.stopLoadMore();
    }

}
