/*
 * Shows the orders of one terminal user within one activity. initData copies the header values
 * from the launching Intent onto the screen, then calls initeMyListView with the "-1" flag, which
 * posts the user and activity ids to /order/countTerminalUser. The response either replaces the
 * list (flag "-1") or is appended to it (any other flag). A first-load response also recomputes
 * the quantity total in the header. The inner adapter renders each order with its creation time,
 * quantity and state, and shows returns in red.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.bean.CountTerminalUserBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算终端提货
 */
public class FixInTimeUserOrderListActivity extends NewBaseActivity {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ListView listView;
    /**
     * 页数
     */
    private int page;
    /**
     * 商品数量
     */
    private int number;

    private ImageView mImgFactory;
    private TextView mTvFactoryName;
    private TextView mTvActionName;
    private TextView mTvTatol;
    private TextView mTvZDName;

    private String activityIdString;
    private String orgNameString;
    private String activeNameString;
    private String imgPathString;
    private String terminalUserId;
    private String name;
    /**
     * Read from the "OrderTotal" extra, whose key starts with a capital letter unlike the other
     * keys. It fills the header only until a non-empty first-load response overwrites that text
     * with the summed quantities.
     */
    private String orderTotal;

    /**
     * Created inside the first non-empty first-load response, so it stays null until one arrives.
     */
    private FixInTimeUserOrderListAdapter fAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fixintime_userorder_list;
    }

    @Override
    public void initView() {
        mTvLeft = ((TextView) findViewById(R.id.title_left));
        mTvCenter = ((TextView) findViewById(R.id.title_center));
        mTvRight = ((TextView) findViewById(R.id.title_right));

        mImgFactory = (ImageView) findViewById(R.id.img_factory);
        mTvFactoryName = (TextView) findViewById(R.id.text_factoryname);
        mTvActionName = (TextView) findViewById(R.id.text_actionname);
        mTvTatol = (TextView) findViewById(R.id.text_tatol);
        mTvZDName = (TextView) findViewById(R.id.text_name);

        listView = (ListView) findViewById(R.id.pull_action_refresh_list_action_join);

    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(mContext.getString(R.string.order_count));
        mTvRight.setVisibility(View.GONE);
        Intent intent = getIntent();

        // getStringExtra returns null for any key the launching screen did not set.
        activityIdString = intent.getStringExtra("activityId");
        orgNameString = intent.getStringExtra("orgName");
        activeNameString = intent.getStringExtra("activeName");
        imgPathString = intent.getStringExtra("imgPath");
        terminalUserId = intent.getStringExtra("terminalUserId");
        name = intent.getStringExtra("name");
        orderTotal = intent.getStringExtra("OrderTotal");

        // The "<" is a literal prefix placed before the user's name.
        mTvZDName.setText("<" + name);
        mTvTatol.setText(UiUtils.getText(orderTotal));

        ImageLoader.getInstance().displayImage(imgPathString, mImgFactory, ImageLoadOptions.getOptions());
        mTvFactoryName.setText(orgNameString);
        mTvActionName.setText(activeNameString);

        // page is never assigned in the shown code, so this passes "0". The "-1" flag selects the
        // replace-list path in onSuccess rather than the append path.
        initeMyListView(String.valueOf(page), "-1");

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The request map carries just terminalUserId and activityId. isLoadMoreString must be
     * non-null because onSuccess calls equals on it: "-1" means first load and any other value
     * means load more.
     */
    public void initeMyListView(String pagenumber, final String isLoadMoreString) {
        Map<String, String> map = new HashMap<>();
        map.put("terminalUserId", terminalUserId);
        map.put("activityId", activityIdString);
        NetUtils.post(this, "/order/countTerminalUser", map, new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                CountTerminalUserBean bean = GsonTools.changeGsonToBean(response, CountTerminalUserBean.class);

                if (isLoadMoreString.equals("-1")) {
                    List<CountTerminalUserBean.OrderListBean> list = bean.getOrderList();

                    // A null list is reported as a network error and an empty one as no data. In
                    // both cases the current list and header total stay unchanged.
                    if (list == null) {
                        Util.showToast(R.string.network_error_msg, FixInTimeUserOrderListActivity.this);
                    } else if (list.size() == 0) {
                        Util.showToast(R.string.no_data, FixInTimeUserOrderListActivity.this);
                    } else {
                        // The total is reset before summing so a repeated first load does not add
                        // onto the previous one. Example: orders with quantities 3, 5 and 2 give
                        // 10, and the header shows "10" instead of the OrderTotal extra.
                        number = 0;
                        for (CountTerminalUserBean.OrderListBean tBean : list) {
                            number = number + tBean.getQuantity();
                        }
                        mTvTatol.setText(String.valueOf(number));
                        // The first non-empty response builds the adapter and attaches it to the
                        // list view. Later first-load responses pass their list to setList on that
                        // same adapter.
                        if (fAdapter == null) {
                            fAdapter = new FixInTimeUserOrderListAdapter(FixInTimeUserOrderListActivity.this, list) {
                            };
                            listView.setAdapter(fAdapter);
                        } else {
                            fAdapter.setList(list);
                        }

                    }
                } else {
                    // Load-more path: new orders are appended to the adapter, and the header total
                    // is left as it is.
                    List<CountTerminalUserBean.OrderListBean> tBeans = bean.getOrderList();
                    if (tBeans == null) {
                        Util.showToast(R.string.network_error_msg, FixInTimeUserOrderListActivity.this);
                    } else if (tBeans.size() == 0) {
                        // An empty page here means there is nothing further to load, so the
                        // last-page message is shown instead of the no-data one.
                        Util.showToast(mContext.getString(R.string.last_pager), FixInTimeUserOrderListActivity.this);
                    } else {
                        fAdapter.addAll(tBeans);
                    }
                }


            }
        });

    }


    /**
     * Declared as an inner class so bindView can call the activity's getString and getResources.
     * list and mInflater come from BaseListAdapter.
     */
    class FixInTimeUserOrderListAdapter extends BaseListAdapter<CountTerminalUserBean.OrderListBean> {


        public FixInTimeUserOrderListAdapter(Activity activity, List<CountTerminalUserBean.OrderListBean> list) {
            super(activity, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            CountTerminalUserBean.OrderListBean orderListBean = list.get(position);

            if (convertView == null) {
                // A row is inflated only when there is no recycled view to reuse; otherwise the
                // recycled view is refilled below.
                convertView = mInflater.inflate(R.layout.item_fixtimelist, null);
            }

            TextView timeTextView = ViewHolder.get(convertView, R.id.text_time);
            TextView time2TextView = ViewHolder.get(convertView, R.id.text_time_2);
            TextView numberTextView = ViewHolder.get(convertView, R.id.text_number);
            TextView statelTextView = ViewHolder.get(convertView, R.id.text_state);
            // createDate is parsed as milliseconds since the epoch, and a non-numeric value makes
            // Long.valueOf throw NumberFormatException. The same Date is formatted twice in the
            // device's default time zone, once as a date line and once as a time-of-day line.
            Date d = new Date(Long.valueOf(orderListBean.getCreateDate()));
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            timeTextView.setText(format.format(d));

            SimpleDateFormat formathh = new SimpleDateFormat("HH:mm:ss");
            time2TextView.setText(formathh.format(d));
            // Appending "" turns the int into its decimal text. Passing a bare int to setText
            // would make it look up a string resource id.
            numberTextView.setText(orderListBean.getQuantity() + "");
            statelTextView.setText(orderListBean.getState());

            // A row turns red only when its state text equals the return_goods string. The else
            // branch resets the colour because a recycled row may still be red from an earlier
            // return.
            if (getString(R.string.return_goods).equals(UiUtils.getText(orderListBean.getState()))) {
                numberTextView.setTextColor(getResources().getColor(R.color.red_fc1808));
                statelTextView.setTextColor(getResources().getColor(R.color.red_fc1808));
            } else {
                numberTextView.setTextColor(getResources().getColor(R.color.black_666666));
                statelTextView.setTextColor(getResources().getColor(R.color.black_666666));
            }

            return convertView;
        }
    }

}
