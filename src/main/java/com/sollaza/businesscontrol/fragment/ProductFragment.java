/*
 * Shows one product's details page: an image carousel with a page counter, name, unit, sales,
 * remark, lowest dealer price, follow state, a comment summary and bottom popups for picking a
 * dealer or opening a related activity. LoadData first reads the server timestamp and then
 * requests the product and its comments, and setViewData fills the views from the product
 * response. Dealer picking keeps two sets of fields: the pending mCompany* values change on each
 * list tap, and the mDealer* values change only when the choice is confirmed. The confirmed dealer
 * id and price are pushed to the hosting ProductsDetailsActivity.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.adpter.ActionDetailsFirstAdapter;
import com.sollaza.businesscontrol.adpter.ProductCompanyAdapter;
import com.sollaza.businesscontrol.adpter.ProductFragmentActionsAdapter;
import com.sollaza.businesscontrol.adpter.ProductFragmentCommentAdapter;
import com.sollaza.businesscontrol.appwidget.DecoratorViewPager;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.bean.ProductFragmentBean;
import com.sollaza.businesscontrol.bean.ProductFragmentCommentBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the listed layouts, and on the popup views, are all routed through processClick,
 * because each registers this fragment as its listener.
 */
public class ProductFragment extends ViewPagerFragment {
    private View mainView;
    private View prograssView;
    private LinearLayout mAttentionLayout;
    private ImageView mAttentionImageView;
    private TextView mProductName, mUnit, mSales;
    private TextView mPrice;
    private List<ImageView> mImageLists;
    private TextView mOriginaPrice;
    private TextView mCompanyNameTextView;
    private RelativeLayout mCompanyLayout, mActionLayout;
    /**
     * Confirmed dealer price; it pairs with mDealerId and mDealerName and is written when a choice
     * is confirmed or when exactly one dealer exists.
     */
    private double mDealerPrice;
    private ActionDetailsFirstAdapter detailsFirstAdapter;
    private TextView mPagerText, mSummary, mCompanyChoice;
    /**
     * mCompanyName holds the dealer picked in the popup but not yet confirmed, while mDealerName
     * and mDealerId hold the confirmed choice.
     */
    private String mCompanyName, mDealerName,mDealerId;
    private ProductCompanyAdapter productCompanyAdapter;
    private TextView mCompanyNumber, mActionNumber;
    private List<ProductFragmentBean.ActivitysBean.ListBean> actionsBeanList;
    private ProductFragmentActionsAdapter productFragmentActionsAdapter;
    private List<ProductFragmentBean.DealersBean> dealersBeanList;
    private RelativeLayout mCommentRelativeLayout;
    private TextView mMaxPoint, mPointNotice;
    /**
     * Follow state as a string flag: "1" means followed and "0" means not followed; it selects
     * both the icon and which endpoint attantion calls.
     */
    private String isAttantion = "0";
    private ListViewForScrollView mCompanyList;
    private TextView mLookAllCommentTextView;
    private TextView mCommentNumber;
    private TextView mCommentPoint;
    /**
     * Local clock minus server clock, in milliseconds; it stays 0 if the server date could not be
     * parsed, and is handed to the activities adapter.
     */
    private long mDeviationTime;
    private View mParentView;
    private LinearLayout mPriceLayout;
    private View mLineView;
    private String mCompanyId;
    /**
     * Pending dealer id and price from the last tap in the dealer list, copied to mDealerId and
     * mDealerPrice only on confirm.
     */
    private double mCompanyPrice;
    private LinearLayout mRemarkLayout;
    private long mServerDate;
    private DecoratorViewPager mViewPager;
    private String shareUrl, shareTitle;
    /**
     * True when the product has exactly one dealer; the dealer row then opens no popup.
     */
    private boolean justOne;
    private ProductFragmentBean viewData;
    private Bundle bundle;
    private String mProductId;
    private ProductFragmentBean.ProductBean productBean;
    private ProductFragmentBean productFragmentBean;
    private ImageView mCommentArrow, mActivityArroe;
    /**
     * Set once a non-empty dealer name has been confirmed; closing the popup then restores the
     * pending fields from the confirmed ones instead of clearing the name.
     */
    private boolean passOn;
    private PopupWindow mBottomPopupWindow, mPopupwindow;
    private int myScreenHeight;
    private TextView mCommentPointGrayText;
    private ImageView mTvCancel;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public List<ProductFragmentBean.DealersBean> getDealersBeanList() {
        return dealersBeanList;
    }

