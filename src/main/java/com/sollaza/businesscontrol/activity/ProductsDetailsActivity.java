/*
 * Shows one product in three swipeable tabs (product, details, comments) for the product id passed
 * in the intent, and lets the user add it to the shopping cart, share it, or open a small
 * title-bar menu. Adding to the cart depends on the "AllowOrder" preference and on a dealer that
 * is set from outside through the setters or picked in a bottom popup built from ProductFragment's
 * dealer list. A successful add reloads the cart count into a red badge. Sharing goes through the
 * umeng social SDK, and Sina Weibo is authorized first. OauthVerifyTag records the chosen platform
 * so the callbacks can choose the follow-up step or error text. ProductFragment supplies the share
 * url, share title, product bean and dealer list, so these actions rely on that fragment having
 * loaded its data.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActionDetailsPageAdapter;
import com.sollaza.businesscontrol.adpter.ProductCompanyAdapter;
import com.sollaza.businesscontrol.appwidget.NewBadgeView;
import com.sollaza.businesscontrol.appwidget.PagerSlidingTabStrip;
import com.sollaza.businesscontrol.bean.CartCountBean;
import com.sollaza.businesscontrol.bean.ProductFragmentBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.fragment.ProductFragment;
import com.sollaza.businesscontrol.fragment.ProductsCommentFragment;
import com.sollaza.businesscontrol.fragment.ProductsDetailsFragment;
import com.sollaza.businesscontrol.fragment.ProductsFragment;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views registered with setOnClickListener(this) are handled by id in processClick, so a new
 * clickable view wired that way needs a matching case there.
 */
public class ProductsDetailsActivity extends NewBaseActivity {

    private RelativeLayout mTitleLayout;
    private ViewPager mainViewpager;
    private PagerSlidingTabStrip mTabs;
    private List<String> mViewPagerTitle;
    private List<Fragment> mfragmentList;
    private ProductsFragment firstFragment;
    private TextView mTitleLeftTextView;
    private ImageView mShareImgeView;
    private ImageView mAttentionImgeView;
    private TextView mAddShopCar;
    private String mProductId;
    /**
     * An empty string means no dealer has been chosen yet, and addShoppingCart then opens the
     * dealer picker. The value "NO" makes addShoppingCart show the cannot-order toast instead.
     */
    private String mDealerId = "";
    private View mParentView;
    private String uerType;
    private String mServerSum;
    private ProductsCommentFragment commentFragment;
    private ProductsDetailsFragment productsDetailsFragment;
    private PopupWindow mSharePopupwindow;
    /**
     * Records the platform picked in the share popup: 1 WeChat, 2 WeChat moments, 3 Sina Weibo, 4
     * QQ. It stays 0 until one of them is tapped, and 0 sends share errors to the generic failure
     * toast.
     */
    private int OauthVerifyTag = 0;
    private LinearLayout mShoppingLayout;
    private TextView mShoppingTextView;
    private PopupWindow mBottomPopupWindow;
    private ProductCompanyAdapter productCompanyAdapter;
    private String mProductPhotoUrl;
    private String mProductName;
    private String mCompanyName;
    private String mCompanyId;
    /**
     * mCompanyId, mCompanyPrice and mCompanyName hold the row currently tapped in the dealer
     * popup. They are copied into the mDealer fields only when the popup's Enter button is
     * pressed.
     */
    private double mCompanyPrice;
    private String mDealerName;
    private double mDealerPrice;
    private PopupWindow popupWindow;
    private NewBadgeView badgeView;
    /**
     * Read from the "AllowOrder" preference in initData. In processClick, 2 shows the
     * dialog_actioin_certificate_ing dialog and 0 or -1 shows the no-certificate dialog. Any other
     * value goes on to addShoppingCart.
     */
    private int auth;
    /**
     * Public accessors for the confirmed dealer id and price. Both are passed straight to
     * addShoppingCart, so setting them from outside skips the dealer picker.
     */
    public String getmDealerId() {
        return mDealerId;
    }

