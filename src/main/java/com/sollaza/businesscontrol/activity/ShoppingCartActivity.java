/*
 * Shows the user's cart as an expandable list grouped by dealer, loaded from /shopcart/details,
 * and lets the user check goods to order or to delete. getServerData fetches the cart,
 * initListData turns it into parent and child beans, and a message to mHandler then builds a fresh
 * ShoppingCartAdapter, resets the totals and wires the adapter callbacks. The adapter reports the
 * current selection through onGoodsCheckedChange, which stores the checked data, id string, count
 * and price that submitType, startCreateUi and sendDeleteRequest read later. The title check box
 * switches between order and delete modes, and the submit button's text records which mode is
 * active. The cart is reloaded after a pull-down refresh, after a delete request returns, and when
 * the order screen returns result code 1.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ShoppingCartAdapter;
import com.sollaza.businesscontrol.bean.GoodsBean;
import com.sollaza.businesscontrol.bean.ShoppingCartItemBean;
import com.sollaza.businesscontrol.bean.ShoppingCartListBean;
import com.sollaza.businesscontrol.bean.SubmitOrderBean;
import com.sollaza.businesscontrol.interfaces.OnAllCheckedBoxNeedChangeListener;
import com.sollaza.businesscontrol.interfaces.OnCheckHasGoodsListener;
import com.sollaza.businesscontrol.interfaces.OnEditingTvChangeListener;
import com.sollaza.businesscontrol.interfaces.OnGoodsCheckedChangeListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for goods selection, pull refresh, list scrolling and the title check
 * box, so every callback reads and writes the same fields.
 */
