/*
 * Runs a product-count search for one date taken from the launching Intent. The user types a
 * product name and taps the search text. initeListView then posts the date and name to
 * /count/product and fills an XListView from the parsed reply. The activity is registered as the
 * list's refresh and load-more listener, but initeListView switches both pull gestures off before
 * each request. The adapter is built from the first successful reply and reused afterwards, so
 * later searches replace its rows in place.
 */
package com.sollaza.businesscontrol.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.CountProductsAdapter;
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

public class CountProductSearchActivity extends NewBaseActivity implements XListView.IXListViewListener {
    /**
     * Page counter: onRefresh resets it to 0 and each onLoadMore adds 1 before requesting.
     */
    private int pageSize = 0;
    private TextView mTvSearch;
    private ImageView mImgBack;
    private EditText mEtCenter;
    /**
     * Count date handed over by CountProductsActivity under the "time" extra; null when the extra
     * is absent.
     */
    private String mTime;
    private XListView listView;
    private LinearLayout titleLayout;
    private CountProductsAdapter mCountProductsAdapter;
    private View noDataView;
    /**
     * Set once a search returns rows; from then on an empty result hides the title row as well as
     * showing the empty view.
     */
    private boolean isVisible;
    private View mainView;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_count_product_search;
    }

    @Override
    public void initView() {
        mainView = findViewById(R.id.mainlayout_id);

        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEtCenter = (EditText) findViewById(R.id.title_center);
        mTvSearch = (TextView) findViewById(R.id.native_search);
        listView = (XListView) findViewById(R.id.pull_action_refresh_listview);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        noDataView = findViewById(R.id.no_data_view);
    }

    @Override
    public void initListener() {
        mImgBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtCenter.setHint(getResources().getString(R.string.count_serach));
        // Read once here; every search from this screen reuses it as countDate.
        mTime = getIntent().getStringExtra("time");
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.native_search:
                // Trimmed, so input made only of spaces counts as empty and shows the hint as a
                // toast instead of sending a request.
                String searchText = mEtCenter.getText().toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    // "-1" marks a fresh search, so the reply replaces the list rather than
                    // appending to it.
                    initeListView(String.valueOf(pageSize), "-1", mTime, searchText);
                    hideKeyboard(mTvSearch);
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.count_serach));
                }
                break;
        }
    }

    /**
     * isLoadMoreString chooses how the reply is applied: "-1" replaces the adapter contents and
     * updates the empty view, while any other value appends the returned rows.
     */
    private void initeListView(String page, final String isLoadMoreString, String time, String searchText) {
        // Pull-to-refresh and pull-to-load-more are both switched off before each request is sent.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        Map<String, String> map = new HashMap<>();
        map.put("countDate", time);
        map.put("productName", searchText);
        // The progress popup is anchored on the root layout and is closed in both onSuccess and
        // onFailure.
        showPopPrograss(mainView);
        NetUtils.post(mContext, "/count/product", map, new NetUtils.OnResponseErrorListener() {

            @Override
            public void onSuccess(String backResult) {
                dismisPopPrograss();
                // Stops any running header refresh or footer load-more before the reply is parsed,
                // so the indicators stop even when the reply carries no list.
                onLoad();
                onMore();

                Logger.e(backResult);

                CountProductBean countProductBean = GsonTools.changeGsonToBean(backResult, CountProductBean.class);

                // A null list is shown as a network error and leaves the current rows untouched.
                if (isLoadMoreString.equals("-1")) {
                    List<CountProductBean.ListBean> list = countProductBean.getList();
                    if (list == null) {
                        Util.showToast(R.string.network_error_msg, CountProductSearchActivity.this);
                    } else {
                        if (list.size() == 0) {
                            // While isVisible is still false (no search has returned rows yet),
                            // the title row keeps its current visibility and only the empty view
                            // appears.
                            if (isVisible){
                                titleLayout.setVisibility(View.GONE);
                            }
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            titleLayout.setVisibility(View.VISIBLE);
                            // The empty-view is hidden for every non-empty result.
                            noDataView.setVisibility(View.GONE);
                            isVisible=true;
                        }

                        if (mCountProductsAdapter == null) {
                            // Created lazily with this reply's list; the empty anonymous subclass
                            // adds nothing to CountProductsAdapter.
                            mCountProductsAdapter = new CountProductsAdapter(CountProductSearchActivity.this, list) {
                            };
                            listView.setAdapter(mCountProductsAdapter);
                        } else {
                            mCountProductsAdapter.setList(list);
                        }
                    }

                } else {
                    List<CountProductBean.ListBean> list = countProductBean.getList();
                    if (list == null) {
                        Util.showToast(R.string.network_error_msg, CountProductSearchActivity.this);
                    } else if (list.size() == 0) {
                        Util.showToast(getResources().getString(R.string.last_pager), CountProductSearchActivity.this);
                    } else {
                        // Appends the next page; an empty page only shows the last-page toast.
                        mCountProductsAdapter.addAll(list);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                dismisPopPrograss();
                Logger.e(error);
                ToastUtil.showToast(mContext, getResources().getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        pageSize = 0;
        initeListView(String.valueOf(pageSize), "-1", "", "");
    }

    @Override
    public void onLoadMore() {
        pageSize = pageSize + 1;
        initeListView(String.valueOf(pageSize), "0", "", "");
    }

    /**
     * Stops the header animation, then sets its last-refreshed label to the just-now string.
     */
    protected void onLoad() {
        listView.stopRefresh();// 停止头部刷新
        listView.setRefreshTime(getResources().getString(R.string.just_now));// 刷新时间
    }

    protected void onMore() {
        listView.stopLoadMore();
    }
}