    public void setmDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public double getmDealerPrice() {
        return mDealerPrice;
    }

    public void setmDealerPrice(double mDealerPrice) {
        this.mDealerPrice = mDealerPrice;
    }

    private ProductFragment productFragment;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base implementation so the light gray color is the one left on the status
        // bar.
        StatusBarUtil.setColor(ProductsDetailsActivity.this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_products_details;
    }

    @Override
    public void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mainViewpager = (ViewPager) findViewById(R.id.main_view_pager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTitleLeftTextView = (TextView) findViewById(R.id.title_left);
        mShareImgeView = (ImageView) findViewById(R.id.img_share);
        mAttentionImgeView = (ImageView) findViewById(R.id.img_attention);
        mAddShopCar = (TextView) findViewById(R.id.add_shopcar);
        mShoppingLayout = (LinearLayout) findViewById(R.id.shopping_layout);
        mShoppingTextView = (TextView) findViewById(R.id.shopping_text_view);
    }

    @Override
    public void initListener() {
        mTitleLeftTextView.setOnClickListener(this);
        mAttentionImgeView.setOnClickListener(this);
        mShareImgeView.setOnClickListener(this);
        mAddShopCar.setOnClickListener(this);
        mShoppingTextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // auth and uerType are cached once here. onResume and the add-to-cart click read these
        // cached values rather than the preferences.
        auth=SharePreferenceUtil.getInt(mContext,"AllowOrder");
        uerType = SharePreferenceUtil.getString(mContext, "usertype");
        mProductId = getIntent().getStringExtra("ProductsDetailsActivityId");
        mfragmentList = new ArrayList<>();
        productFragment = new ProductFragment();
        productsDetailsFragment = new ProductsDetailsFragment();
        commentFragment = new ProductsCommentFragment();
        mfragmentList.add(productFragment);
        mfragmentList.add(productsDetailsFragment);
        mfragmentList.add(commentFragment);
        // One Bundle carrying the product id under the key "str" is handed to all three fragments,
        // so each tab loads the same product.
        Bundle bundle = new Bundle();
        bundle.putString("str", mProductId);
        productFragment.setArguments(bundle);
        productsDetailsFragment.setArguments(bundle);
        commentFragment.setArguments(bundle);
        mViewPagerTitle = new ArrayList<>();//标题集合
        mViewPagerTitle.add(getResources().getString(R.string.product));
        mViewPagerTitle.add(getResources().getString(R.string.details));
        mViewPagerTitle.add(getResources().getString(R.string.comment));
        mainViewpager.setAdapter(new ActionDetailsPageAdapter(getSupportFragmentManager(), mfragmentList, mViewPagerTitle));
        // With three pages, a limit of 2 keeps every fragment alive, so productFragment's dealer
        // list and share data stay available while another tab is shown.
        mainViewpager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mainViewpager);
    }

    /**
     * 跳转到对应的页面 被调用
     */
    public void changePage() {
        // Moves forward two pages from the current one, with animation. From the product tab
        // (index 0) this lands on the comment tab (index 2).
        mainViewpager.setCurrentItem(2+mainViewpager.getCurrentItem(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only user type "3" sees the cart count, which is refetched on every resume so it
        // reflects changes made in ShoppingCartActivity. Every other type has the shopping layout
        // hidden.
        if (!uerType.equals("3")) {
            if (mShoppingLayout.getVisibility() == View.VISIBLE) {
                mShoppingLayout.setVisibility(View.GONE);
            }
        } else {
            getShoppingCartSum();
        }
    }

    private void getShoppingCartSum() {
        // Posts an empty parameter map. The response is parsed into CartCountBean, and its
        // quantity string is passed unchanged to the badge.
        NetUtils.post(mContext, "/shopcart/sum", new HashMap<String, String>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                CartCountBean bean = GsonTools.changeGsonToBean(response, CartCountBean.class);
                mServerSum = bean.getQuantity();
                setTitleDots(mServerSum);
            }
        });
    }


    /**
     * 显示小红点
     */
    private void setTitleDots(String number) {
        // The badge is created and attached to the cart text view only on the first call. Later
        // calls only replace the count shown.
        if (badgeView == null) {
            badgeView = new NewBadgeView(mContext);
            badgeView.setTargetView(mShoppingTextView);
            badgeView.setTextColor(Color.parseColor("#ffffff"));
            badgeView.setTextSize(9);
            badgeView.setBackground(20, Color.parseColor("#fc1808"));
            badgeView.setBadgeMargin(0, 0, 0, 0);
        }
        badgeView.setBadgeCount(number);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                finish();
                break;
            case R.id.img_share://分享
                showSharePop();
                break;
            case R.id.img_attention:
                // Tapping the attention icon toggles the menu: a visible popup is dismissed,
                // otherwise a new one is built and shown.
                if (popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else
                    showPopwindow();
                break;
            case R.id.shopping_text_view:
                startActivity(new Intent(mContext,ShoppingCartActivity.class));
                break;

            case R.id.add_shopcar:
                // The 2 case is tested first, then 0 and -1, so any other auth value, including 1,
                // reaches the cart request.
                if (2==auth){
                    setIngDialog();
                }else if (auth==0||-1==auth){
                    setFailDialog();
                }else {
                    // The button stays disabled until addShoppingCart finishes a branch or gets a
                    // network reply, which blocks repeated taps from sending duplicate add
                    // requests.
                    mAddShopCar.setEnabled(false);
                    addShoppingCart(mDealerId, mProductId, mDealerPrice);
                }
                break;
            // These ids belong to the dealer popup's top filler and title row, which bottonView
            // wires to this listener, so tapping either closes the popup.
            case R.id.type_pop_view:
            case R.id.type_pop_layout_title:
                mBottomPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void addShoppingCart(String CompanyId, String mProductId, double mCompanyPrice) {
        Map<String, String> map = new HashMap<>();
        // The three branches are: id "NO" means the product cannot be ordered, an empty id opens
        // the dealer picker, and any other id is sent to the server.
        if (!TextUtils.isEmpty(CompanyId) && CompanyId.equals("NO")) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.cannot_order));//该产品暂不能订购
            mAddShopCar.setEnabled(true);
        } else if (TextUtils.isEmpty(CompanyId)) {
            List<ProductFragmentBean.DealersBean> dealersBeanList = productFragment.getDealersBeanList();
            // If ProductFragment has not produced any dealers yet, there is nothing to pick from
            // and the cannot-order toast is shown instead of the popup.
            if (dealersBeanList == null || dealersBeanList.isEmpty()) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.cannot_order));//该产品暂不能订购
            } else {
                bottonView(getBottomPopupWindow(R.layout.product_bottom_popupwindow, getWindow().getDecorView()), 1, dealersBeanList);
            }
            // The button is re-enabled right away here, because picking a dealer and pressing
            // Enter calls addShoppingCart again.
            mAddShopCar.setEnabled(true);
        } else {
            map.put("dealerId", CompanyId);
            map.put("productId", mProductId);
            // Quantity is fixed at one item per tap. The price is turned into text by string
            // concatenation, so 12.5 is sent as "12.5" and 12 as "12.0".
            map.put("quantity", 1 + "");
            map.put("price", mCompanyPrice + "");
            // Both callbacks re-enable the add button. Only a success refreshes the badge. On
            // failure a toast appears only when the error text is not empty.
            NetUtils.post(mContext, "/shopcart/add", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.add_shopping_cart_success));
                    getShoppingCartSum();
                    mAddShopCar.setEnabled(true);
                }

                @Override
                public void onFailure(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                    }
                    mAddShopCar.setEnabled(true);
                }
            });
        }
    }

    /**
     * 底部弹出框处理
     */
    private void bottonView(View view, int Tag, List<ProductFragmentBean.DealersBean> dealersBeanList) {
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);//Listview
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);//弹出之外的
        LinearLayout layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);//默认 title行
        TextView tvTitle = (TextView) view.findViewById(R.id.type_pop_tv_title);//title
        TextView tvCount = (TextView) view.findViewById(R.id.type_pop_tv_count);//总计
        Button btnEnter = (Button) view.findViewById(R.id.type_pop_btn_enter);//确定
        // Enter starts disabled and is enabled by changedPopupwindowSelectorStateColor once a row
        // with a non-empty dealer name is tapped.
        btnEnter.setEnabled(false);
        // The transparent filler above the list takes 37% of the screen height. On a 2000 px
        // screen that is (int) 740.0 = 740 px, so the list sits in the lower part.
        viewTop.setHeight((int) (Util.getScreenHeight(this) * 0.37));
        viewTop.setOnClickListener(this);
        // This listener is replaced in setPopContentView when Tag is 1, which is the value
        // addShoppingCart passes.
        btnEnter.setOnClickListener(this);
        layoutTitleDelete.setOnClickListener(this);
        setPopContentView(Tag, mListView, tvTitle, tvCount, btnEnter, dealersBeanList);
    }

    /**
     * 填充弹出窗口信息
     */

    private void setPopContentView(int Tag, ListView mListView, TextView tvTitle, TextView tvCount, Button btnEnter, List<ProductFragmentBean.DealersBean> dealersBeanList) {
        // Only Tag 1 fills the popup. Other values leave the list empty and Enter disabled.
        if (Tag == 1) {
            tvTitle.setText(mContext.getString(R.string.type_popupwinod_title));
            tvCount.setText(mContext.getString(R.string.all_) + dealersBeanList.size() + mContext.getString(R.string._number));
            // The existing adapter is reused only when a dealer has already been confirmed.
            // Otherwise a new adapter is built from the given list, which also clears an earlier
            // highlighted row.
            if (TextUtils.isEmpty(mDealerName) || productCompanyAdapter == null) {
                productCompanyAdapter = new ProductCompanyAdapter(dealersBeanList, mContext);
            }
            mListView.setAdapter(productCompanyAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setPosition tells the adapter which row to mark. The chosen dealer's id,
                    // price and name are kept as a pending choice until Enter is pressed.
                    productCompanyAdapter.setPosition(position);
                    mCompanyId = dealersBeanList.get(position).getDealerId();
                    mCompanyPrice = dealersBeanList.get(position).getPrice();
                    mCompanyName = dealersBeanList.get(position).getDealerName();
                    changedPopupwindowSelectorStateColor(btnEnter);
                }
            });
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enter turns the pending choice into the confirmed dealer and shows its name
                    // in ProductFragment. Calling addShoppingCart again then takes the network
                    // branch, because mDealerId is no longer empty, unless it is "NO".
                    mDealerId = mCompanyId;
                    mDealerPrice = mCompanyPrice;
                    mDealerName = mCompanyName;
                    productFragment.setCompanyName(mDealerName);
                    addShoppingCart(mDealerId, mProductId, mDealerPrice);
                    mBottomPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 当一个条目被选中,Button的状态颜色进行更改
     */
    private void changedPopupwindowSelectorStateColor(Button btnEnter) {
        // A null or empty dealer name keeps Enter disabled and grey. A non-empty name enables it
        // and turns it orange.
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
     * 底部弹出框
     */
    private View getBottomPopupWindow(int layout, View locationView) {

        View view = View.inflate(mContext, layout, null);
        // The popup covers the whole window and takes focus, so touches do not reach the page
        // behind it.
        mBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBottomPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the content can dismiss the popup.
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is moved down by the status bar height so its top edge lines up with the area
        // below the status bar.
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return view;
    }

    /**
     * Shows a cancelable dialog whose only button closes it. It is used when auth is 2.
     */
    public void setIngDialog() {
        View view;
        Button btnEnter;
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeSetColor);
        view = getLayoutInflater().inflate(R.layout.dialog_actioin_certificate_ing, null);
        btnEnter =  view.findViewById(R.id.btn_enter);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shown when auth is 0 or -1. Cancel only closes the dialog, and Enter opens
     * CertificateNextNewActivity before closing it.
     */
    public void setFailDialog() {
        View view;
        Button btnCancel, btnEnter;
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeSetColor);
        view = getLayoutInflater().inflate(R.layout.dialog_action_no_certificate, null);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnEnter = (Button) view.findViewById(R.id.btn_enter);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
    /**
     * 展示分享的popwindow
     */
    private void showSharePop() {
        // The decor view is kept in mParentView because getPopupwindow anchors the share popup to
        // it.
        mParentView = getWindow().getDecorView();
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_product_share, null);
        View mWechatView = view.findViewById(R.id.wechat_view);
        View mFriendqView = view.findViewById(R.id.friend_view);
        View mWeiboView = view.findViewById(R.id.weibo_view);
        View mQQView = view.findViewById(R.id.qq_view);
        View mBcsView = view.findViewById(R.id.bcs_view);
        TextView mTvCancel = (TextView) view.findViewById(R.id.popupwindow_cancel);

        mWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before sharing so that umShareListener.onError can name the right
                // missing client.
                OauthVerifyTag = 1;
                share(SHARE_MEDIA.WEIXIN);
                mSharePopupwindow.dismiss();
            }
        });

        mFriendqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 2;
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                mSharePopupwindow.dismiss();
            }
        });

        mWeiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sina Weibo does not share at once. It runs OAuth first, and
                // umAuthListener.onComplete reads tag 3 to start the share.
                OauthVerifyTag = 3;
                OauthVerify(SHARE_MEDIA.SINA);
                mSharePopupwindow.dismiss();
            }
        });

        mQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 4;
                share(SHARE_MEDIA.QQ);
                mSharePopupwindow.dismiss();
            }
        });

        mBcsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing to contacts stays inside the app. It passes the product id and share
                // title with sourceType 2 to ContactsShareActivity.
                String shareContent = productFragment.getShareTitle();
                Intent intent = new Intent(mContext, ContactsShareActivity.class);
                intent.putExtra("sourceType", 2);
                intent.putExtra("sourceId", mProductId);
                intent.putExtra("sourceContent", shareContent);
                startActivity(intent);
                mSharePopupwindow.dismiss();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopupwindow.dismiss();
            }
        });
        getPopupwindow(view);//popuwindow
    }

    /**
     * Callbacks for ShareAction.share(). On error, OauthVerifyTag picks a client-not-installed
     * message for platforms 1 to 4, or a generic failure toast when no tag has been set.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ProductsDetailsActivity.this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            switch (OauthVerifyTag) {
                case 1://微信
                    showLoadPWErrorDialog(getResources().getString((R.string.wechat_not_installed)));//尚未安装微信客户端
                    break;
                case 2://微信朋友圈
                    showLoadPWErrorDialog(getResources().getString((R.string.wechat_not_installed)));//尚未安装微信客户端
                    break;
                case 3://新浪
                    showLoadPWErrorDialog(getResources().getString((R.string.sina_not_installed)));//尚未安装新浪微博客户端
                    break;
                case 4://Q
                    showLoadPWErrorDialog(getResources().getString((R.string.qq_not_installed)));//尚未安装QQ客户端
                    break;
                default:
                    Toast.makeText(ProductsDetailsActivity.this, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProductsDetailsActivity.this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Callbacks for the OAuth step in OauthVerify. On success, the share starts for the platform
     * stored in OauthVerifyTag, and a tag of 0 does nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (OauthVerifyTag) {
                case 1://微信
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case 2://微信朋友圈
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 3://新浪
                    share(SHARE_MEDIA.SINA);
                    break;
                case 4://Q
                    share(SHARE_MEDIA.QQ);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(ProductsDetailsActivity.this, getString(R.string.authorize_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(ProductsDetailsActivity.this, getString(R.string.authorize_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Pulls the url, title, product name and images from ProductFragment each time it is called,
     * so it uses whatever that fragment last loaded.
     */
    public void share(SHARE_MEDIA share_media) {

        String shareUrl = productFragment.getShareUrl();
        String shareContent = productFragment.getShareTitle();
        String productName = productFragment.getProductBean().getName();
        List<String> images = productFragment.getProductBean().getImages();
        // Only the first product image is used. A null or empty list leaves imagePath null, and
        // the default logo drawable is used instead.
        String imagePath = images == null || images.isEmpty() ? null : images.get(0);
        // If the url, title or product name is missing, nothing is shared and no callback fires.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(productName)) {
            UMImage imageurl = null;
            if (!TextUtils.isEmpty(imagePath)) {
                imageurl = new UMImage(ProductsDetailsActivity.this, imagePath);
            } else {
                imageurl = new UMImage(ProductsDetailsActivity.this, R.drawable.logo_def_140);
            }
            // The target link is the fixed host prefix followed directly by the fragment's share
            // url.
            new ShareAction(this).setPlatform(share_media)
                    .withTitle(productName)
                    .withText(shareContent)
                    .withMedia(imageurl)
                    .withTargetUrl("http://interface.shop.example//" + shareUrl)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    public void OauthVerify(SHARE_MEDIA share_media) {
        // The result comes back through umAuthListener. onActivityResult forwards activity results
        // to UMShareAPI so that this callback can fire.
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this, share_media, umAuthListener);
    }

    /**
     * 设置popuwindow  必要的方法
     */
    private void getPopupwindow(View view) {
        // The share popup fills the window, takes focus and sits at the bottom of mParentView. The
        // background drawable lets outside touches dismiss it.
        mSharePopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mSharePopupwindow.setOutsideTouchable(true); // 设置点击外部区域，popuwindow消失
        mSharePopupwindow.setBackgroundDrawable(new BitmapDrawable());
        mSharePopupwindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a dialog that stays open on outside touches and has a single button to close it, used
     * for share errors.
     */
    protected void showLoadPWErrorDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is placed into the dialog's window after show(), and its views are
        // looked up from that window.
        window.setContentView(R.layout.dialog_gesture_resetpw);
        TextView contentTextView =  window.findViewById(R.id.baseact_tv_dialog);
        Button cancel =  window.findViewById(R.id.btn_cancel);

        contentTextView.setText(message);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 弹出框
     */

    private void showPopwindow() {
        View layout = View.inflate(this, R.layout.popupwindow_productsdetail, null);
        final RelativeLayout homePop = (RelativeLayout) layout.findViewById(R.id.poplayout_msg);
        final RelativeLayout msgPop = (RelativeLayout) layout.findViewById(R.id.poplayout_add);
        // The menu popup is sized to its content, unlike the full-screen share and dealer popups.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_img_pop_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        // The menu hangs below the title bar, with a horizontal offset taken from Util.getPopX.
        popupWindow.showAsDropDown(mTitleLayout, Util.getPopX(ProductsDetailsActivity.this), 0);

        // The page is dimmed while the menu is open. The dismiss listener set above restores full
        // opacity however the menu closes.
        backgroundAlpha(0.7f);

        msgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductsDetailsActivity.this, MessageCenterActivity.class);
                startActivity(intent);
                popuwindowHide();
            }
        });
        homePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductsDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                // Besides opening MainActivity, a broadcast is sent with the action
                // "actionDetailsInforActivityAction" and the value 1 under
                // "actionDetailsInforActivity_key", for any receiver registered for it.
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, "actionDetailsInforActivityAction", "actionDetailsInforActivity_key", 1);
                popuwindowHide();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to this activity's whole window. 0.7 leaves it at 70% opacity and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /***
     * 关闭popupwindow
     */
    private void popuwindowHide() {
        // Clearing the reference makes the null check in processClick fail, so the next tap on the
        // attention icon builds a new menu.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The menu popup is dismissed as the activity is destroyed so it does not stay attached to
        // a window that is going away.
        popuwindowHide();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimension. If the id is not found, the
        // result stays 0 and the dealer popup is placed at the top.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the umeng SDK so its OAuth and share listeners receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
