/*
 * Searches products by keyword and shows the results in a pull-to-refresh list, and lets the list
 * adapter ask for a product to be added to the cart. A search click or a pull-down asks the
 * product-list endpoint for page 0, and a pull-up asks for the next page. The network callback
 * posts a Message to mHandler, which replaces the list and adapter or appends to mTypeData. A cart
 * request arrives through addCartState, which checks the stored order permission and then either
 * adds the product at once or opens a full-screen popup where a dealer must be picked first.
 * mProductId, mDealerId and mPrice carry that choice from the row or the popup into
 * addShoppingCart.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.TypePopupWindowAdapter;
import com.sollaza.businesscontrol.adpter.TypesListViewAdapter;
import com.sollaza.businesscontrol.bean.TypesBean;
import com.sollaza.businesscontrol.interfaces.OnAddShoppingCartListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索规格、品牌、型号
 */
public class SearchTypesActivity extends NewBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
        , OnAddShoppingCartListener, AdapterView.OnItemClickListener {

    private ImageView mImgBack;//返回
    private TextView mTvSearch;//搜索
    private EditText mEtCenter;//搜索内容
    private LinearLayout mLayoutMainView;//底部弹出父view
    private PullToRefreshListView mPullToRefreshListView;//上下可拉刷新listview
    private PopupWindow mBottomPopupWindow;//底部弹出提示
    /**
     * Captured only on the search click; later pulls reuse it, so editing the text without tapping
     * search does not change the query.
     */
    private String mEtContent;//搜索关键字
    /**
     * Page last asked for by a pull-up.
     */
    private int mPageNumber;//页码
    private TypesListViewAdapter mTypesListViewAdapter;//规格、品名、型号listview适配器
    private TypePopupWindowAdapter mTypePopupWindowAdapter;//底部弹出供应商适配器
    /**
     * The adapter built on a full reload holds this same list, so later pages are appended here
     * before notifyDataSetChanged.
     */
    private List<TypesBean.ListBean> mTypeData;//规格、品名、型号数据
    private List<TypesBean.ListBean.DealersBean> mDealersList;//供应商数据
    /**
     * 底部弹出PopupWindow
     */
    private Button mPopupWindowEnter;
    /**
     * Product from the last cart request; the popup's enter button is enabled only while this is
     * non-null.
     */
    private String mProductId;//产品id
    /**
     * Dealer sent with the cart request: taken from the row or from a popup pick, and cleared when
     * the popup title bar is tapped; when it is empty, addShoppingCart only shows a toast.
     */
    private String mDealerId;//供应商id
    /**
     * Price sent with the cart request, replaced by the picked dealer's price when a popup row is
     * clicked.
     */
    private double mPrice;//购物车需要的当前商品的价格
    private long mDeviationTime;//时间差

    /**
     * These three are Message.what codes between the network callback and mHandler, not server
     * status codes: full reload, appended page, and nothing to apply.
     */
    private int mResponseCode = 200;//获取数据返回码
    private int mResponseUpdateCode = 203;//上拉刷新
    private int mResponseErrorCode = 500;//没有更新数据返回码

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_types;
    }

    @Override
    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEtCenter = (EditText) findViewById(R.id.title_center);
        mTvSearch = (TextView) findViewById(R.id.native_search);
        mLayoutMainView = (LinearLayout) findViewById(R.id.layout_mainvie);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.type_listview);
    }

    @Override
    public void initListener() {
        mImgBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        UiUtils.refresh(mPullToRefreshListView);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The time offset passed by the launching screen, 0 when the extra is absent.
        mDeviationTime = getIntent().getLongExtra("ActivityListActivityTime", 0L);
    }

    /**
     * 拼接字符串获取服务器数据
     *
     * @param updataFlag 是否为上拉加载更多
     */
    private void getServerData(final boolean updataFlag) {
        // Builds the request and hands its result to mHandler. With an empty keyword it shows a
        // toast and sends the nothing-to-apply code at once, so a pull gesture still ends its
        // refresh spinner. Example: a search sends pageNumber "0", then pull-ups send "1", "2" and
        // so on.
        final Message msg = new Message();
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mEtContent)) {
            map.put("keyword", mEtContent);
            // A full reload asks for page 0 without touching mPageNumber; mHandler resets the
            // counter when that reply is handled.
            map.put("pageNumber", !updataFlag ? "0" : "" + (++mPageNumber));
        } else {
            ToastUtil.showToast(mContext, R.string.search_msg);
            msg.what = mResponseErrorCode;
            mHandler.sendMessage(msg);
            return;
        }

        // The reply is passed to mHandler rather than applied here, so all list changes happen on
        // the thread that created the handler.
        NetUtils.post(mContext, "/product/list", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                TypesBean toBean = GsonTools.changeGsonToBean(response, TypesBean.class);
                final List<TypesBean.ListBean> list = toBean.getList();
                // An empty page shows one toast for a load-more and another for a new search; a
                // null list skips the check. The code that mHandler receives is then picked by
                // updataFlag below.
                if (list != null && list.size() == 0) {//无法再刷新
                    msg.what = mResponseErrorCode;
                    if (updataFlag) {
                        ToastUtil.showToast(mContext, R.string.search_result_msg_2);
                    } else {
                        ToastUtil.showToast(mContext, R.string.search_result_msg);
                    }
                }
                if (updataFlag) {
                    msg.what = mResponseUpdateCode;//更新
                } else {//全部刷新
                    msg.what = mResponseCode;
                }
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Codes 200 and 203 change the data, then set the cart listener and refresh the
     * adapter; the error code only stops the refresh spinner.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {//200
                mTypeData = (List<TypesBean.ListBean>) msg.obj;
                // A full reload builds a new adapter, so the cart listener has to be set again
                // below on the new instance.
                mTypesListViewAdapter = new TypesListViewAdapter(mTypeData, mContext);
                mPullToRefreshListView.setAdapter(mTypesListViewAdapter);
                // Resets paging so that the next pull-up asks for page 1.
                mPageNumber = 0;
            } else if (msg.what == mResponseUpdateCode) {//203
                List<TypesBean.ListBean> list = (List<TypesBean.ListBean>) msg.obj;
                // Appends to the list the current adapter already holds, so notifyDataSetChanged
                // below shows the new rows.
                mTypeData.addAll(list);
            } else if (msg.what == mResponseErrorCode) {
                mPullToRefreshListView.onRefreshComplete();
                return;
            }
            if (mTypesListViewAdapter != null) {
                mTypesListViewAdapter.setOnAddShoppingCartListener(SearchTypesActivity.this);
                mTypesListViewAdapter.notifyDataSetChanged();
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.native_search:
                mEtContent = UiUtils.getText(mEtCenter);
                hideKeyboard(mTvSearch);
                getServerData(false);
                break;
            case R.id.type_pop_layout_title:
                // Closing the popup from its title bar drops any dealer that was picked.
                mDealerId = null;
                mBottomPopupWindow.dismiss();
                break;
            case R.id.type_pop_btn_enter:
                mBottomPopupWindow.dismiss();
                // Dismisses first, then adds with the dealer and price picked in the popup.
                addShoppingCart(mProductId);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //顶部刷新
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //底部加载更多
        getServerData(true);
    }

    /**
     * @param content 提示内容
     * @param number  为1时显示取消按钮
     */
    @Override
    public void getDialog(String content, int number) {
        // Shows a dialog with a custom layout whose confirm button opens
        // CertificateNextNewActivity. The dialog is shown before its window content is set to
        // base_dialog_item, and the lookups below find their views in that layout.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);

        Button mDialogEnter;
        Button mDialogCancel;

        mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);

        mDialogEnter.setText(getString(R.string.type_dialog_enter));
        mDialogCancel.setText(getString(R.string.type_dialog_cancel));

        View view = window.findViewById(R.id.dialog_view);
        // The cancel button and its divider keep the visibility the layout gives them unless
        // number is 1; both callers here pass 1.
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(content);

        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //授权点击
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void addCartState(List<TypesBean.ListBean.DealersBean> dealers, String dealerId, String productId, double price) {
        // The stored order permission defaults to -2 when unset. Values 0 and -1 ask the user to
        // complete the filing and 2 reports a failed filing; any other value, including -2, goes
        // on to the dealer step. Example: auth 1 with two dealers opens the picker, while with one
        // dealer the row's dealerId is used directly.
        int auth = SharePreferenceUtil.getInt(mContext, "AllowOrder", -2);
        if (auth != 0 && auth != -1) {
            if (2 == auth) {//备案失败，请重新备案
                getDialog(getString(R.string.type_dialog_state_2), 1);
            } else {
                // A null dealer list ends the request without any message.
                if (dealers != null) {
                    mDealersList = dealers;
                    mProductId = productId;
                    mDealerId = dealerId;
                    mPrice = price;
                    if (dealers.size() > 1) {//供应商大于1个
                        // getPopupWindow shows the window first and returns its content view,
                        // which bottonView then fills.
                        bottonView(dealers, getPopupWindow(R.layout.types_popupwindow, mLayoutMainView));
                    } else {//等于1个不需要弹出dialog
                        addShoppingCart(productId);
                    }
                } else {
                    return;
                }
            }
        } else {
            //未完善备案审核信息,立即前往
            getDialog(getString(R.string.type_dialog_state_0_1), 1);
        }
    }

    /**
     * 弹出底部View
     *
     * @param dealers 供应商列表
     * @param view    子View
     */
    private void bottonView(List<TypesBean.ListBean.DealersBean> dealers, View view) {
        //初始化View中组件
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        // Fills the popup: top spacer height, dealer adapter, listeners and count text. The enter
        // button starts disabled and is enabled only after a dealer row is clicked.
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);
        LinearLayout layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        TextView tvCount = (TextView) view.findViewById(R.id.type_pop_tv_count);
        mPopupWindowEnter = (Button) view.findViewById(R.id.type_pop_btn_enter);

        // 37% of the screen height, truncated to int; a 2000 px screen gives a 740 px spacer.
        int mScreenHeight = (int) (Util.getScreenHeight(this) * 0.37);
        //设置上部View高度
        viewTop.setHeight(mScreenHeight);
        viewTop.setOnClickListener(this);

        //设置数据适配器
        mTypePopupWindowAdapter = new TypePopupWindowAdapter(dealers, mContext);
        mListView.setAdapter(mTypePopupWindowAdapter);

        mPopupWindowEnter.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mPopupWindowEnter.setEnabled(false);//mList item第一次进去时没有被点击

        layoutTitleDelete.setOnClickListener(this);
        // Shows the dealer count, e.g. "(共3个)" for three dealers.
        tvCount.setText("(共" + dealers.size() + "个)");
    }

    /**
     * 获取PopupWindow实例
     * 底部弹出 PopupWindow
     */
    private View getPopupWindow(int layout, View locationView) {
        // Creates a full-screen, focusable popup and keeps it in mBottomPopupWindow so that
        // processClick can dismiss it. It is shown offset down by the status bar height.
        View view = View.inflate(mContext, layout, null);
        mBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBottomPopupWindow.setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the content can dismiss the window.
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return view;
    }

    /**
     * 获取当前屏幕的状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension and returns 0 when the resource is
        // not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 添加购物车
     *
     * @param productId 产品id
     */
    private void addShoppingCart(String productId) {
        // Posts one unit of the product to the cart with mDealerId and mPrice. Without a dealer it
        // only shows a toast and sends nothing, and a null or empty product id is sent as an empty
        // string.
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(mDealerId)) {
            ToastUtil.showToast(mContext, getString(R.string.product_no_company));
        } else {
            map.put("dealerId", mDealerId);
            map.put("productId", TextUtils.isEmpty(productId) ? "" : productId);
            map.put("quantity", "1");
            map.put("price", String.valueOf(mPrice));
            NetUtils.post(mContext, "/shopcart/add", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    Toast.makeText(mContext, mContext.getString(R.string.add_shopping_cart_success), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result list and the popup's dealer list both report here, so the parent's id picks
        // the case.
        switch (parent.getId()) {
            case R.id.type_listview:
                // A result row opens its product's details, read from this list's own adapter,
                // which skips the pull-to-refresh header row.
                Intent intent = new Intent(mContext, ProductsDetailsActivity.class);
                intent.putExtra(getString(R.string.products_details_activity_id), ((TypesBean.ListBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
                break;
            case R.id.type_pop_lv_item:
                // Marks the clicked row in the adapter, reads that row's dealer id and price at
                // the same position, then updates the enter button.
                mTypePopupWindowAdapter.setPosition(position);
                mDealerId = mTypePopupWindowAdapter.mBaseDatas.get(position).getDealerId();//供应商id
                mPrice = mTypePopupWindowAdapter.mBaseDatas.get(position).getPrice();
                changedPopupwindowSelectorStateColor();
                break;
        }
    }

    /**
     * 改变BottomPopupwindow_Enter按钮颜色
     */
    private void changedPopupwindowSelectorStateColor() {
        // The button is enabled with the active colour only while a product is pending, and
        // otherwise disabled and grey. Nothing happens before a popup has been built.
        if (mPopupWindowEnter != null) {
            if (mProductId != null) {
                mPopupWindowEnter.setBackgroundColor(Color.parseColor("#F7913E"));
                mPopupWindowEnter.setEnabled(true);
            } else {
                mPopupWindowEnter.setEnabled(false);
                mPopupWindowEnter.setBackgroundColor(Color.parseColor("#D0D0D0"));
            }
        }
    }
}
