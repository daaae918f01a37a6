/*
 * Shows the result list of an order query and lets the user act on each order. The first page
 * arrives ready-made as a parcelable extra. Pull-to-refresh and load-more then post the same
 * filters, also read from the intent, to /order/list and pass the parsed list to a Handler, which
 * either replaces the adapter or appends to the shared list. Row actions come back through the
 * operate listener and are dispatched by privilege code to dialogs, order endpoints or other
 * screens. Screens opened through startUi report back in onActivityResult, and each order endpoint
 * called with flag true ends by reloading page 0.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.OrderAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.OrderFragmentByValueBean;
import com.sollaza.businesscontrol.bean.OrderOperationPrivilege;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.interfaces.IOrderOperateListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单查询列表
 */
public class OrderQueryDitailActivity extends NewBaseActivity implements XListView.IXListViewListener,IOrderOperateListener {

    private XListView mXListView;
    private TextView mTvRight;
    private TextView mTvCenter;
    private TextView mTvLeft;
    /**
     * A page-0 result builds a new adapter each time, so the adapter set on the list view changes
     * after every refresh.
     */
    private OrderAdapter mTheOrderAdapter;
    /**
     * Shared list: initData and each page-0 result replace it, load-more results are appended to
     * it in place, and the current adapter is built from it.
     */
    private List<OrderQueryBean.ListBean> mOrderList;
    /**
     * Message code for a page-0 result that replaces the list. The code 500 used for an empty
     * result matches neither this nor the load-more code, so it only stops the indicators.
     */
    private int responseCode=200;
    // 得到更多数据
    private int responseUpdateCode=206;
    /**
     * Index of the last page asked for by load-more. It is raised before the request and lowered
     * again when that page fails or comes back empty: from 2, a failed load asks for page 3 and
     * falls back to 2.
     */
    private int pageNumber;
    /**
     * Items of the row last passed to OnOrderDetail or OnOrderOperate. startOrderInforUi sends
     * them on, so it must run after one of those callbacks has set them.
     */
    private ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen;
    /**
     * These filter values are re-read from the intent on every list request and are read nowhere
     * else.
     */
    private String mOrderId;
    private String mProductName;
    private long mCreateTime;
    private String mDealerName;
    private String mOrgName;
    // 获取到网络请求数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is built with the no-argument constructor, so it runs on the looper of the
        // thread that constructs the activity.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == responseCode) {
                // 获取到下拉网路数据
                pageNumber=0;
                mOrderList = (List<OrderQueryBean.ListBean>) msg.obj;
                mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
                mTheOrderAdapter.setOrderOperateListener(OrderQueryDitailActivity.this);
                mXListView.setAdapter(mTheOrderAdapter);
            } else if (msg.what == responseUpdateCode && mOrderList != null && msg.obj != null) {
                // 获取到更多数据
                mOrderList.addAll((List<OrderQueryBean.ListBean>) msg.obj);
            }
            // The append path builds no new adapter, so only this notify makes the list view
            // redraw. It also runs for code 500.
            if (mTheOrderAdapter!=null) {
                mTheOrderAdapter.notifyDataSetChanged();
            }
            // The indicators are stopped for every message, including the empty-result code 500.
            onLoad();
            onMore();
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_query_ditail;
    }

    @Override
    public void initView() {
        mTvRight = ((TextView) findViewById(R.id.title_right));
        mTvCenter = ((TextView) findViewById(R.id.title_center));
        mTvLeft = ((TextView) findViewById(R.id.title_left));
        mXListView = (XListView) findViewById(R.id.the_order_listview);
    }

    @Override
    public void initListener() {
        // The left title view is the back control: processClick finishes the activity when it is
        // tapped.
        mTvLeft.setOnClickListener(this);
        // 设置可加载 可刷新
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText(mContext.getString(R.string.order_inquiry));
        mTvCenter.setText(mContext.getString(R.string.order));
        mTvRight.setVisibility(View.INVISIBLE);
        Intent intent=getIntent();
        // The first page comes from the caller as an OrderQueryBean under "query", so no request
        // is made for it here.
        OrderQueryBean query= intent.getParcelableExtra("query");
        mOrderList = query.getList();
        // An empty first page shows a toast and sets both footer texts to the no-more-data string.
        // A null list skips this branch, and the adapter below is still created.
        if (mOrderList!=null && mOrderList.size()==0) {
            // 没有查到相应数据
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_relevant_data_found));
            mXListView.getFooterView().setTextMsg(mContext.getString(R.string.no_more_data_found));
            mXListView.getFooterView().setTextMsgMore(mContext.getString(R.string.no_more_data_found));
            onLoad();
            onMore();
        }
        mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
        mTheOrderAdapter.setOrderOperateListener(OrderQueryDitailActivity.this);
        mXListView.setAdapter(mTheOrderAdapter);
    }


    /**
     * Builds the /order/list request from the intent filters and the page number. With updataFlag
     * false it asks for page 0 and the Handler replaces the list. With true it asks for the next
     * page and the Handler appends.
     */
    private void getServerData(boolean updataFlag) {
        Map<String, String> map = new HashMap<>();
        Intent intent=getIntent();
        mOrderId = intent.getStringExtra("orderId");
        mProductName = intent.getStringExtra("productName");
        mCreateTime = intent.getLongExtra("createTime", 0);
        mDealerName = intent.getStringExtra("dealerName");
        mOrgName = intent.getStringExtra("orgName");
        // Empty or null filters are left out of the map rather than sent as blank values.
        if (!TextUtils.isEmpty(mOrderId)){
            map.put("orderId", mOrderId);
        }
        if (!TextUtils.isEmpty(mProductName)){
            map.put("productName", mProductName);
        }
        // A createTime of 0, which getLongExtra also returns when the extra is absent, means no
        // date filter. Otherwise the millisecond timestamp is sent as a yyyy-MM-dd day in the
        // device time zone.
        if (mCreateTime!=0) {
            map.put("orderDate", DateFormat.format("yyyy-MM-dd", mCreateTime).toString());
        }
        if (!TextUtils.isEmpty(mDealerName)){
            map.put("dealerName", mDealerName);
        }
        if (!TextUtils.isEmpty(mOrgName)){
            map.put("orgName", mOrgName);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("terminalName"))) {
            map.put("terminalName", intent.getStringExtra("terminalName"));
        }
        // The increment happens before sending: with pageNumber 1, load-more sends "2" and stores
        // 2 before the reply arrives. Refresh sends "0" and leaves pageNumber alone until the
        // Handler resets it.
        map.put("pageNumber", updataFlag?""+(++pageNumber):"0");
        NetUtils.post(mContext, "/order/list", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String se) {
                OrderQueryBean toBean = GsonTools.changeGsonToBean(se, OrderQueryBean.class);
                // This local list shadows the field, so the field only changes later, in the
                // Handler.
                List<OrderQueryBean.ListBean> mOrderList = toBean.getList();
                // A null or empty next page undoes the increment, so the next load-more asks for
                // the same page again.
                if (updataFlag && (mOrderList == null || mOrderList.size() == 0)) {
                    pageNumber--;
                }
                // Only an empty, non-null list counts as no more data. A null list takes the other
                // branch and is sent as code 200 or 206.
                if (mOrderList!=null && mOrderList.size()==0) {
                    mXListView.getFooterView().setTextMsg(mContext.getString(R.string.no_more_data_found));
                    mXListView.getFooterView().setTextMsgMore(mContext.getString(R.string.no_more_data_found));
                    onLoad();
                    onMore();
                } else {
                    // This restores the normal footer hint after an earlier empty page had
                    // replaced it.
                    mXListView.getHeaderView().setFooterView(mXListView.getFooterView());
                    mXListView.getFooterView().setTextMsg(mContext.getString(R.string.xlistview_footer_hint_normal));
                    mXListView.getFooterView().setTextMsgMore(mContext.getString(R.string.xlistview_footer_hint_normal));
                }
                Message msg = new Message();
                // The Handler treats code 500 only as a stop of the indicators, so an empty
                // refresh keeps the rows already shown.
                if (mOrderList!=null && mOrderList.size()==0) {
                    msg.what=500;
                }else {
                    if (updataFlag) {
                        msg.what = responseUpdateCode;
                    }else {
                        msg.what = responseCode;
                    }
                }
                msg.obj = mOrderList;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String error) {
                // A failed load-more undoes the increment so the same page is asked for next time.
                // A failed refresh changes no page state.
                if (updataFlag) {
                    pageNumber--;
                }
                onLoad();
                onMore();
            }
        });

    }
    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getServerData(false);
    }

    @Override
    public void onLoadMore() {
        getServerData(true);
    }

    /**
     * Stops both pull indicators and sets the refresh time to the just-now string. It runs after
     * every list reply, every failure and an empty first page.
     */
    protected void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    protected void onMore() {
        mXListView.stopLoadMore();
    }
    /**
     * Maps a tab's user type to an order type string. The all-orders type and any unmatched type
     * give an empty string. The not-receiving type maps to the have-been-confirmed string rather
     * than to itself.
     */
    private String getOrderType(OrderFragmentByValueBean orderFeament) {
        String userType = orderFeament.getUserType();
        String orderType="";
        if (!mContext.getString(R.string.order_list_state_all).equals(orderFeament.getUserType())) {
            if (getString(R.string.order_list_state_no_enter).equals(userType)) {    // 待提交
                orderType= getString(R.string.order_list_state_no_enter);
            } else if (getString(R.string.order_list_state_not_receiving).equals(userType)) { // 待收货
                orderType= getString(R.string.order_list_state_have_been_confirmed);
            } else if (getString(R.string.order_list_state_has_been_completed).equals(userType)) {  // 已完成
                orderType= getString(R.string.order_list_state_has_been_completed);
            }else if (getString(R.string.order_list_state_unsubscribe).equals(userType)) {
                orderType= getString(R.string.order_list_state_unsubscribe);
            }
        }
        return orderType;
    }
    /**
     * Asks for confirmation before cancelling an order. Confirming posts /order/cancel with
     * reload, which also broadcasts code 3.
     */
    private void showConfirmCancelOrderPopwindow(final String orderId) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Touches outside the dialog do not close it, so it ends only through a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        // The custom layout is set on the window after show(), and the button lookups below depend
        // on that layout.
        window.setContentView(R.layout.pop_msg_cancel_order);
        final Button enterButton = (Button) window.findViewById(R.id.btn_enter);
        final Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getServerData("/order/cancel", orderId, true);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void OnOrderDetail(ShoppingCartBatchAddBean shoppingCartBatchAddBean, String activityId, int orderType, String orderId, String orderStatus, ArrayList<String> privileges,ArrayList<String> photoList, ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen) {
        // The items are kept in the field as well, for later startOrderInforUi calls.
        this.mItemsBeen=mItemsBeen;
        // The detail screen is opened with startActivity, not startUi, so returning from it never
        // reaches onActivityResult and does not reload. The order id and the cart bean are each
        // put under two keys.
        Intent intent = new Intent(mContext, OrderInforActivity.class);
        intent.putExtra("OrderInforActivityOrgId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("productId", shoppingCartBatchAddBean);
        intent.putExtra("ShoppingCartBatchAddBean", shoppingCartBatchAddBean);
        intent.putStringArrayListExtra("privileges", privileges);
        intent.putExtra("orderId", orderId);
        intent.putParcelableArrayListExtra("BackOrderActivity", mItemsBeen);
        intent.putExtra("activityId", activityId);
        intent.putStringArrayListExtra("photoList", photoList);
        startActivity(intent);
    }
    /**
     * dialog方法
     * @param content
     * @param number
     */
    public void getDialog(String content ,int number) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        // The layout is set on the window after show(), and the views found below come from
        // base_dialog_item.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        final Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        final Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view =  window.findViewById(R.id.dialog_view);
        // With number 1 the dialog shows confirm and cancel, and confirm opens
        // CertificateNextNewActivity. Any other number shows only a cancel button relabelled with
        // the cancel string, with the confirm button and divider hidden.
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            mDialogEnter.setText( getString(R.string.type_dialog_enter));
        } else  {
            mDialogCancel.setText( getString(R.string.type_dialog_cancel));
            mDialogCancel.setVisibility(View.VISIBLE);
            mDialogEnter.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        TextView tvContent = (TextView)window.findViewById(R.id.baseact_tv_dialog);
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
                dialog.dismiss();
                Intent intent = new Intent(mContext,CertificateNextNewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnOrderOperate(String operateCode, String activityId, ShoppingCartBatchAddBean shoppingCartBatchAddBean, String orderId, int type, ArrayList<String> photoList, ArrayList<String> privileges, ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen) {
        // The items are stored first so the startOrderInforUi branches below send this row's
        // items.
        this.mItemsBeen=mItemsBeen;
        // Operate codes are tested in order and only the first match runs. An unmatched code does
        // nothing.
        if (OrderOperationPrivilege.ORDER_CANCEL.getCode().equals(operateCode)){
            //取消订单
            showConfirmCancelOrderPopwindow(orderId);
        } else if (OrderOperationPrivilege.ORDER_RETURN_GOODS.getCode().equals(operateCode)){
            // Return goods opens the detail screen through startUi, as the chargeback-deal branch
            // also does.
            startOrderInforUi(shoppingCartBatchAddBean, orderId, type, privileges);
        } else if (OrderOperationPrivilege.ORDER_REMINDER.getCode().equals(operateCode)){
            //催发货
            getServerData("/order/urge", orderId,false);
        }  else if (OrderOperationPrivilege.ORDER_REORDER.getCode().equals(operateCode)) {
            //再次下单
            int auth = SharePreferenceUtil.getInt(mContext, "AllowOrder", -2);
            // AllowOrder defaults to -2 when unset, which falls through to onceAgainToBuy. Auth 0
            // or -1 gives the two-button dialog leading to CertificateNextNewActivity, auth 2
            // gives the cancel-only dialog, and 1 or -2 reorders.
            if ((0 == auth || -1 == auth)) {
                getDialog(getString(R.string.type_dialog_state_0_1) ,1);
            } else if (2 == auth){
                getDialog(getString(R.string.type_dialog_state_2) ,0);
            } else {
                onceAgainToBuy(activityId, shoppingCartBatchAddBean, type);
            }

        } else if (OrderOperationPrivilege.ORDER_EVALUATE.getCode().equals(operateCode)){
            //评论
            Intent intent = new Intent();
            // The comment screen depends on type: 1 opens ProductCommentActivity with the cart
            // bean, and 0 opens CommentActivity with the activity id. Both get an extra whose key
            // and value are this class's simple name, the same key onActivityResult checks in the
            // returned data.
            if (1 == type) {
                intent.setClass(mContext, ProductCommentActivity.class);
                intent.putExtra("productId",shoppingCartBatchAddBean);
                intent.putExtra(OrderQueryDitailActivity.class.getSimpleName(), OrderQueryDitailActivity.class.getSimpleName());

            }else if (type == 0){
                intent.setClass(mContext, CommentActivity.class);
                intent.putExtra(OrderQueryDitailActivity.class.getSimpleName(), OrderQueryDitailActivity.class.getSimpleName());
                intent.putExtra("activityId", activityId);
            }
            intent.putExtra("orderId", orderId);
            intent.putStringArrayListExtra("photoList",photoList);
            startUi(intent);

        } else if (OrderOperationPrivilege.CHARGEBACK_CANCEL.getCode().equals(operateCode)){
            //取消退单
            getDialog("您将取消退单", 1, orderId);
        } else if (OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.getCode().equals(operateCode)){
            //业务员确认
            getServerData("/order/saleConfirm", orderId, true);
        } else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getCode().equals(operateCode)){
            //业务员确认退货
            getServerData("/order/saleConfirm", orderId, true);
        } else if (OrderOperationPrivilege.CHARGEBACK_DEAL.getCode().equals(operateCode)){
            //处理
            startOrderInforUi(shoppingCartBatchAddBean, orderId, type, privileges);
        } else if (OrderOperationPrivilege.CHARGEBACK_COMPELTE.getCode().equals(operateCode)){
            //完成退货
            getServerData("/order/returnFinish", orderId, true);
        }  else if (OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.getCode().equals(operateCode)){
            //确认收货 /order/receiveGoods
            getServerData("/order/receiveGoods", orderId, true);
        } else if (OrderOperationPrivilege.ORDER_CONFIRM_TAKE.getCode().equals(operateCode)){
            //确认取货
            Intent intent = new Intent(mContext, OrderInforActivity.class);
            // Confirm-take opens the detail screen through startUi with the full set of extras, so
            // a result carrying the class-name key reloads this list.
            intent.putStringArrayListExtra("privileges", privileges);
            intent.putExtra("OrderInforActivityOrgId", orderId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("productId", shoppingCartBatchAddBean);
            intent.putExtra("activityId", activityId);
            intent.putParcelableArrayListExtra("BackOrderActivity", mItemsBeen);
            intent.putExtra("orderType", type);
            intent.putStringArrayListExtra("photoList", photoList);
            startUi(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code and result code are accepted. Only the returned string extra keyed by
        // this class's simple name decides the reload: any non-null value, even an empty one,
        // reloads page 0.
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            String dataStringExtra = data.getStringExtra(OrderQueryDitailActivity.class.getSimpleName());
            if (dataStringExtra!=null){
                getServerData(false);
            }
        }
    }
    /**
     * dialog方法
     * @param content
     * @param number
     * @param orderId
     */
    public void getDialog(String content ,int number,final String orderId) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        final Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view =  window.findViewById(R.id.dialog_view);
        // Unlike the two-argument version, button text and visibility change only for number 1.
        // Other numbers show the layout's default buttons.
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        TextView tvContent = (TextView)window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(content);

        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The page-0 reload and the code 4 broadcast follow a successful cancel-return response.
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServerData("/order/cancelReturn", orderId, true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 跳转到订单详情页
     */
    private void startOrderInforUi(ShoppingCartBatchAddBean shoppingCartBatchAddBean, String orderId, int type, ArrayList<String> privileges) {
        // Unlike OnOrderDetail, this goes through startUi, so the detail screen can trigger a
        // reload through onActivityResult. It sends no product id, activity id or photo list.
        Intent intent = new Intent(mContext, OrderInforActivity.class);
        intent.putExtra("OrderInforActivityOrgId", orderId);
        intent.putExtra("orderType", type);
        intent.putParcelableArrayListExtra("BackOrderActivity", mItemsBeen);
        intent.putExtra("ShoppingCartBatchAddBean", shoppingCartBatchAddBean);
        intent.putStringArrayListExtra("privileges", privileges);
        startUi(intent);
    }
    /**
     * 再次购买处理 放入购物车
     * @param activityId
     * @param shoppingCartBatchAddBean
     * @param type
     */
    private void onceAgainToBuy(String activityId, ShoppingCartBatchAddBean shoppingCartBatchAddBean, int type) {
        Intent intent = new Intent();
        // Type 0 opens the activity details screen by activity id, type 1 adds the cart bean to
        // the cart, and other types do nothing.
        if (0 == type) {
            intent.setClass(mContext, ActionDetailsInforActivity.class);
            intent.putExtra("type", type);
            startUi(intent.putExtra("ActionDetailsInforActivityId", activityId));
        } else if (1 == type) {
            shopcartBatchAdd(shoppingCartBatchAddBean);
        }
    }
    /**
     * 多商品直接放到购物车
     * @param shoppingCartBatchAddBean
     */
    private void shopcartBatchAdd(ShoppingCartBatchAddBean shoppingCartBatchAddBean) {
        // The bean itself, not a map, is passed to NetUtils.post. On success the cart screen opens
        // through startUi, and on failure the error text is shown as a toast.
        NetUtils.post(mContext, "/shopcart/batchAdd", shoppingCartBatchAddBean, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                startUi(new Intent(mContext, ShoppingCartActivity.class));
            }
            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }
    /**
     * 页面跳转
     */
    public void startUi(Intent i) {
        // Request code 200 is the same number as responseCode, but the two are unrelated, and
        // onActivityResult does not check it.
        startActivityForResult(i, 200);
    }
    private void getServerData(String url, String orderId,final boolean flag) {
        Map<String, String> map = new HashMap<>();
        // Posts one order id under "id". Only onSuccess is implemented in this listener, so
        // nothing in this method reacts to a failed call, and the list stays as it is.
        map.put("id", orderId);
        /* 取消订单 /order/cancel
         * 撤销退货 /order/cancelReturn
         * 完成退货 /order/returnFinish
         * 销售确认 /order/saleConfirm
         * 收货确认 /order/receiveGoods
         */
        NetUtils.post(mContext, url, map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String se) {
                // An urge only shows a toast and never reloads. Receive, sale-confirm and cancel
                // broadcast code 3. Cancel-return broadcasts code 4. Other URLs broadcast nothing.
                // The reload is driven only by flag.
                if ("/order/urge".equals(url)) {
                    ToastUtil.showToast(mContext, getString(R.string.order_list_order_urge));
                }else {
                    if ("/order/receiveGoods".equals(url)) {
                        BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                    }
                    if ("/order/saleConfirm".equals(url)) {
                        BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                    }
                    if ("/order/cancel".equals(url)) {
                        BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                    }
                    if ("/order/cancelReturn".equals(url)) {
                        BroadcastOrderManager.getInstance().sendBroadcast(mContext, 4);
                    }
                    if (flag) {
                        // This reload goes through the list request and the Handler, replacing the
                        // adapter with a fresh page 0.
                        getServerData(false);
                    }
                }
            }
        });

    }
}