    public void setDealersBeanList(List<ProductFragmentBean.DealersBean> dealersBeanList) {
        this.dealersBeanList = dealersBeanList;
    }

    public ProductFragmentBean.ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductFragmentBean.ProductBean productBean) {
        this.productBean = productBean;
    }

    /**
     * Does nothing unless initData has already stored non-null arguments; the product id comes
     * from the "str" argument.
     */
    @Override
    public void LoadData() {
        //获取服务器时间戳
        if (bundle != null) {
            mProductId = bundle.getString("str");
            NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                    if (toBean != null) {
                        mServerDate = toBean.getDate();
                        // For example, a local clock reading 1,000,500 and a server date of
                        // 1,000,000 give a deviation of 500 ms.
                        mDeviationTime = System.currentTimeMillis() - mServerDate;
                    }
                    // Runs even when the server date could not be parsed, so product data still
                    // loads with a deviation of 0.
                    initViewData(mProductId);
                }
            });
        }
    }

    @Override
    public void setTag() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void initView() {
        mainView = findViewById(R.id.mainlayout);
        prograssView = findViewById(R.id.progreslayout_id);

        mAttentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        mAttentionImageView = (ImageView) findViewById(R.id.attention_img);

        mViewPager = (DecoratorViewPager) findViewById(R.id.product_detail_viewpager);
        mPagerText = (TextView) findViewById(R.id.product_detail__pagertv);
        mProductName = (TextView) findViewById(R.id.product_name_tv);
        mUnit = (TextView) findViewById(R.id.product_unit);
        mSales = (TextView) findViewById(R.id.sales);
        mPriceLayout = (LinearLayout) findViewById(R.id.product_price_layout);
        mRemarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        mLineView = findViewById(R.id.line);
        mPrice = (TextView) findViewById(R.id.product_price_tv);
        mOriginaPrice = (TextView) findViewById(R.id.product_origina_price_tv);
        mSummary = (TextView) findViewById(R.id.summary);
        mCompanyNameTextView = (TextView) findViewById(R.id.company_name);
        mCompanyChoice = (TextView) findViewById(R.id.company_choice);
        mCompanyNextArrow = (ImageView) findViewById(R.id.company_next_arrow);
        myScreenHeight = Util.getScreenHeight(getActivity());

        mCompanyLayout = (RelativeLayout) findViewById(R.id.layout_content_company);
        mActionLayout = (RelativeLayout) findViewById(R.id.layout_content_actions);
        mLookAllCommentTextView = (TextView) findViewById(R.id.look_all_comment_tv);
        mCommentRelativeLayout = (RelativeLayout) findViewById(R.id.layout_content_detailed4);

        mCompanyList = (ListViewForScrollView) findViewById(R.id.my_company_list);
        mCompanyNumber = (TextView) findViewById(R.id.company_number);
        mActionNumber = (TextView) findViewById(R.id.action_number);
        mPointNotice = (TextView) findViewById(R.id.point_notice);
        mMaxPoint = (TextView) findViewById(R.id.point_text);
        mActivityArroe = (ImageView) findViewById(R.id.activity_next_arrow);
        mCommentNumber = (TextView) findViewById(R.id.comment_number);
        mCommentPoint = (TextView) findViewById(R.id.comment_point_text);
        mCommentArrow = (ImageView) findViewById(R.id.comment_next_arrow);
        mCommentPointGrayText = (TextView) findViewById(R.id.comment_point_text2);
    }

    @Override
    public void initListener() {
        // Only the fixed page views are wired here; the popup's close and confirm views get this
        // listener in bottonView each time a popup is built.
        mCompanyLayout.setOnClickListener(this);
        mActionLayout.setOnClickListener(this);
        mLookAllCommentTextView.setOnClickListener(this);
        mAttentionLayout.setOnClickListener(this);
        mCommentRelativeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must run before LoadData, which reads the product id from this bundle.
        bundle = getArguments();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.layout_content_detailed4:
            case R.id.look_all_comment_tv://查看全部评价
                ProductsDetailsActivity productsDetailsActivity = (ProductsDetailsActivity) getActivity();
                productsDetailsActivity.changePage();
                break;
            case R.id.attention_layout:
                // The follow row stays disabled until the follow request answers, and
                // isFastDoubleClick filters rapid repeated taps.
                if (!Util.isFastDoubleClick()) {
                    mAttentionLayout.setEnabled(false);
                    attantion(isAttantion);
                }
                break;
            case R.id.layout_content_company:
                // With a single dealer, the dealer is already chosen in setViewData, so the tap is
                // ignored; with no dealers a toast is shown instead of the popup.
                if (!justOne) {
                    if (dealersBeanList != null && dealersBeanList.size() != 0) {
                        bottonView(getBottomPopupWindow(R.layout.product_bottom_popupwindow,
                                getActivity().getWindow().getDecorView()),1);
                    } else {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.product_no_company));
                    }
                }
                break;
            case R.id.layout_content_actions:
                bottonView(getBottomPopupWindow(R.layout.product_bottom_popupwindow,
                        getActivity().getWindow().getDecorView()),2);
                break;
            // Closing without confirming drops the pending name, or resets it to the confirmed one
            // when a name was confirmed earlier (passOn). The confirm button then starts disabled on
            // the next open.
            case R.id.type_pop_view://对话框父布局、关闭按钮
            case R.id.type_pop_layout_title:
                if (!passOn) {
                    mCompanyName = "";
                } else {
                    mCompanyId = mDealerId;
                    mCompanyPrice = mDealerPrice;
                    mCompanyName = mDealerName;
                }
                mBottomPopupWindow.dismiss();
                break;
            case R.id.type_pop_btn_enter:
                // Confirm promotes the pending pick to the confirmed fields, shows the name on the
                // page and pushes the id and price to the activity. An empty pending name never
                // reaches here, because the button stays disabled without one.
                mDealerId = mCompanyId;
                mDealerPrice = mCompanyPrice;
                mDealerName = mCompanyName;
                setCompanyName(mDealerName);
                sendProductData();
                mBottomPopupWindow.dismiss();
                break;
        }
    }


    /**
     * set  经销商  姓名
     *
     * @param companyName
     */
    public void setCompanyName(String companyName) {
        // An empty or null name is ignored and leaves passOn and the shown text unchanged. A
        // non-empty name sets both the pending and the confirmed name.
        if (!TextUtils.isEmpty(companyName)) {
            passOn = true;
            mDealerName = companyName;
            mCompanyName = companyName;
            mCompanyChoice.setText(companyName);
        }
    }

    /**
     * 请求产品数据
     */
    private void initViewData(String mProductId) {
        // Sends the product and comment requests one after the other; the product response fills
        // the views through setViewData.
        Map<String, String> map = new HashMap<>();
        map.put("id", mProductId);
        NetUtils.post(mContext, "/product/details", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The share fields and productBean are assigned only after setViewData returns, so
                // they stay null until a product response has been handled.
                productFragmentBean = GsonTools.changeGsonToBean(response, ProductFragmentBean.class);
                setViewData(productFragmentBean);
                shareUrl = productFragmentBean.getShareUrl();
                shareTitle = productFragmentBean.getShareTitle();
                productBean = productFragmentBean.getProduct();
            }
        });
        //请求评论数据
        initCommentData();
        prograssView.setVisibility(View.GONE);
    }

    //请求评论数据
    private void initCommentData() {
        // Skips the comment request when the fragment has no activity, because the result could
        // not be shown.
        if (getActivity() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("sourceId", mProductId);
            NetUtils.post(mContext, "/product/comment/list", map, new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ProductFragmentCommentBean productFragmentBean = GsonTools.changeGsonToBean(response, ProductFragmentCommentBean.class);
                    // The rate text is shown only when total is non-zero and praiseRate is neither
                    // empty nor "0". For example, total 12 with praiseRate "95" shows the
                    // favorable-rate label followed by "95%". Otherwise the grey "no rate" text is
                    // set.
                    int total = productFragmentBean.getTotal();
                    if (total == 0) {
                        mCommentPointGrayText.setText(mContext.getString(R.string.no_rate));
                    } else {
                        String praiseRate = productFragmentBean.getPraiseRate();
                        if (TextUtils.isEmpty(praiseRate) || praiseRate.equals("0")) {
                            mCommentPointGrayText.setText(mContext.getString(R.string.no_rate));
                        } else {
                            mCommentPoint.setText(mContext.getString(R.string.favorable_rate) + praiseRate + "%");
                        }
                    }
                    List<ProductFragmentCommentBean.ListBean> msgList = productFragmentBean.getList();
                    // The count shows the size of the returned list, not total, wrapped in
                    // full-width parentheses.
                    mCommentNumber.setText("（" + msgList.size() + "）");
                    // Only the first two comments are previewed; with five returned comments the
                    // list gets two rows and "view all" becomes visible. With none, "view all"
                    // keeps whatever visibility the layout gives it.
                    if (msgList.size() > 0) {
                        mLookAllCommentTextView.setVisibility(View.VISIBLE);
                        List<ProductFragmentCommentBean.ListBean> beanArrayList = new ArrayList<>();
                        for (int i = 0; i < msgList.size(); i++) {
                            if (i < 2) {
                                beanArrayList.add(msgList.get(i));
                            }
                        }
                        if (isAdded()) {
                            // The preview rows go into the mCompanyList view, and only while the
                            // fragment is attached, because getActivity() is needed for the
                            // adapter.
                            mCompanyList.setAdapter(new ProductFragmentCommentAdapter(getActivity(), beanArrayList));
                        }
                    }
                }
            });
        }

    }

    /**
     * Fills every product section from one response; its dealer and activity lists are kept in
     * fields for the popups.
     */
    public void setViewData(ProductFragmentBean viewData) {//拿到这个ViewData
        boolean followState = viewData.getProduct().isFollowState();
        if (followState) {
            isAttantion = "1";
            mAttentionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_product_concerned));
        } else {
            isAttantion = "0";
            mAttentionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_product_concern));
        }
        //添加轮播图 和  设置 pagerText 长度
        setImgList(viewData);
        mProductName.setText(viewData.getProduct().getName());
        String spec = viewData.getProduct().getSpec();
        viewData.getProduct().getUnit();

        // With no spec, only the unit label is shown; otherwise the spec is appended to it.
        if (TextUtils.isEmpty(spec)) {
            mUnit.setText("" + mContext.getString(R.string.unit));
        }

        if (!TextUtils.isEmpty(spec)) {
            mUnit.setText(mContext.getString(R.string.unit) + spec);
        }

        mSales.setText(mContext.getString(R.string.sale_number) + viewData.getProduct().getSales());
        String remark = viewData.getProduct().getRemark();
        if (!TextUtils.isEmpty(remark)) {
            mSummary.setText("" + remark);
        } else {
            // An empty remark hides the whole remark block rather than showing blank text.
            mRemarkLayout.setVisibility(View.GONE);
        }

        mCompanyNameTextView.setText("" + viewData.getProduct().getOrgName());
        actionsBeanList = viewData.getActivitys().getList();

        dealersBeanList = viewData.getDealers();
        mCompanyNumber.setText("（" + dealersBeanList.size() + "家）");

        // One dealer is auto-confirmed, its arrow is hidden and its id and price go to the
        // activity at once. With several dealers, nothing is confirmed until the user picks one.
        if (dealersBeanList.size() == 1) {
            justOne = true;
            mCompanyChoice.setText(dealersBeanList.get(0).getDealerName());
            mCompanyNextArrow.setVisibility(View.INVISIBLE);
            mDealerId = dealersBeanList.get(0).getDealerId();
            mDealerPrice = dealersBeanList.get(0).getPrice();
            mDealerName = dealersBeanList.get(0).getDealerName();
            sendProductData();
        }else if (dealersBeanList.size() <=1 && isAdded()){
            ProductsDetailsActivity activity = (ProductsDetailsActivity) getActivity();
            if (activity != null) {
                activity.setmDealerId("NO");
            }
        }
        if (isAdded()) {
            // If maxPoint is empty, only the points suffix is shown. If it is "0", the text is
            // left as it was. Otherwise, for example, "50" becomes "50" plus the suffix.
            String maxPoint = viewData.getActivitys().getMaxPoint();

            if (!TextUtils.isEmpty(maxPoint)) {
                if (!maxPoint.equals("0")) {
                    mMaxPoint.setText(maxPoint + mContext.getResources().getString(R.string.product_fragment_point));
                }
            } else {
                mMaxPoint.setText(mContext.getResources().getString(R.string.product_fragment_point));
            }
        }

        // Without dealers, the price row and its divider are hidden, because showPrice needs a
        // non-empty list for Collections.min.
        if (dealersBeanList.size() != 0) {
            showPrice(dealersBeanList);
        } else {
            mPriceLayout.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }

        // With no activities, the row shows a notice, hides its arrow and is disabled, so the
        // activities popup cannot open.
        if (actionsBeanList.size() != 0) {
            mActionNumber.setText("（" + actionsBeanList.size() + "个）");
        } else {
            mPointNotice.setText(mContext.getString(R.string.no_action));
            mActivityArroe.setVisibility(View.INVISIBLE);
            mActionLayout.setEnabled(false);
        }
    }

    /**
     * 关注 取消关注
     *
     * @param attantion 请求参数
     */
    public void attantion(String attantion) {
        // Calls product/follow when the argument is "0" and product/unfollow otherwise, keyed by
        // the current product id.
        Map<String, String> map = new HashMap<>();
        map.put("id", mProductId);
        String path = "unfollow";
        if (attantion.equals("0")) {
            path = "follow";
        }
        RetrofitUtils.getApi(mContext).post("product", path, map, SuccessBean.class,
                new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SuccessBean toBean) {
                        // The follow row is re-enabled on any response. The flag and icon flip
                        // only when a non-null bean arrives, and the flip is based on the current
                        // isAttantion rather than the argument.
                        mAttentionLayout.setEnabled(true);
                        if (toBean != null) {
                            if (isAttantion.equals("0")) {
                                ToastUtil.showToast(mContext, R.string.attantion_success);
                                isAttantion = "1";
                                mAttentionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_product_concerned));
                            } else {
                                ToastUtil.showToast(mContext, R.string.attantion_cancel);
                                isAttantion = "0";
                                mAttentionImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_product_concern));
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageLoader memory and disk caches, so images cached for other screens
        // are dropped as well.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * Builds one ImageView per image URL and gives them to a new adapter. A null URL list falls
     * back to a single placeholder, while an empty list yields an adapter with no pages.
     */
    public void setImgList(ProductFragmentBean data) {
        List<String> imagePathList = data.getProduct().getImages();
        mImageLists = new ArrayList<>();
        if (imagePathList != null) {
            for (int i = 0; i < imagePathList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.getInstance().displayImage(imagePathList.get(i),
                        imageView, ImageLoadOptions.getDetailsBigOptions());
                mImageLists.add(imageView);
            }
            detailsFirstAdapter = new ActionDetailsFirstAdapter(mImageLists);
            mViewPager.setAdapter(detailsFirstAdapter);
            //viewpager 页码
            if (imagePathList.size() > 0) {
                mPagerText.setVisibility(View.VISIBLE);
                // The counter starts at the first page, for example "1/3" for three images, and a
                // page listener updates it later.
                mPagerText.setText("" + 1 + "/" + imagePathList.size());
            } else {
                mPagerText.setVisibility(View.GONE);
            }
            setPagerText(imagePathList);
        } else {
            //没有 轮播图 加 占位图
            ImageView imageView = new ImageView(mContext);
            // The placeholder is loaded through ImageLoader's drawable URI scheme with the same
            // options as real images, and the page counter is hidden.
            ImageLoader.getInstance().displayImage("drawable://2130837629", imageView,
                    ImageLoadOptions.getDetailsBigOptions());
            mImageLists.add(imageView);
            mPagerText.setVisibility(View.GONE);
            detailsFirstAdapter = new ActionDetailsFirstAdapter(mImageLists);
            mViewPager.setAdapter(detailsFirstAdapter);
        }
    }

    /*
        ViewPager 页码的变化
        */
    private void setPagerText(final List<String> imagePathList) {
        // The listener keeps the image list it was given, so a later setImgList call replaces the
        // listener along with the list.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!imagePathList.isEmpty()) {
                    // Positions are zero-based, so the third of four images shows "3/4".
                    mPagerText.setText("" + (position + 1) + "/" + imagePathList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the prices of the cheapest dealer, using a comparator that orders dealers by ascending
     * price. The caller must pass a non-empty list.
     */
    private void showPrice(final List<ProductFragmentBean.DealersBean> dealersBeanList) {
        ProductFragmentBean.DealersBean min = Collections.min(dealersBeanList,
                new Comparator<ProductFragmentBean.DealersBean>() {
                    @Override
                    public int compare(ProductFragmentBean.DealersBean lhs, ProductFragmentBean.DealersBean rhs) {
                        return lhs.getPrice() < rhs.getPrice() ? -1 : (lhs.getPrice() == rhs.getPrice() ? 0 : 1);
                    }
                });
        double price = min.getPrice();
        // The original price comes from the same cheapest dealer and is shown as the raw double
        // value after a yuan sign.
        mOriginaPrice.setText("￥" + String.valueOf(min.getOriginalPrice()));//原价
        if (price > 0) {
            // setScale(2) pads, so 12.5 becomes "12.50". A price needing more than two decimals
            // is rounded half up.
            mPrice.setText(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());//新价
        } else {
            // A lowest price of zero or less hides the price row and its divider.
            mPriceLayout.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
    }

    private ImageView mCompanyNextArrow;

    /**
     * 设置PopupWindow 确定按钮选择器状态颜色
     */
    private void changedPopupwindowSelectorStateColor(Button btnEnter) {
        // A null button is ignored. Otherwise the button is enabled with the active color only
        // while a pending dealer name exists.
        if (btnEnter != null) {
            if (!TextUtils.isEmpty(mCompanyName)) {
                btnEnter.setBackgroundColor(Color.parseColor("#F7913E"));
                btnEnter.setEnabled(true);
            } else {
                btnEnter.setEnabled(false);
                btnEnter.setBackgroundColor(Color.parseColor("#D0D0D0"));
            }
        }
    }

    /**
     * 设置PopupWindow布局  公用初始化
     *
     * @param view
     */
    private void bottonView(View view, int Tag) {
        // Wires the shared popup layout for a given Tag: 1 builds the dealer picker and 2 builds
        // the activities list.
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);
        LinearLayout layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        TextView tvTitle = (TextView) view.findViewById(R.id.type_pop_tv_title);
        TextView tvCount = (TextView) view.findViewById(R.id.type_pop_tv_count);

        Button btnEnter = (Button) view.findViewById(R.id.type_pop_btn_enter);
        // The top area takes 37% of the screen height, for example 740 px on a 2000 px screen, and
        // tapping it closes the popup.
        viewTop.setHeight((int) (Util.getScreenHeight(getActivity()) * 0.37));
        viewTop.setOnClickListener(this);//点击关闭
        btnEnter.setOnClickListener(this);
        // The button starts disabled and is re-enabled below if a pending dealer name already
        // exists.
        btnEnter.setEnabled(false);
        layoutTitleDelete.setOnClickListener(this);
        setPopContentView(Tag, mListView, tvTitle, tvCount, btnEnter);
        //判断是否被选择
        changedPopupwindowSelectorStateColor(btnEnter);
    }

    private void setPopContentView(int Tag, ListView mListView,
                                   TextView tvTitle, TextView tvCount, Button btnEnter) {
        if (Tag == 1) {//经销商
            tvTitle.setText(
                    mContext.getResources().getString(R.string.choice_company));
            tvCount.setText(mContext.getResources().getString(R.string.all_) +
                    dealersBeanList.size() + mContext.getResources().getString(R.string._number));
            // The dealer adapter is rebuilt when no name is pending, which drops the highlight of
            // an earlier unconfirmed pick, and is reused otherwise.
            if (TextUtils.isEmpty(mCompanyName) || productCompanyAdapter == null) {
                productCompanyAdapter = new ProductCompanyAdapter(dealersBeanList, mContext);
            }
            // When both a confirmed and a pending name exist, the row whose dealer name equals the
            // confirmed name is highlighted. With duplicate names, the last match wins.
            if (!TextUtils.isEmpty(mDealerName)) {
                if (!TextUtils.isEmpty(mCompanyName) && !mCompanyName.equals("")) {//如果不是第一次选中
                    for (int i = 0; i < dealersBeanList.size(); i++) {
                        String dealerName = dealersBeanList.get(i).getDealerName();
                        if (!TextUtils.isEmpty(dealerName)) {
                            if (mDealerName.equals(dealerName)) {
                                productCompanyAdapter.setPosition(i);
                            }
                        }
                    }
                }
            }
            mListView.setAdapter(productCompanyAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    // A tap only updates the pending fields and the button state; nothing goes to
                    // the activity until confirm.
                    productCompanyAdapter.setPosition(position);
                    mCompanyId = dealersBeanList.get(position).getDealerId();
                    mCompanyPrice = dealersBeanList.get(position).getPrice();
                    mCompanyName = dealersBeanList.get(position).getDealerName();
                    changedPopupwindowSelectorStateColor(btnEnter);
                }
            });
        }
        if (Tag == 2) {//相关活动
            btnEnter.setVisibility(View.GONE);
            tvTitle.setText(
                    mContext.getResources().getString(R.string.about_actions));
            tvCount.setText(mContext.getResources().getString(R.string.all_) +
                    actionsBeanList.size() + mContext.getResources().getString(R.string._number));
            // The activities adapter is created once, with the deviation as it was at that moment,
            // and is reused by later popups.
            if (productFragmentActionsAdapter == null) {
                productFragmentActionsAdapter = new ProductFragmentActionsAdapter(actionsBeanList, mContext, mDeviationTime);
            }
            mListView.setAdapter(productFragmentActionsAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ActionDetailsInforActivity.class);
                    intent.putExtra("ActionDetailsInforActivityId", actionsBeanList.get(position).getId());
                    mContext.startActivity(intent);
                    // The popup is closed after starting the activity's details screen, which
                    // receives the activity id under "ActionDetailsInforActivityId".
                    mBottomPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Pushes the confirmed dealer to the hosting activity. It does nothing when no dealer id is
     * confirmed or the fragment is detached.
     */
    private void sendProductData() {
        if (!TextUtils.isEmpty(mDealerId)) {
            ProductsDetailsActivity activity = (ProductsDetailsActivity) getActivity();
            if (activity != null) {
                activity.setmDealerId(mDealerId);
                activity.setmDealerPrice(mDealerPrice);
            }
        }
    }

    /**
     * Each call creates and shows a new full-screen focusable popup and overwrites
     * mBottomPopupWindow, which the close and confirm handlers later dismiss.
     */
    private View getBottomPopupWindow(int layout, View locationView) {
        View view = View.inflate(mContext, layout, null);
        mBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBottomPopupWindow.setOutsideTouchable(true);
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY,
                0, getStatusBarHeight());
        return view;
    }

    /**
     * Reads the system status_bar_height dimension in pixels. It returns 0 when the fragment is
     * detached or the resource id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (!isAdded()) {
            return 0;
        }
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
