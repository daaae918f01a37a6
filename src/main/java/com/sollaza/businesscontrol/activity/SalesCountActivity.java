/*
 * Shows a product sales statistics screen whose XListView holds twelve rows built from default
 * SalesCountBean objects. onCreate sets the layout and then calls findViewById, inite and
 * setListner in that order. That order matters because inite and setListner use the views found
 * first. Pull refresh and load-more are turned off, and the list's refresh callbacks do nothing.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.SalesCountBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SalesCountActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    private TextView areaTextView;
    private TextView numberTextView;
    private ImageView backImageView;
    private ImageView logoImageView;
    private TextView titleTextView;

    @Override
    public void findViewById() {
        super.findViewById();

        titleTextView = (TextView) findViewById(R.id.text_title);
        areaTextView = (TextView) findViewById(R.id.text_area);
        numberTextView = (TextView) findViewById(R.id.text_number);
        backImageView = (ImageView) findViewById(R.id.img_back);
        logoImageView = (ImageView) findViewById(R.id.img);
        listView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);
    }

    @Override
    public void inite() {
        super.inite();

        titleTextView.setText(mContext.getString(R.string.product_sales_statistics));

        // Both pull gestures are disabled, while the listener is still registered on the list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        // Twelve default-constructed beans give the list exactly twelve rows; nothing here sets
        // their fields.
        List<SalesCountBean> list = new ArrayList<SalesCountBean>();
        for (int i = 0; i < 12; i++) {
            SalesCountBean bean = new SalesCountBean();

            list.add(bean);
        }
        listView.setAdapter(new SalesCountAdapter(SalesCountActivity.this, list));
    }

    @Override
    public void setListner() {
        super.setListner();

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salescount);

        // The order matters: inite and setListner dereference fields that findViewById assigns, so
        // calling them first would fail on null views.
        findViewById();
        inite();
        setListner();

    }

    /**
     * List adapter for the rows above. It inflates item_salescount only when no recycled row view
     * is offered, and otherwise reuses convertView.
     */
    class SalesCountAdapter extends BaseListAdapter<SalesCountBean> {

        public SalesCountAdapter(Activity context, List<SalesCountBean> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            SalesCountBean joinBean = list.get(position);
            if (convertView == null) {
                // Inflating with a null parent means the row root's layout params from XML are not
                // resolved against the list.
                convertView = mInflater.inflate(R.layout.item_salescount,
                        null);
            }

            TextView productNameTextView = ViewHolder.get(convertView,
                    R.id.text_productname);
            TextView numberTextView = ViewHolder.get(convertView,
                    R.id.text_number);
            TextView addTextView = ViewHolder.get(convertView,
                    R.id.text_add);

            return convertView;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends a pull refresh and sets the shown refresh time to the just-now label.
     */
    protected void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    /**
     * Ends a load-more on the list.
     */
    protected void onMore() {
        listView.stopLoadMore();
    }
}