public class ShoppingCartActivity extends NewBaseActivity implements OnGoodsCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout mRelayoutTitleBg;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private CheckBox mTvRight;
    private PullToRefreshExpandableListView mPullToListView;
    private CheckBox mCheckAll;
    private final String PARENT_NAME = "parentName";
    private final String CHILD_NAME = "childName";
    private LinearLayout mLayoutNumberContent;
    private LinearLayout mLayoutContent;
    private LinearLayout mLayoutNullState;
    /**
     * Holds the cart as parent (dealer) beans with child (goods) beans, rebuilt as a new list on
     * every load so an older adapter keeps the list it was given.
     */
    Map<String, ShoppingCartListBean> map = new HashMap<>();
    private List<ShoppingCartListBean.ShoppingCartListParentBean> mCartListDatas;
    private ShoppingCartAdapter mShoppingCartAdapter;
    private TextView mTvPrice;
    private TextView mTvSubmit;
    private int mTotalCount;
    private double mTotalPrice;
    /**
     * The checked cart data last reported by the adapter; startCreateUi builds the order from it,
     * and it is cleared whenever a reload installs a new adapter.
     */
    private List<ShoppingCartListBean.ShoppingCartListParentBean> mAdapterListDatas;
    /**
     * Comma-separated ids of the checked goods as reported by the adapter; sendDeleteRequest cuts
     * everything from the last comma onward, so it expects a trailing separator.
     */
    private String mIds;
    /**
     * Message codes for mHandler: 200 means fresh cart data is ready to display, and 500 makes the
     * handler return without touching the list.
     */
    private int mResponseCode = 200;
    private int mResponseErrorCode = 500;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoppingcart;
    }

    @Override
    public void initView() {
        mRelayoutTitleBg = (RelativeLayout) findViewById(R.id.title_bg);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (CheckBox) findViewById(R.id.title_right);
        mPullToListView = (PullToRefreshExpandableListView) findViewById(R.id.shoppingcart_ptr_listview);
        mCheckAll = (CheckBox) findViewById(R.id.shoppingcart_check_all);
        mLayoutNumberContent = (LinearLayout) findViewById(R.id.shoppingcart_layout_number_content);
        mLayoutContent = (LinearLayout) findViewById(R.id.shoppingcart_layout_content);
        mLayoutNullState = (LinearLayout) findViewById(R.id.shoppingcart_null_state);
        mTvPrice = (TextView) findViewById(R.id.shoppingcart_tv_price);
        mTvSubmit = (TextView) findViewById(R.id.shoppingcart_tv_submit);

    }

    @Override
    public void initData() {
        mRelayoutTitleBg.setBackgroundResource(R.color.white);
        // Blank text keeps the left title view tappable, so the back arrow drawable works as the
        // back button.
        mTvLeft.setText("   ");
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_blue, 0, 0, 0);
        mTvCenter.setText(R.string.shoppingcart_title);
        mTvCenter.setTextColor(getResources().getColor(R.color.shoppingcart_center_textcolor));
        mTvRight.setText(R.string.shoppingcart_title_right);
        mTvRight.setTextColor(getResources().getColor(R.color.shoppingcart_right_textcolor));

        // Loading starts here, so the list and adapter exist only after the request returns;
        // handlers below check mShoppingCartAdapter for null because taps can arrive first.
        getServerData();

    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        // The title check box gets both a click listener and a checked-change listener: the click
        // switches the adapter's editing state, and onCheckedChanged relabels the buttons.
        mTvRight.setOnClickListener(this);
        mTvRight.setOnCheckedChangeListener(this);
        mPullToListView.setOnItemClickListener(this);
        mPullToListView.setOnScrollListener(this);
        // Sets up the pull-down refresh mode on the list before the refresh listener is attached.
        UiUtils.refreshDown(mPullToListView);
        mPullToListView.setOnRefreshListener(this);
        mCheckAll.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                mTvLeft.setFocusable(true);
                finish();
                break;
            case R.id.title_right:
                if (mShoppingCartAdapter != null) {
                    // Puts every row of the adapter into or out of editing to match the title
                    // check box.
                    mShoppingCartAdapter.setupEditingAll(mTvRight.isChecked());
                }
                break;
            case R.id.shoppingcart_check_all:
                if (mShoppingCartAdapter != null) {
                    // Passes the check-all box state to the adapter, which is expected to report
                    // the new selection back through onGoodsCheckedChange.
                    mShoppingCartAdapter.setupAllChecked(mCheckAll.isChecked());
                }
                break;
            case R.id.shoppingcart_tv_submit:
                submitType();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables submit, which startCreateUi disables before opening the order screen, so a
        // second tap cannot start another order until the user comes back.
        mTvSubmit.setEnabled(true);
    }

    /**
     * Chooses between ordering and deleting by comparing the submit button's text with the order
     * label that onCheckedChanged sets; for example, in edit mode the text is the delete label, so
     * the else branch runs.
     */
    private void submitType() {
        if (getString(R.string.shoppingcart_go_submit).equals(mTvSubmit.getText().toString())) {
            // A total count of zero means nothing is checked, so both modes show the same toast
            // instead of acting.
            if (mTotalCount == 0) {
                ToastUtil.showToast(mContext, getString(R.string.shoppingcart_addcart));
            } else {
                startCreateUi();
                mLayoutNumberContent.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTotalCount == 0) {
                ToastUtil.showToast(mContext, getString(R.string.shoppingcart_addcart));
            } else {
                getDialog(getString(R.string.shoppingcart_all_delete_msg));
            }

        }
    }

    /**
     * Shows a confirm dialog built from a custom layout; confirming sends the delete request for
     * the checked ids.
     */
    public void getDialog(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        // show() comes before setContentView so the custom layout replaces the default alert
        // content instead of being overwritten when the dialog installs its own views.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        View line = window.findViewById(R.id.dialog_view);

        // Both the cancel button and the divider are made visible explicitly, since the shared
        // layout is used for dialogs with and without a cancel button.
        mDialogCancel.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

        tvContent.setText(content);
        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked goods are removed from the adapter at once, and the cart is
                // reloaded from the server once the remove request returns.
                sendDeleteRequest();
                mShoppingCartAdapter.removeGoods();
                // The number and price bar is hidden because the removed goods no longer have a
                // selected total.
                mLayoutNumberContent.setVisibility(View.INVISIBLE);
                dialog.dismiss();

            }
        });
    }


    /**
     * Builds two views of the checked goods: a SubmitOrderBean with one entry per dealer that has
     * at least one checked item, and a flat GoodsBean list for display, then opens
     * CreateOrderActivity with request code 1.
     */
    private void startCreateUi() {
        // Disabled before the null check, so if no selection has been reported the button stays
        // disabled until onResume.
        mTvSubmit.setEnabled(false);
        if (mAdapterListDatas != null) {
            ArrayList<GoodsBean> list = new ArrayList<>();
            SubmitOrderBean mSubmitOrderBean = new SubmitOrderBean();

            ArrayList<SubmitOrderBean.ListBean> listBeen = new ArrayList<>();
            for (ShoppingCartListBean.ShoppingCartListParentBean cartListData : mAdapterListDatas) {
                List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> details = cartListData.getDetails();
                SubmitOrderBean.ListBean listBean = new SubmitOrderBean.ListBean();
                ArrayList<SubmitOrderBean.ListBean.ItemsBean> itemBeen = new ArrayList<>();
                String dealerId = cartListData.getDealerId();
                String dealerName = cartListData.getDealerName();
                // Counts checked goods within this dealer only; each GoodsBean gets its running
                // position, so three checked goods from one dealer get group counts 1, 2 and 3.
                int childCount = 0;
                // The dealer's price total as held in the adapter-supplied data; it is copied
                // unchanged onto every checked good of that dealer.
                double childCountPrice = cartListData.getChildCountPrice();
                // Records whether any child of this dealer is checked, so dealers with no checked
                // goods are left out of the order list.
                boolean flag = false;
                for (ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean detail : details) {
                    if (detail.isChildChecked()) {
                        flag = true;
                        SubmitOrderBean.ListBean.ItemsBean itemsBean = new SubmitOrderBean.ListBean.ItemsBean();
                        itemsBean.setProductName(detail.getName());
                        itemsBean.setQuantity(detail.getQuantity());
                        itemsBean.setPrice(detail.getPrice());
                        itemsBean.setProductId(detail.getProductId());
                        itemBeen.add(itemsBean);
                        String detailId = detail.getDetailId();
                        String factory = detail.getFactory();
                        String productId = detail.getProductId();
                        String name = detail.getName();
                        String photo = detail.getPhoto();
                        String spec = detail.getSpec();
                        String price = detail.getPrice();
                        int quantity = detail.getQuantity();
                        // Price is passed twice and the trailing flags are fixed values, so every
                        // good starts from the same state on the order screen.
                        GoodsBean goodsBean = new GoodsBean(detailId, dealerId, dealerName, factory, productId, name, photo, spec, price, price, quantity, 1, false, false);
                        goodsBean.setTitleId(dealerId);
                        goodsBean.setTitleName(dealerName);
                        childCount++;
                        goodsBean.setGroupCount(childCount);
                        goodsBean.setGroupPrice(childCountPrice);
                        goodsBean.setChildCount(detail.getChildCount());
                        // Fixed display texts for the factory discount line, stored on every good
                        // sent to the order screen.
                        goodsBean.setFactoryPreference("厂家优惠");
                        goodsBean.setFactoryPreferenceState("无可用");
                        list.add(goodsBean);
                    }
                }
                if (flag) {
                    listBean.setDealerId(dealerId);
                    listBean.setItems(itemBeen);
                    listBeen.add(listBean);
                }
            }
            mSubmitOrderBean.setList(listBeen);
        Intent intent = new Intent(mContext, CreateOrderActivity.class);
        // Count and price come from the last onGoodsCheckedChange call, not from the loop above.
        intent.putExtra(getString(R.string.shoppingcart_select_count), mTotalCount);
        intent.putExtra(getString(R.string.shoppingcart_select_price), mTotalPrice);
        intent.putExtra(getString(R.string.create_order_submit_data), mSubmitOrderBean);
        intent.putParcelableArrayListExtra(getString(R.string.shoppingcart_select_data), list);
        startActivityForResult(intent, 1);
    }
    }

    /**
     * Asks the server to remove the checked goods and reloads the cart whether the request
     * succeeds or fails, so the list always ends up matching the server.
     */
    private void sendDeleteRequest() {
        if (mIds.length() > 0) {
            // Drops the trailing separator: for example, "12,34," becomes "12,34".
            String substring = mIds.substring(0, mIds.lastIndexOf(","));
            Map<String, String> map = new HashMap<>();
            map.put("ids", substring);
            NetUtils.post(mContext, "/shopcart/remove", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    getServerData();
                }

                @Override
                public void onFailure(String error) {
                    getServerData();
                }
            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (view.getId()) {

        }

    }

    /**
     * Runs on the thread that created the activity, so views can be updated here after the network
     * callback posts its result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == mResponseCode) {
                // A new adapter is built on every load, which drops all checked and editing state,
                // so the totals and check-all box are reset to match.
                mShoppingCartAdapter = new ShoppingCartAdapter(mContext, mCartListDatas);
                ((ExpandableListView) mPullToListView.getRefreshableView()).setAdapter(mShoppingCartAdapter);
                if (mAdapterListDatas != null) {
                    mAdapterListDatas.clear();
                }
                mTotalCount = 0;
                mTotalPrice = 0;
                mCheckAll.setChecked(false);
                mShoppingCartAdapter.notifyDataSetChanged();

            } else if (msg.what == mResponseErrorCode) {
                return;
            }
            // Expands each group so goods show without tapping their dealer header.
            int count = ((ExpandableListView) mPullToListView.getRefreshableView()).getCount();
            for (int i = 0; i < count; i++) {
                ((ExpandableListView) mPullToListView.getRefreshableView()).expandGroup(i);
            }
            mPullToListView.setOnItemClickListener(ShoppingCartActivity.this);
            ((ExpandableListView) mPullToListView.getRefreshableView()).setGroupIndicator(null);
            if (mShoppingCartAdapter != null) {
                mShoppingCartAdapter.setOnGoodsCheckedChangeListener(ShoppingCartActivity.this);
            }
            // Keeps the check-all box in step with the adapter when every dealer becomes checked
            // or one is unchecked.
            mShoppingCartAdapter.setOnAllCheckedBoxNeedChangeListener(new OnAllCheckedBoxNeedChangeListener() {
                @Override
                public void onCheckedBoxNeedChange(boolean allParentIsChecked) {
                    mCheckAll.setChecked(allParentIsChecked);

                }
            });
            mShoppingCartAdapter.setOnEditingTvChangeListener(new OnEditingTvChangeListener() {
                @Override
                public void onEditingTvChange(boolean allIsEditing) {


                }
            });
            mShoppingCartAdapter.setOnCheckHasGoodsListener(new OnCheckHasGoodsListener() {
                @Override
                public void onCheckHasGoods(boolean isHasGoods) {


                }
            });
            // Ends the pull-to-refresh animation once the new data is on screen.
            mPullToListView.onRefreshComplete();
        }
    };

    /**
     * Fetches the cart and switches between the content layout and the empty-state layout; only a
     * non-null list is converted and handed to mHandler.
     */
    private void getServerData() {

        NetUtils.get(mContext, "/shopcart/details", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed straight into the bean; the list is then read from it
                // without a null check on the bean itself.
                ShoppingCartItemBean toBean = GsonTools.changeGsonToBean(response, ShoppingCartItemBean.class);
                List<ShoppingCartItemBean.ListBean> list = toBean.getList();

                Message msg = new Message();

                // A missing list shows the empty state and ends the refresh here, because no
                // message is sent to the handler on this path.
                if (list == null) {
                    mLayoutContent.setVisibility(View.GONE);
                    mTvRight.setVisibility(View.GONE);
                    mLayoutNullState.setVisibility(View.VISIBLE);
                    msg.what = mResponseErrorCode;
                    mPullToListView.onRefreshComplete();

                } else {
                    mTvRight.setVisibility(View.VISIBLE);
                    mLayoutContent.setVisibility(View.VISIBLE);
                    mLayoutNullState.setVisibility(View.GONE);
                    // An empty list also shows the empty state, but it still goes through
                    // initListData and the handler, so an empty adapter is installed.
                    if (list.size() > 0) {
                        mTvRight.setVisibility(View.VISIBLE);
                        mLayoutContent.setVisibility(View.VISIBLE);
                        mLayoutNullState.setVisibility(View.GONE);
                    } else {
                        mLayoutNullState.setVisibility(View.VISIBLE);
                        mLayoutContent.setVisibility(View.GONE);
                        mTvRight.setVisibility(View.GONE);
                        msg.what = mResponseErrorCode;
                    }
                    initListData(list);
                    // Assigned after the branches above, so any message sent from here carries the
                    // success code.
                    msg.what = mResponseCode;
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Converts each server dealer entry into a parent bean and each detail into an unchecked child
     * bean, summing each dealer's price from quantity and unit price.
     */
    private void initListData(List<ShoppingCartItemBean.ListBean> list) {

        mCartListDatas = new ArrayList<ShoppingCartListBean.ShoppingCartListParentBean>();
        mCartListDatas.clear();
        for (ShoppingCartItemBean.ListBean listBean : list) {
            ShoppingCartListBean.ShoppingCartListParentBean parentBean = new ShoppingCartListBean.ShoppingCartListParentBean();
            List<ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean> childLists = new ArrayList<>();
            String dealerName = listBean.getDealerName();
            String dealerId = listBean.getDealerId();
            List<ShoppingCartItemBean.ListBean.DetailsBean> details = listBean.getDetails();

            double childPrice = 0;
            for (ShoppingCartItemBean.ListBean.DetailsBean detail : details) {
                ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean childBean = new ShoppingCartListBean.ShoppingCartListParentBean.ShoppingCartListChildBean();

                childBean.setDetailId(detail.getDetailId());
                childBean.setSpec(detail.getSpec());
                childBean.setFactory(detail.getFactory());
                childBean.setName(detail.getName());
                childBean.setPhoto(detail.getPhoto());
                childBean.setProductId(detail.getProductId());
                childBean.setChildChecked(false);
                int quantity = detail.getQuantity();
                // The input number and the quantity both start at the server quantity, so the
                // quantity stays available if the user edits the input number in the list.
                childBean.setInputNumber(quantity);
                childBean.setQuantity(quantity);
                String price = detail.getPrice();
                // An empty price becomes "0" so Double.parseDouble does not throw and the item
                // adds nothing to the dealer's total.
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                childBean.setPrice(price);
                childPrice += Util.multiply(quantity, Double.parseDouble(price));

                childLists.add(childBean);
            }

            parentBean.setDealerName(dealerName);
            parentBean.setDealerId(dealerId);
            // Every dealer starts unchecked, which matches the zero totals mHandler sets after a
            // load.
            parentBean.setDealerChecked(false);
            parentBean.setChildCountPrice(childPrice);
            parentBean.setChildCount(childLists.size());
            parentBean.setDetails(childLists);
            mCartListDatas.add(parentBean);

        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Reloads from the server; the current adapter is unchecked at once so the totals clear
        // before the new adapter replaces it.
        getServerData();
        if (mShoppingCartAdapter != null) {
            mShoppingCartAdapter.setupAllChecked(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the order screen triggers a reload and clears the check-all box and
        // the count shown in the price view.
        if (resultCode == 1) {
            getServerData();
            mCheckAll.setChecked(false);
            mTvPrice.setText("0");
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Hides the soft keyboard from whichever view has focus as soon as the user drags the
            // list.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                InputMethodManager imm = (InputMethodManager) ShoppingCartActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Only the title check box uses this listener: checked means edit mode, where submit becomes
     * delete and the number bar is hidden; unchecked restores order mode. submitType tells the
     * modes apart by this button text.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mTvRight.setText(R.string.shoppingcart_done);
            mTvSubmit.setText(R.string.shoppingcart_delete);
            mTvSubmit.setBackgroundResource(R.color.shoppingcart_submit_normal_bg);
            mLayoutNumberContent.setVisibility(View.INVISIBLE);
        } else {
            mTvSubmit.setText(R.string.shoppingcart_go_submit);
            mTvSubmit.setBackgroundResource(R.color.shoppingcart_submit_select_bg);
            mTvRight.setText(R.string.shoppingcart_title_right);
            mLayoutNumberContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGoodsCheckedChange(List<ShoppingCartListBean.ShoppingCartListParentBean> cartListDatas, String ids, int paretCount, double parentPrice) {
        mIds = "";
        // Clears the previous list before the reference is replaced; if the adapter passes the
        // same list instance again, this empties it first.
        if (mAdapterListDatas != null) {
            mAdapterListDatas.clear();
        }
        mIds = ids;
        mAdapterListDatas = cartListDatas;
        mTotalCount = paretCount;
        mTotalPrice = parentPrice;
        // The price view is set to the checked count, and onActivityResult later resets it to "0".
        mTvPrice.setText(paretCount + "");

    }
}
