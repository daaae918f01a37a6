/*
 * Shows one product's details above a pull-up-to-load list of its activities. initData reads the
 * product id from the "str" argument and requests the product details, which fill either the list
 * headers or a separate empty view. It then asks for the server time and, only after that answer,
 * loads page 0 of the activities. Each activity response becomes a Message whose what code tells
 * the handler to replace, expand or append mListData, and the handler then builds or refreshes the
 * adapter. pageNumber, myNumber and mHavefoot are shared by the request path and the handler and
 * decide paging, the first-page preview and the footer.
 */
package com.sollaza.businesscontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActionDetailsFirstAdapter;
import com.sollaza.businesscontrol.adpter.ProductDetailAdapter;
import com.sollaza.businesscontrol.appwidget.DecoratorViewPager;
import com.sollaza.businesscontrol.bean.ProductDetailsBean;
import com.sollaza.businesscontrol.bean.ProductListBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends BaseFragment {
    /**
     * mListData is the list the adapter shows, while mList keeps the whole first page so the
     * handler can later expand the two-item preview without a new request.
     */
    List<ProductListBean.ProductActionBean> mListData = new ArrayList<>();
    List<ProductListBean.ProductActionBean> mList = new ArrayList<>();
    private View mFirstHeaderView, mSecondHeaderView, mFootView;
    private TextView mActionNameTv, mUnitTv, mSaleNumberTv, mCompanyNameTv, mActivityNumberTv, mEmptyActionNameTv, mEmptyUnitTv, mEmptySaleNumberTv, mEmptyCompanyNameTv;
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mEmptyView;
    private ListView myListView;
    /**
     * Index of the last page requested by a pull-up; page 0 is always the first load, and the
     * handler sets this back to 0 whenever a first page arrives.
     */
    private int pageNumber;

    /**
     * Set to 1 after the first page arrives, while only a preview is shown, and to 2 once a
     * pull-up has expanded it; while it is 1, getListViewData makes no network call.
     */
    private int myNumber = 0;
    /**
     * True while the footer is still attached, so the size checks that remove it run only until
     * the first removal.
     */
    private boolean mHavefoot = true;
    /**
     * Handler codes for a first page and for a loaded-more page; the code for an empty page, 500,
     * is written inline.
     */
    private int responseCode = 200;
    private int responseUpdateCode = 206;
    private String mProductId;
    private DecoratorViewPager mViewPager;
    private List<ImageView> mImageLists;
    private DecoratorViewPager mEmptyViewPager;
    private long mServerDate;
    String typeId;
    /**
     * Local clock minus server clock in milliseconds, handed to the adapter; it stays 0 if the
     * server date cannot be parsed.
     */
    private long mDeviationTime;
    private ActionDetailsFirstAdapter detailsFirstAdapter;

    private ProductDetailAdapter mNewFriendAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.layout_product_details_commentview;
    }

    @Override
    public void initView() {
        //获取headerview
        mFirstHeaderView = View.inflate(getActivity(), R.layout.layout_products_details_top, null);
        mSecondHeaderView = View.inflate(getActivity(), R.layout.layout_products_details_mid, null);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_listview);
        mEmptyView = (LinearLayout) findViewById(R.id.product_empty);
        mFootView = View.inflate(getActivity(), R.layout.layout_products_details_foot, null);
        myListView = mPullToRefreshListView.getRefreshableView();
        // Both headers and the footer are added before any adapter is set; the first header holds
        // the product info and the second the activity count.
        myListView.addHeaderView(mFirstHeaderView);
        myListView.addHeaderView(mSecondHeaderView);
        myListView.addFooterView(mFootView);

        //初始化View
        mViewPager = (DecoratorViewPager) mFirstHeaderView.findViewById(R.id.view_pager);
        // Each pager is handed its own parent ViewGroup through setNestedpParent.
        mViewPager.setNestedpParent((ViewGroup) mViewPager.getParent());
        mActionNameTv = (TextView) mFirstHeaderView.findViewById(R.id.tv_action_name);
        mUnitTv = (TextView) mFirstHeaderView.findViewById(R.id.unit_tv);
        mSaleNumberTv = (TextView) mFirstHeaderView.findViewById(R.id.tv_salenumber);
        mCompanyNameTv = (TextView) mFirstHeaderView.findViewById(R.id.tv_companyname);
        mActivityNumberTv = (TextView) mSecondHeaderView.findViewById(R.id.tv_activity_nb);


        // These widgets belong to the fragment layout rather than to the list headers and are
        // filled only when the product has no activities.
        mEmptyViewPager = (DecoratorViewPager) findViewById(R.id.empty_viewpager);

        mEmptyViewPager.setNestedpParent((ViewGroup) mEmptyViewPager.getParent());

        mEmptyActionNameTv = (TextView) findViewById(R.id.empty_actionname_tv);
        mEmptyUnitTv = (TextView) findViewById(R.id.empty_unit_tv);
        mEmptySaleNumberTv = (TextView) findViewById(R.id.empty_salenumber_tv);
        mEmptyCompanyNameTv = (TextView) findViewById(R.id.empty_companyname_tv);

    }

    @Override
    public void initListener() {
        // 设置上拉加载模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 设置刷新数据提示语
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚拉动时，显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 拉动达到一定距离时，显示的提示
        // 添加刷新监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The mode is PULL_FROM_END, so users can only trigger the pull-up callback; this
                // path reloads page 0.
                getListViewData(false, mProductId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListViewData(true, mProductId);
            }
        });

        myListView.setFocusable(true);
        myListView.setOnItemClickListener(new itemOnItemClick());
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProductId = bundle.getString("str");
            initViewData(mProductId);

            // The server date is fetched before the first list load so that mDeviationTime is set
            // when the adapter is built. For example, a local time of 1,000,500 and a server time
            // of 1,000,000 give a deviation of 500.
            NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                    if (toBean != null) {
                        mServerDate = toBean.getDate();
                        mDeviationTime = System.currentTimeMillis() - mServerDate;
                    }
                    // The list loads even when the date response does not parse, in which case the
                    // deviation stays 0.
                    getListViewData(false, mProductId);
                }
            });

        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 获取头部商品详情数据
     */
    private void initViewData(final String mProductId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", mProductId);
        NetUtils.post(mContext, "/product/details", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(final String response) {
                Log.e("TAG", "response+++++" + response);
                ProductDetailsBean bean = GsonTools.changeGsonToBean(response, ProductDetailsBean.class);
                String sales = bean.getProduct().getSales();
                ProductDetailsBean.ProductBean productBean = bean.getProduct();
                ProductDetailsBean.ActivitysBean activitysBean = bean.getActivitys();
                int total = activitysBean.getTotal();
                String spec = productBean.getSpec();
                String unit = productBean.getUnit();

                //设置头部
                if (total == 0) {
                    mPullToRefreshListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);

                    //为空View的数据
                    mEmptyActionNameTv.setText(productBean.getName());
                    // With a spec of "500g" and a unit of "box" the text is "规格：500g / box"; with
                    // no spec it is "规格： / box"; with no unit, neither branch runs and the text
                    // stays as the layout set it.
                    if (TextUtils.isEmpty(spec) && !TextUtils.isEmpty(unit)) {
                        mEmptyUnitTv.setText("规格： / " + unit);
                    }
                    if (!TextUtils.isEmpty(spec) && !TextUtils.isEmpty(unit)) {
                        mEmptyUnitTv.setText("规格：" + spec + " / " + unit);
                    }

                    mEmptySaleNumberTv.setText("销量：" + sales);
                    mEmptyCompanyNameTv.setText(productBean.getOrgName());
                    String imgPath = productBean.getPhoto();
                    setImgView(imgPath, total);
                } else {
                    mActivityNumberTv.setText("当前活动（" + total + "）");

                    if (TextUtils.isEmpty(spec) && !TextUtils.isEmpty(unit)) {
                        mUnitTv.setText("规格： / " + unit);
                    }
                    if (!TextUtils.isEmpty(spec) && !TextUtils.isEmpty(unit)) {
                        mUnitTv.setText("规格：" + spec + " / " + unit);
                    }

                    mSaleNumberTv.setText("销量：" + sales);
                    mActionNameTv.setText(productBean.getName());
                    mCompanyNameTv.setText(productBean.getOrgName());
                    String imgPath = productBean.getPhoto();
                    // Only this branch turns a null photo path into an empty string before it is
                    // passed to the image loader.
                    if(imgPath==null){
                        imgPath="";
                    }
                    setImgView(imgPath, total);
                }
            }
        });
    }


    /**
     * 处理图片path
     */
    private void setImgView(String uri, int total) {
        // A new single-image list and adapter are built on each call, and total picks which pager
        // receives them: the empty view's pager for 0, otherwise the header pager.
        mImageLists = new ArrayList<>();
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance().displayImage(uri, imageView, ImageLoadOptions.getDetailsBigOptions());
        mImageLists.add(imageView);
        detailsFirstAdapter = new ActionDetailsFirstAdapter(mImageLists);

        if (total == 0) {
            mEmptyViewPager.setAdapter(detailsFirstAdapter);
        } else {
            mViewPager.setAdapter(detailsFirstAdapter);
        }

    }

    /**
     * 请求刷新服务器数据
     */
    private void getListViewData(final boolean updataFlag, String mProductId) {
        // While only the two-item preview is shown, a pull-up skips the request and sends an
        // update message with no list, so the handler fills mListData from the stored mList.
        if (myNumber != 1) {
            Map<String, String> map = new HashMap<>();
            map.put("productId", mProductId);
            // Example: page 0 is the first load; the first pull-up makes no request, so the second
            // pull-up sends pageNumber 1 and the third sends 2.
            map.put("pageNumber", updataFlag == false ? "0" : ++pageNumber + "");
            map.put("pageSize", "10");
            NetUtils.post(mContext, "/product/activitys", map, new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ProductListBean productListBean = GsonTools.changeGsonToBean(response, ProductListBean.class);
                    List<ProductListBean.ProductActionBean> list = productListBean.getList();
                    Message msg = new Message();
                    if (mHavefoot) {
                        // A page of two or fewer items is taken as the last one, so the footer is
                        // removed once; the zero-size check below is covered by this one.
                        if (list != null && list.size() <= 2) {
                            myListView.removeFooterView(mFootView);
                            mHavefoot = false;
                        }
                        if (list != null && list.size() == 0) {
                            myListView.removeFooterView(mFootView);
                            mHavefoot = false;
                        }
                    }

                    // An empty page changes the release label and sends code 500, which the
                    // handler answers only by ending the refresh.
                    if (list != null && list.size() == 0) {
                        myListView.removeFooterView(mFootView);
                        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");
                        msg.what = 500;
                    } else if (updataFlag) {
                        msg.what = responseUpdateCode;
                    } else {
                        msg.what = responseCode;
                    }

                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            });
        } else {
            Message msg = new Message();
            msg.what = responseUpdateCode;
            handler.sendMessage(msg);

        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 500 表示没有更多数据
            if (msg.what != 500) {
                // A first page clears the shown data and shows at most its first two items as a
                // preview.
                if (msg.what == responseCode) {
                    mListData.clear();//清空数据
                    pageNumber = 0;//上拉刷新 加载更多1 2 3

                    mList = (List<ProductListBean.ProductActionBean>) msg.obj;
                    // Ten items show items 0 and 1, two items show both, one item shows just that
                    // one, and an empty list shows nothing.
                    if (mList.size() > 2 || mList.size() == 2) {
                        for (int i = 0; i < 2; i++) {
                            mListData.add(mList.get(i));
                        }
                    } else if (!mList.isEmpty()) {
                        mListData.add(mList.get(0));
                    }
                    // Going from 0 to 1 marks that the preview is showing, which switches the next
                    // pull-up to a local expand.
                    ++myNumber;
                    mNewFriendAdapter = new ProductDetailAdapter(mListData, getActivity(), mDeviationTime);
                    myListView.setAdapter(mNewFriendAdapter);
                } else if (msg.what == responseUpdateCode) {
                    // The first update after the preview swaps in every item of the stored first
                    // page; later updates append each new page.
                    if (myNumber == 1) {
                        mListData.clear();
                        for (int i = 0; i < mList.size(); i++) {
                            mListData.add(mList.get(i));
                        }
                        ++myNumber;
                    } else {
                        mListData.addAll((List<ProductListBean.ProductActionBean>) msg.obj);

                    }
                }
                if (mNewFriendAdapter != null) {
                    mNewFriendAdapter.notifyDataSetChanged();
                }
                mPullToRefreshListView.onRefreshComplete();
            }
            // This call also covers the 500 code, which skips the block above.
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    class itemOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
