/*
 * Quick order search screen: the user types a product name and taps search. search() posts it to
 * "/order/list" as the first page. On success it opens OrderQueryDitailActivity with the parsed
 * result as a Parcelable and the product name as a string extra. In this layout the title_center
 * view is an EditText, used as the search box, and the status bar is tinted light gray.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单快速搜索：按商品名称查询订单，结果在OrderQueryDitailActivity中显示（与高级搜索相同）
 */
public class NativeSearchActivity extends NewBaseActivity {

    private ImageView mImgBack;
    private EditText mEtCenter;
    private TextView mTvSearch;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Set after the base class status bar setup, so this light gray color is the one that
        // stays.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_search;
    }

    @Override
    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        // Unlike the TextView title on other screens, title_center here is an EditText whose text
        // becomes the search term.
        mEtCenter = (EditText) findViewById(R.id.title_center);
        mTvSearch = (TextView) findViewById(R.id.native_search);
    }

    @Override
    public void initListener() {
        mImgBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtCenter.setHint(getString(R.string.order_search_hint));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.native_search:
                // Hides the keyboard first, then reads the box; an empty box ends in a toast
                // inside search.
                hideKeyboard(mTvSearch);
                search(UiUtils.getText(mEtCenter));
                break;
        }
    }

    private void search(final String productName) {
        // TextUtils.isEmpty treats null and "" alike; text made only of spaces is not empty and is
        // sent as it is.
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.showToast(mContext, getString(R.string.search_msg));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("productName", productName);
        // Page numbers start at 0, so this request is for the first page.
        map.put("pageNumber", "0");
        NetUtils.post(mContext, "/order/list", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                OrderQueryBean toBean = GsonTools.changeGsonToBean(response, OrderQueryBean.class);
                Intent intent = new Intent(mContext, OrderQueryDitailActivity.class);
                Bundle bundle = new Bundle();
                // The parsed first page travels under "query"; the detail screen reads later pages
                // itself.
                bundle.putParcelable("query", toBean);
                intent.putExtras(bundle);
                // 刷新和加载更多时OrderQueryDitailActivity从这里重新读取查询条件
                intent.putExtra("productName", productName);
                startActivity(intent);
            }
        });
    }
}
