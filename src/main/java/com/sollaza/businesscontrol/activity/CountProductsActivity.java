/*
 * Shows product counts for a month chosen from a drop-down, with an inline name filter and a link
 * to a separate search screen. initData requests the unfiltered list. The first reply carrying
 * dateRange supplies the month list and the starting month, which is stored in mTimeText and shown
 * in the title as its last three characters. Picking a month in the PopupWindow, or submitting the
 * filter, calls initeListView again with that month and text, and the reply replaces the adapter
 * rows. mTimeText is also handed to CountProductSearchActivity as the "time" extra.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.CountProductsAdapter;
import com.sollaza.businesscontrol.adpter.CountProductsPopAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.CountProductBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountProductsActivity extends NewBaseActivity implements XListView.IXListViewListener {
    private TextView mTitleCenterTextView, mTitleRightTextView, serachTextView;
    private View titleLayout, headerLayout, noDataView;
    private XListView listView;
    private LinearLayout searchLayout;
    private ListView listView1;
    /**
     * Rebuilt each time the popup opens, from the current dateRangeList.
     */
    private CountProductsPopAdapter countProductsPopAdapter;
    private PopupWindow popupWindow;
    /**
     * Popup content inflated once in initView; every PopupWindow created later wraps this same
     * view and its ListView.
     */
    private View layout;
    private CountProductsAdapter mCountProductsAdapter;
    private int pageSize = 0;
    /**
     * Month strings from the most recent reply's dateRange; the popup's click handler indexes into
     * it by the clicked position.
     */
    private List<String> dateRangeList;
    private ImageView titleImageView, mTitleLeftTextView, deleteImageView;
    /**
     * False until a reply with a non-empty dateRange sets the initial month; it is never reset
     * afterwards.
     */
    private boolean Tag;
    /**
     * Index of the month picked last, highlighted each time the popup opens; it starts at 0,
     * matching the first dateRange entry used as the default month.
     */
    private int mPosition = 0;
    /**
     * Full dateRange value of the selected month, sent as countDate and passed to the search
     * screen; null until a reply sets it.
     */
    private String mTimeText;
    private EditText searchEditText;
    /**
     * Filter text kept between month changes, so a newly picked month is requested with the same
     * product name.
     */
    private String searchContent;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_count_products;
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.title_layout);
        titleImageView = (ImageView) findViewById(R.id.image_month);
        mTitleLeftTextView = (ImageView) findViewById(R.id.title_left);
        mTitleCenterTextView = (TextView) findViewById(R.id.title_center);
        mTitleRightTextView = (TextView) findViewById(R.id.title_right);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        headerLayout = findViewById(R.id.header);
        noDataView = findViewById(R.id.no_data_view);
        listView = (XListView) findViewById(R.id.pull_action_refresh_listview);
        serachTextView = (TextView) findViewById(R.id.serach_text);
        searchEditText = (EditText) findViewById(R.id.search_content);
        deleteImageView = (ImageView) findViewById(R.id.search_delete);
        layout = View.inflate(this, R.layout.popupwindow_count_month, null);
        listView1 = (ListView) layout.findViewById(R.id.content_list);
    }

    @Override
    public void initListener() {
        mTitleLeftTextView.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
        titleImageView.setOnClickListener(this);
        serachTextView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

        mTitleCenterTextView.setText(getResources().getString(R.string.product_count));
        // First load uses an empty countDate and productName; the reply's dateRange then sets the
        // month.
        initeListView(String.valueOf(pageSize), "-1", "", "");
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
            case R.id.image_month:
                // The title text and the arrow icon both toggle the popup: they open it when none
                // exists or it is hidden, and close it otherwise.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPopwindow();
                } else if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.search_layout:
                Intent intent = new Intent(mContext, CountProductSearchActivity.class);
                // Passes the selected month; if no reply has set it yet, the extra is null.
                intent.putExtra("time", mTimeText);
                startActivity(intent);
                break;
            case R.id.search_delete:
                // Clearing also empties the stored filter, so the next month pick requests all
                // products.
                searchContent = "";
                searchEditText.setText(searchContent);
                break;
            case R.id.serach_text:
                searchContent = searchEditText.getText().toString().trim();
                // The keyboard is hidden before the empty-text check, so it closes even when only
                // the hint toast appears.
                hideKeyboard(serachTextView);
                if (!TextUtils.isEmpty(searchContent)) {
                    // Uses the current month with the typed name; "-1" makes the reply replace the
                    // rows.
                    initeListView(String.valueOf(pageSize), "-1", mTimeText, searchContent);
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.count_serach));
                }
                break;
        }
    }

    private void initeListView(String page, final String isLoadMoreString, String time, String searchText) {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        Map<String, String> map = new HashMap<>();
        map.put("countDate", time);
        map.put("productName", searchText);

        NetUtils.post(mContext, "/count/product", map, new NetUtils.OnResponseErrorListener() {

            @Override
            public void onSuccess(String backResult) {
                onLoad();
                onMore();

                Logger.e(backResult);

                CountProductBean countProductBean = GsonTools.changeGsonToBean(backResult, CountProductBean.class);
                // Overwritten by every successful reply, including refresh and load-more replies.
                dateRangeList = countProductBean.getDateRange();
                // Only the first reply sets the month label, to the first dateRange entry. After
                // that, Tag stays true and a month the user picked is not overwritten. This step
                // waits for a reply with a non-empty dateRange.
                if (!Tag && dateRangeList != null && !dateRangeList.isEmpty()) {
                    mTitleRightTextView.setText(substringMonth(dateRangeList.get(0)));
                    mTimeText = dateRangeList.get(0);
                    Tag = true;
                }
                if (isLoadMoreString.equals("-1")) {
                    List<CountProductBean.ListBean> list = countProductBean.getList();
                    if (list == null) {
                        Util.showToast(R.string.network_error_msg, CountProductsActivity.this);
                    } else {
                        if (list.size() == 0) {
                            // Unlike the search screen, an empty result here always hides the
                            // column header.
                            headerLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            headerLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        }

                        if (mCountProductsAdapter == null) {
                            // Created lazily with the first list; later fresh loads call setList
                            // on the same adapter.
                            mCountProductsAdapter = new CountProductsAdapter(CountProductsActivity.this, list) {
                            };
                            listView.setAdapter(mCountProductsAdapter);
                        } else {
                            mCountProductsAdapter.setList(list);
                        }
                    }

                } else {
                    List<CountProductBean.ListBean> list = countProductBean.getList();
                    if (list == null) {
                        Util.showToast(R.string.network_error_msg, CountProductsActivity.this);
                    } else if (list.size() == 0) {
                        Util.showToast(getResources().getString(R.string.last_pager), CountProductsActivity.this);
                    } else {
                        // Appends the next page to the existing rows.
                        mCountProductsAdapter.addAll(list);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request shows a toast and changes neither the month nor the rows.
                Logger.e(error);
                ToastUtil.showToast(mContext, getResources().getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        pageSize = 0;
        // Restarts at page 0 with an empty countDate and productName, replacing the rows with that
        // reply.
        initeListView(String.valueOf(pageSize), "-1", "", "");
    }

    @Override
    public void onLoadMore() {
        pageSize = pageSize + 1;
        // Moves to the next page; "0" makes the reply append rather than replace.
        initeListView(String.valueOf(pageSize), "0", "", "");
    }

    protected void onLoad() {
        listView.stopRefresh();// 停止头部刷新
        listView.setRefreshTime(getResources().getString(R.string.just_now));// 刷新时间
    }

    protected void onMore() {
        listView.stopLoadMore();
    }

    private void showPopwindow() {
        // A fresh adapter over the current dateRangeList, so the months from the latest reply are
        // listed.
        countProductsPopAdapter = new CountProductsPopAdapter(dateRangeList, this);
        listView1.setAdapter(countProductsPopAdapter);
        // Each opening builds a new PopupWindow around the same inflated layout, sized to its
        // content.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // With focus, outside touches and a background drawable set, a tap outside or the back key
        // dismisses the popup, which fires the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown below the title layout with a horizontal offset equal to the full screen width.
        popupWindow.showAsDropDown(titleLayout, Util.getScreenWidth(this), 0);
        // Highlights the month picked last, or the first entry before any pick.
        countProductsPopAdapter.changeSelected(mPosition);
        titleImageView.setImageResource(R.drawable.icon_arrow_up);
        // Dims the activity window to 0.7 alpha while the popup is open; the dismiss listener
        // restores 1.0 and turns the arrow back down.
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleImageView.setImageResource(R.drawable.icon_arrow_down);
                backgroundAlpha(1.0F);
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so that the next opening highlights this row.
                mPosition = position;
                mTitleRightTextView.setText(substringMonth(dateRangeList.get(position)));
                mTimeText = dateRangeList.get(position);
                // An existing filter is kept for the new month; otherwise all products for that
                // month are requested.
                if (!TextUtils.isEmpty(searchContent)) {
                    initeListView(String.valueOf(pageSize), "-1", dateRangeList.get(position), searchContent);
                } else {
                    initeListView(String.valueOf(pageSize), "-1", dateRangeList.get(position), "");
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Changes the opacity of the activity window itself, so the popup appears over a faded screen;
     * passing 1.0 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        //0.0-1.0 
        getWindow().setAttributes(lp);
    }

    /**
     * Dismisses and drops the popup if one exists; onDestroy calls it so the popup window is not
     * left showing after the activity is gone.
     */
    private void popuwindowHide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.popuwindowHide();
    }

    /**
     * Returns the last three characters of a dateRange entry for the title label. For example,
     * "abcdefg" has length 7, so substring(4) gives "efg". Input shorter than three characters
     * throws StringIndexOutOfBoundsException.
     */
    public String substringMonth(String input) {
        int length = input.length();
        return input.substring(length - 3);
    }
}
