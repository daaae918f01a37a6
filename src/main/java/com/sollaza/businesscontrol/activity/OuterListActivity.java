/*
 * Shows, for one activity named in the launching Intent, the per-row order quantities returned by
 * the order/activityCountXs request, with a header holding the vendor name, activity name, image
 * and the summed total. inite reads the extras, fills the header and sends the first request. The
 * response callback either replaces the list and total or appends rows to the adapter, depending
 * on the load-more flag passed in. Tapping a row opens TerminalListActivity with the same activity
 * extras plus that row's getYwyId value.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.bean.OuterListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OuterListActivity extends BaseActivity {

    private TextView mTvLeft;//左上角的文本
    private TextView mTvCenter;//中间文本
    private TextView mTvRight;//右上角文本
    private TextView factorynameTextView;//厂商名称
    private TextView actionnameTextView;//活动名称
    private TextView tatolTextView;//接单总数
    private TextView timeTextView;//活动时间
    private ImageView factoryImageView;//厂商图片
    private ListView listView;
    private OuterListAdapter outerListAdapter;//业务员列表适配器
    private String activityIdString;//活动Id
    private String orgNameString;//厂商名称
    private String activeNameString;//活动名称
    private String imgPathString;//图片
    private String terminalIdString;//终端id
    /**
     * Rows from the latest full load; replaced wholesale whenever a response arrives with the "-1"
     * flag.
     */
    private List<OuterListBean.OrderListBean> list;
    /**
     * Starts at 0 and is sent as the string "0" for the first load.
     */
    private int page = 0;
    /**
     * Sum of getQuantity over the rows of the latest full load, shown in tatolTextView.
     */
    private int number = 0;//接单总数

    @Override
    public void findViewById() {
        super.findViewById();
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        factorynameTextView = (TextView) findViewById(R.id.text_factoryname);
        actionnameTextView = (TextView) findViewById(R.id.text_actionname);
        tatolTextView = (TextView) findViewById(R.id.text_tatol);
        timeTextView = (TextView) findViewById(R.id.text_time);
        factoryImageView = (ImageView) findViewById(R.id.img_factory);
        listView = (ListView) findViewById(R.id.pull_action_refresh_list_action_join);
    }

    @Override
    public void inite() {
        super.inite();
        mTvCenter.setText(mContext.getString(R.string.order_count));
        mTvRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        activityIdString = intent.getStringExtra("activityId");
        orgNameString = intent.getStringExtra("orgName");
        activeNameString = intent.getStringExtra("activeName");
        imgPathString = intent.getStringExtra("imgPath");
        // The image URL comes straight from the "imgPath" extra.
        ImageLoader.getInstance().displayImage(imgPathString, factoryImageView, ImageLoadOptions.getOptions());
        factorynameTextView.setText(orgNameString);
        actionnameTextView.setText(activeNameString);
        // First load: page 0 with flag "-1" takes the replace branch in the callback, which is
        // also where the adapter gets created.
        initeListView(page + "", "-1");
    }

    public void initeListView(String pagenumber, final String isLoadMoreString) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", activityIdString);
        // The user id is read from shared preferences under the key "userId".
        map.put("userId", SharePreferenceUtil.getString(mContext, "userId"));
        RetrofitUtils.getApi(mContext).postUpdate("order", "activityCountXs", map, OuterListBean.class, new RetrofitUtils.OnRetrofitErrorResponse<OuterListBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(OuterListBean toBean) {
                if (toBean != null) {
                    // "-1" marks a full reload; any other flag value appends to what the adapter
                    // already holds.
                    if (isLoadMoreString.equals("-1")) {
                        list = toBean.getOrderList();
                        // A null list shows a network error and an empty one shows "no data"; in
                        // both cases the previous total and adapter content are left as they were.
                        if (list == null) {
                            Util.showToast(R.string.network_error_msg, OuterListActivity.this);
                        } else if (list.size() == 0) {
                            Util.showToast(R.string.no_data, OuterListActivity.this);
                        } else {
                            // Reset before summing so repeated full loads do not accumulate; for
                            // example quantities 3, 5 and 2 give 10.
                            number = 0;
                            for (OuterListBean.OrderListBean o : list) {
                                number = number + o.getQuantity();
                            }
                            tatolTextView.setText(String.valueOf(number));
                            // The adapter is created on the first non-empty full load only; later
                            // full loads hand it the new list through setList.
                            if (outerListAdapter == null) {
                                outerListAdapter = new OuterListAdapter(OuterListActivity.this, list);
                                listView.setAdapter(outerListAdapter);
                            } else {
                                outerListAdapter.setList(list);
                            }

                        }
                    } else {
                        // Append branch: null gives the network error toast, empty gives the
                        // last-page toast, otherwise rows are added to the adapter built by an
                        // earlier non-empty full load.
                        List<OuterListBean.OrderListBean> list1 = toBean.getOrderList();
                        if (list1 == null) {
                            Util.showToast(R.string.network_error_msg, OuterListActivity.this);
                        } else if (list1.size() == 0) {
                            Util.showToast(mContext.getString(R.string.last_pager), OuterListActivity.this);
                        } else {
                            outerListAdapter.addAll(list1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setListner() {
        super.setListner();
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outerlist);
        // Views must be bound before inite writes to them and before setListner attaches the back
        // handler.
        findViewById();
        inite();
        setListner();
    }

    /**
     * Binds each order row to the item_outerlist layout and makes the whole row clickable.
     */
    class OuterListAdapter extends BaseListAdapter<OuterListBean.OrderListBean> {

        public OuterListAdapter(Activity context,
                                List<OuterListBean.OrderListBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            final OuterListBean.OrderListBean outerListBean = list.get(position);
            if (convertView == null) {
                // Inflates a fresh row only when the list view has no recycled view to reuse.
                convertView = mInflater.inflate(R.layout.item_outerlist, null);
            }
            TextView outerTextView = ViewHolder.get(convertView, R.id.text_outer);
            TextView numberTextView = ViewHolder.get(convertView, R.id.text_number);
            outerTextView.setText(outerListBean.getYwyName());
            // Quantity is turned into a String because setText with an int would be taken as a
            // string resource id.
            numberTextView.setText(outerListBean.getQuantity() + "");
            // The listener is set again on every bind so that a recycled row opens the bean now at
            // this position, captured through the final outerListBean.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the four extras this screen received, plus the tapped row's id as
                    // "outerId".
                    Intent intent = new Intent(OuterListActivity.this, TerminalListActivity.class);
                    intent.putExtra("activityId", activityIdString);
                    intent.putExtra("orgName", orgNameString);
                    intent.putExtra("activeName", activeNameString);
                    intent.putExtra("imgPath", imgPathString);
                    intent.putExtra("outerId", outerListBean.getYwyId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
