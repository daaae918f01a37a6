/*
 * Holds an advanced order search form whose fields depend on the stored user type. The date field
 * is filled only through a date picker opened with showDialog(0). searchBtn collects the non-empty
 * fields into a map, posts it to /order/list for page 0, and opens OrderQueryDitailActivity. It
 * passes that activity the parsed result plus the raw criteria, so the next screen can request
 * further pages with the same filters.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.InforUIView;
import com.sollaza.businesscontrol.appwidget.MyDatePickerDialog;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 高级搜索页面
 */
@SuppressLint("SimpleDateFormat")
public class DetailSearchActivity extends NewBaseActivity {

    private TextView mTvLeft; //标题栏左侧TextView
    private TextView mTvRight; //标题栏右侧TextView
    private TextView mTvCenter; //标题栏中间TextView
    private InforUIView mOrderId;
    private InforUIView mCreateTime;
    private InforUIView mProductName;
    private InforUIView mDealerName;
    private InforUIView mOrgName;
    private InforUIView mTerminalName;
    private Button mBtnSearch;
    private String mUserType;

    // 传给日期选择框的标志
    protected boolean flag = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_search;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        mOrderId = (InforUIView) findViewById(R.id.detail_order_id);
        mCreateTime = (InforUIView) findViewById(R.id.detail_create_time);
        mProductName = (InforUIView) findViewById(R.id.detail_product_name);
        mDealerName = (InforUIView) findViewById(R.id.detail_dealer_name);
        mOrgName = (InforUIView) findViewById(R.id.detail_org_name);
        mTerminalName = (InforUIView) findViewById(R.id.detail_terminal_name);
        mBtnSearch = (Button) findViewById(R.id.detail_btn_search);

    }

    @Override
    public void initListener() {
        // The date text can't be typed; the right-side view opens the picker, which writes the
        // date in yyyy-MM-dd.
        mCreateTime.getCenterView().setEnabled(false);
        mCreateTime.getRightView().setOnClickListener(new OrderDataClick());

        mTvLeft.setOnClickListener(this);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBtn();
            }
        });
    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(mContext.getString(R.string.order_list_order_filter));
        mTvRight.setVisibility(View.GONE);
        // Stored user type "2" hides the dealer field, "3" hides the terminal field, and "1" hides
        // the org field; any other value shows all fields.
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        if ("2".equals(mUserType)) {//经销商
            mDealerName.setVisibility(View.GONE);
        } else if ("3".equals(mUserType)) {//分销商
            mTerminalName.setVisibility(View.GONE);
        } else if ("1".equals(mUserType)) {//运营商
            mOrgName.setVisibility(View.GONE);
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * 搜索按钮
     */
    private void searchBtn() {
        Map<String, String> map = new HashMap<>();
        // 订单号
        String orderId = UiUtils.getText(mOrderId.getCenterView());
        // 所属机构
        String orgName = UiUtils.getText(mOrgName.getCenterView());
        // 下单时间
        String createTime = UiUtils.getText(mCreateTime.getCenterView());
        // 产品名称
        String productName = UiUtils.getText(mProductName.getCenterView());
        // 经销商 名称
        String dealerName = UiUtils.getText(mDealerName.getCenterView());
        // 分销商名称
        String terminalName = UiUtils.getText(mTerminalName.getCenterView());

        // Only non-empty fields become parameters, so a blank field doesn't narrow the search.
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(productName)) {
            map.put("productName", productName);
        }
        if (!TextUtils.isEmpty(createTime)) {
            // Parsed and reformatted to yyyy-MM-dd. If parsing fails, getTimeToMillisecond returns
            // 0 and the epoch date is sent.
            long timeToMillisecond = getTimeToMillisecond(createTime);
            map.put("orderDate", DateFormat.format("yyyy-MM-dd", timeToMillisecond).toString());
        }
        if (!TextUtils.isEmpty(dealerName)) {
            map.put("dealerName", dealerName);
        }
        if (!TextUtils.isEmpty(orgName)) {
            map.put("orgName", orgName);
        }
        if (!TextUtils.isEmpty(terminalName)) {
            map.put("terminalName", terminalName);
        }

        // An empty form shows a toast and sends no request.
        if (map.size() == 0) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.nulltext_msg));
        } else {
            // Added after the size check so paging alone doesn't count as a filter.
            map.put("pageNumber", "0");
            NetUtils.post(mContext, "/order/list", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    OrderQueryBean toBean = GsonTools.changeGsonToBean(response, OrderQueryBean.class);
                    Intent intent = new Intent(mContext, OrderQueryDitailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("query", toBean);
                    intent.putExtras(bundle);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("productName", productName);
                    // With no date chosen, the parse fails and the extra is 0, which the next
                    // screen receives in place of a date.
                    long timeToMillisecond = getTimeToMillisecond(createTime);
                    intent.putExtra("createTime", timeToMillisecond);
                    intent.putExtra("dealerName", dealerName);
                    intent.putExtra("orgName", orgName);
                    intent.putExtra("terminalName", terminalName);
                    startActivity(intent);
                }

                // Nothing is done here on failure; the screen stays as it is.
                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * Parses yyyy-MM-dd in the default time zone, giving local midnight in epoch milliseconds.
     * Empty or malformed text prints the stack trace and returns 0.
     */
    private long getTimeToMillisecond(String createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Long time = 0L;
        try {
            date = sdf.parse(createTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Opens the date picker, dialog id 0.
     */
    private class OrderDataClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDialog(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Dialog dialog = null;
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so the month index is padded but not incremented. Month
        // index 4, day 7 of year Y gives "Y0407".
        String curData = curYear + "" + (curMonth < 10 ? "0" + curMonth : curMonth) + (curDay < 10 ? "0" + curDay : curDay);

        switch (id) {
            case 0:
                return setDataPicker(curYear, curMonth, curDay, curData);
            case 1:
                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timerPicker,
                                          int hourOfDay, int minute) {
                        String time = hourOfDay + "：" + minute;
                        mCreateTime.getCenterView().setText(time);
                    }
                };
                return new TimePickerDialog(this, timeListener,
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                        true);
            default:
                break;
        }
        return dialog;
    }

    /**
     * 这是一个设置日期的控件
     *
     * @param curYear  当前年份
     * @param curMonth 当前月份
     * @param curDay   当前日期
     * @param curData  当前日期字符串，用于限制不能选择之后的日期
     * @return 日期选择框
     */
    private Dialog setDataPicker(int curYear, int curMonth, int curDay, final String curData) {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Built with the zero-based month, the same way as curData, so the two 8-digit
                // numbers compare correctly. With curData Y0407, picking index 4, day 8 gives
                // Y0408, which is larger and shows the toast. Only the displayed text below adds 1
                // to the month.
                String data = getDataTime(year, monthOfYear, dayOfMonth);
                if (Integer.parseInt(curData) < Integer.parseInt(data.replace("-", ""))) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.cannot_be_greater_than_current_time));
                } else {
                    mCreateTime.getCenterView().setText(getDataTime(year, monthOfYear + 1, dayOfMonth));
                }
            }
        };
        Dialog dialog = new MyDatePickerDialog(this, 3, dateListener,
                curYear, curMonth, curDay, flag);
        dialog.setTitle(mContext.getString(R.string.select_date));
        // Not cancelable, so the back key doesn't dismiss the picker; only its own buttons do.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Pads month and day below 10 with a leading zero: month 3 and day 9 give "-03-09". The month
     * is used as given, zero-based or not.
     */
    private String getDataTime(int year, int month, int dayOfMonth) {
        return year + "-"
                + (month < 10 ? ("0" + month) : month)
                + "-"
                + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
    }

}
