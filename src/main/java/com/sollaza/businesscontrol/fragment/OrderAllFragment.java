/*
 * Shows one tab of an order list and turns each row's action buttons into server calls, dialogs or
 * detail screens. onResume and a pull-down load page 0 through getServerData(false), and a pull-up
 * loads the next page through getServerData(true). The network callback posts a Message (200, 206
 * or 500) to the handler, which replaces or extends mOrderList, switches between the list and the
 * empty layout, and ends the pull indicator. Row actions arrive through the IOrderOperateListener
 * methods that each new adapter is wired to. Action requests go through the three-argument
 * getServerData, which on success may broadcast a tab index and reload page 0.
 */
package com.sollaza.businesscontrol.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.CertificateNextNewActivity;
import com.sollaza.businesscontrol.activity.CommentActivity;
import com.sollaza.businesscontrol.activity.OrderInforActivity;
import com.sollaza.businesscontrol.activity.ProductCommentActivity;
import com.sollaza.businesscontrol.activity.ShoppingCartActivity;
import com.sollaza.businesscontrol.adpter.OrderAdapter;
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
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部界面
 */
public class OrderAllFragment extends BaseFragment implements IOrderOperateListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * State string sent to the server for this tab, worked out from the "orderFeament" argument on
     * every list load. It is empty for the all tab and equals the unsubscribe string for the
     * return tab. It stays null until the first load, and it is copied into the intents as
     * "tabType".
     */
    private String mOrderType;
    /**
     * 订单列表控件
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 订单列表适配器
     */
    private OrderAdapter mTheOrderAdapter;
    /**
     * 订单列表信息
     */
    private List<OrderQueryBean.ListBean> mOrderList;
    private ViewPager mViewPager;
    private LinearLayout mLayoutNotNullState;
    /**
     * Message code for a first-page result, which makes the handler replace the list.
     */
    private int responseCode = 200;
    /**
     * Index of the last page requested. A pull-up increments it before the request and a failed
     * pull-up decrements it, while only a handled 200 message resets it to 0.
     */
    private int pageNumber;
    /**
     * Message code for a load-more result, which makes the handler append to the current list.
     */
    private int responseUpdateCode = 206;
    /**
     * Sent on any list-load failure. The handler has no branch for it, so it only re-notifies the
     * adapter, updates visibility and ends the refresh.
     */
    private int notData = 500;
    private String mInterfaceData = "order";
    /**
     * Items of the order whose row was last acted on. startOrderInforUi reads this field instead
     * of a parameter, so OnOrderOperate sets it before either call to that method.
     */
    private ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * the fragment. The network callbacks pass their results here instead of touching the views
     * themselves.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A first-page result (200) replaces the list and builds a new adapter. A load-more
            // result (206) appends to mOrderList once a first-page load has set it.
            if (msg.what == responseCode) {
                pageNumber = 0;
                mOrderList = (List<OrderQueryBean.ListBean>) msg.obj;
                mTheOrderAdapter = new OrderAdapter(mContext, mOrderList);
                mTheOrderAdapter.setOrderOperateListener(OrderAllFragment.this);
                mPullToRefreshListView.setAdapter(mTheOrderAdapter);
            } else if (msg.what == responseUpdateCode && mOrderList != null) {
                mOrderList.addAll((List<OrderQueryBean.ListBean>) msg.obj);
            }

            if (mTheOrderAdapter != null) {
                mTheOrderAdapter.notifyDataSetChanged();
            }
            // A null list (for example a failure before any first-page load) or an empty list
            // shows the empty-state layout instead of the list.
            if (mOrderList != null && mOrderList.size() > 0) {
                mLayoutNotNullState.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
            } else {
                mPullToRefreshListView.setVisibility(View.GONE);
                mLayoutNotNullState.setVisibility(View.VISIBLE);
            }

            // Runs for every code, 500 included, so the pull indicator stops after a failure too.
            mPullToRefreshListView.onRefreshComplete();
        }

        ;
    };

    @Override
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.the_order_listview);
        mLayoutNotNullState = (LinearLayout) findViewById(R.id.order_notnull_state);
        UiUtils.refresh(mPullToRefreshListView);
        // The fragment handles both directions: pull-down reloads page 0 and pull-up fetches the
        // next page.
        mPullToRefreshListView.setOnRefreshListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Another screen may have stored a tab index under "orderTab". If it is present it is
        // broadcast once, and the key is reset to -1 so a later initData does not send it again.
        // For example, a stored 3 is broadcast and then becomes -1.
        int anInt = SharePreferenceUtil.getInt(mContext, "orderTab", -1);
        if (-1 != anInt) {
            BroadcastOrderManager.getInstance().sendBroadcast(mContext, anInt);
        }
        SharePreferenceUtil.setInt(mContext, "orderTab", -1);
    }

    @Override
    public void processClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads page 0. The 200 result builds a new adapter, so
        // list state changed on another screen is shown.
        getServerData(false);
    }

    /**
     * 请求刷新控件数据
     *
     * @param updataFlag
     */
    private void getServerData(final boolean updataFlag) {
        // getArguments() must be non-null here. Without an "orderFeament" parcelable, no request
        // is made and no message reaches the handler.
        OrderFragmentByValueBean orderFeament = getArguments().getParcelable("orderFeament");
        final Map<String, String> header = new HashMap<String, String>();

        if (orderFeament != null) {
            mOrderType = getOrderType(orderFeament);
            /**
             * 判断是否为退订界面 是否需要上传状态
             */

            String mUrl = "/order/list";
            // The return tab uses its own endpoint and sends no state. Every other tab sends a
            // state, and the all tab sends an empty one.
            if (getString(R.string.unsubscribe).equals(mOrderType)) {
                mUrl = "/order/returnList";
            } else {
                header.put("state", mOrderType);
            }
            // Pre-increment: with pageNumber at 0, the first pull-up sends "1" and leaves
            // pageNumber at 1. A refresh sends "0", but pageNumber only returns to 0 when the 200
            // message is handled.
            header.put("pageNumber", updataFlag ? String.valueOf(++pageNumber) : "0");

            NetUtils.post(mContext, mUrl, header, new NetUtils.OnResponseErrorListener() {

                @Override
                public void onSuccess(String response) {
                    // The parsed list goes to the handler whole as msg.obj. The message code
                    // depends only on which kind of load started the request.
                    OrderQueryBean toBean = GsonTools.changeGsonToBean(response, OrderQueryBean.class);
                    List<OrderQueryBean.ListBean> orderList = toBean.getList();
                    Message msg = new Message();
                    if (updataFlag) {
                        msg.what = responseUpdateCode;
                    } else {
                        msg.what = responseCode;
                    }
                    msg.obj = orderList;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(String error) {
                    if (updataFlag) {
                        // Undoes the pre-increment so the next pull-up asks for the same page
                        // again. For example, if page 2 fails, pageNumber goes back to 1 and the
                        // next pull-up sends "2".
                        pageNumber--;
                    }
                    handler.sendEmptyMessage(notData);
                }
            });
        }
    }

    /**
     * 根据传递过来的信息判断此时应请求的后台订单状态码
     *
     * @param orderFeament  页面传递过来的mOrderFeament
     * @return 请求的后台状态码
     */
    private String getOrderType(OrderFragmentByValueBean orderFeament) {
        // The tab is identified by comparing its title with the localized title strings, so the
        // titles and these resources must match exactly.
        String titleName = orderFeament.getTitleName();
        String orderType = "";
        /**
         * 如果是全部不传，其他的传相应的状态
         */
        if (mContext.getString(R.string.order_list_state_all).equals(titleName)) {
        } else if (getString(R.string.order_list_state_no_enter).equals(titleName)) {
            orderType = getString(R.string.order_list_state_no_enter);
        } else if (getString(R.string.order_list_state_not_receiving).equals(titleName)) {
            // The not-receiving tab asks for the have-been-confirmed state, not its own label. A
            // title that matches no branch keeps the initial value.
            orderType = getString(R.string.order_list_state_have_been_confirmed);
        } else if (getString(R.string.order_list_state_has_been_completed).equals(titleName)) {
            orderType = getString(R.string.order_list_state_has_been_completed);
        } else if (getString(R.string.order_list_state_unsubscribe).equals(titleName)) {
            orderType = getString(R.string.unsubscribe);
        }
        return orderType;
    }

    /**
     * 展示关于确认取消订单信息弹框
     */
    private void showConfirmCancelOrderPopwindow(final String orderId) {
        // The content layout is set after show() because AlertDialog installs its own content when
        // it is first shown, and a layout set earlier would be replaced.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Only the two buttons close this dialog; a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.pop_msg_cancel_order);
        Button enterButton = (Button) window.findViewById(R.id.btn_enter);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes a successful cancel broadcast 3 and then reload page 0.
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

    //item点击事件
    @Override
    public void OnOrderDetail(ShoppingCartBatchAddBean shoppingCartBatchAddBean, String activityId, int orderType, String orderId, String orderState, ArrayList<String> privileges, ArrayList<String> photoList, ArrayList<OrderQueryBean.ListBean.ItemsBean> itemsBeen) {
        // The row's items are recorded the same way as in OnOrderOperate, although this path
        // builds its intent from the argument directly.
        mItemsBeen = itemsBeen;
        Intent intent = new Intent(mContext, OrderInforActivity.class);
        intent.putExtra("OrderInforActivityOrgId", orderId);
        intent.putExtra("orderType", orderType);
        // The same bean is sent under both "productId" and "ShoppingCartBatchAddBean" so that
        // either key can be read on the detail screen.
        intent.putExtra("productId", shoppingCartBatchAddBean);
        intent.putExtra("tabType", mOrderType);
        intent.putExtra("ShoppingCartBatchAddBean", shoppingCartBatchAddBean);
        intent.putParcelableArrayListExtra("BackOrderActivity", itemsBeen);
        intent.putStringArrayListExtra("privileges", privileges);
        intent.putExtra("orderId", orderId);
        intent.putExtra("activityId", activityId);
        intent.putStringArrayListExtra("photoList", photoList);
        startActivity(intent);
    }

    /**
     * d订单再次购买订单界面提示功能
     *
     * @param content 需要提示的具体信息
     * @param number  1为显示确认按钮，其他只显示取消按钮
     */
    public void getDialog(String content, int number) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);

        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        // A value of 1 shows both buttons with the confirm label, and confirm opens
        // CertificateNextNewActivity. Any other value shows only the cancel button, so the dialog
        // only informs.
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            mDialogEnter.setText(getString(R.string.type_dialog_enter));
        } else {
            mDialogCancel.setText(getString(R.string.type_dialog_cancel));
            mDialogCancel.setVisibility(View.VISIBLE);
            mDialogEnter.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(content);
        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 订单操作监听
     *
     * @param operateCode 操作代码
     * @param activityId  赠品活动id
     * @param orderId     订单ID
     * @param itemsBeen
     */
    @Override
    public void OnOrderOperate(final String operateCode, final String activityId, final ShoppingCartBatchAddBean shoppingCartBatchAddBean, final String orderId,
                               final int type, final ArrayList<String> photoList, final ArrayList<String> privileges, final ArrayList<OrderQueryBean.ListBean.ItemsBean> itemsBeen) {
        mItemsBeen = itemsBeen;
        //取消订单
        if (OrderOperationPrivilege.ORDER_CANCEL.getCode().equals(operateCode)) {
            showConfirmCancelOrderPopwindow(orderId);
        }
        //退货
        else if (OrderOperationPrivilege.ORDER_RETURN_GOODS.getCode().equals(operateCode)) {
            startOrderInforUi(shoppingCartBatchAddBean, orderId, type, privileges);
        }
        //催单
        else if (OrderOperationPrivilege.ORDER_REMINDER.getCode().equals(operateCode)) {
            getServerData("/order/urge", orderId, false);
        }
        //再次购买
        else if (OrderOperationPrivilege.ORDER_REORDER.getCode().equals(operateCode)) {
            // The default -2 is used when "AllowOrder" was never stored. Values 0 and -1 show a
            // dialog whose confirm leads to the certificate screen, and 2 shows an info-only
            // dialog. Any other value, including 1 or the unset -2, goes on to reorder.
            int auth = SharePreferenceUtil.getInt(mContext, "AllowOrder", -2);
            if (auth == 0 || auth == -1) {
                getDialog(getString(R.string.type_dialog_state_0_1), 1);

            } else if (2 == auth) {
                getDialog(getString(R.string.type_dialog_state_2), 0);
            } else {
                onceAgainToBuy(activityId, shoppingCartBatchAddBean, type);
            }
        }
        // 评价
        else if (OrderOperationPrivilege.ORDER_EVALUATE.getCode().equals(operateCode)) {
            Intent intent = new Intent();
            // Type 1 opens the product comment screen with the bean, and type 0 opens the activity
            // comment screen with the activity id. The extras below are added in both cases.
            if (1 == type) {
                intent.setClass(mContext, ProductCommentActivity.class);
                intent.putExtra("productId", shoppingCartBatchAddBean);
            } else if (type == 0) {
                intent.setClass(mContext, CommentActivity.class);
                intent.putExtra("activityId", activityId);
            }
            intent.putExtra("tabType", mOrderType);
            intent.putExtra("orderId", orderId);
            intent.putStringArrayListExtra("photoList", photoList);
            startUi(intent);
        }
        //退订取消
        else if (OrderOperationPrivilege.CHARGEBACK_CANCEL.getCode().equals(operateCode)) {
            // The three-argument dialog's confirm posts /order/cancelReturn for this order id.
            getDialog(getString(R.string.cancel_order), 1, orderId);
        }
        //业务员订单确定
        else if (OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.getCode().equals(operateCode)) {
            // Order confirmation and return confirmation by the salesman post to the same
            // endpoint, and both refresh the list on success.
            getServerData("/order/saleConfirm", orderId, true);
        }
        //业务员退订确定
        else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getCode().equals(operateCode)) {
            getServerData("/order/saleConfirm", orderId, true);
        }
        //退订处理 调转订单详情
        else if (OrderOperationPrivilege.CHARGEBACK_DEAL.getCode().equals(operateCode)) {
            startOrderInforUi(shoppingCartBatchAddBean, orderId, type, privileges);
        }
        //退订完成
        else if (OrderOperationPrivilege.CHARGEBACK_COMPELTE.getCode().equals(operateCode)) {
            // The flag is true but this URL matches no broadcast, so success only reloads page 0.
            getServerData("/order/returnFinish", orderId, true);
        }
        //确认收货
        else if (OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.getCode().equals(operateCode)) {
            getServerData("/order/receiveGoods", orderId, true);
        }
        //确认提货
        else if (OrderOperationPrivilege.ORDER_CONFIRM_TAKE.getCode().equals(operateCode)) {
            // Unlike startOrderInforUi, this intent carries no "tabType" and takes the items from
            // the parameter rather than from mItemsBeen.
            Intent intent = new Intent(mContext, OrderInforActivity.class);
            intent.putStringArrayListExtra("privileges", privileges);
            intent.putExtra("OrderInforActivityOrgId", orderId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("productId", shoppingCartBatchAddBean);
            intent.putParcelableArrayListExtra("BackOrderActivity", itemsBeen);
            intent.putExtra("activityId", activityId);
            intent.putExtra("orderType", type);
            intent.putStringArrayListExtra("photoList", photoList);
            startActivity(intent);
        }
    }

    /**
     * 退订取消确认弹框
     *
     * @param content 需要提示的具体信息
     * @param number  1为显示取消按钮
     * @param orderId 订单ID
     */
    public void getDialog(String content, int number, final String orderId) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);

        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        // Only a value of 1 changes visibility. Any other value leaves both buttons as the layout
        // defines them and changes no label.
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(content);
        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, so success broadcasts 4 and reloads the first page.
                getServerData("/order/cancelReturn", orderId, true);
                dialog.dismiss();
            }
        });
    }

    /**
     * The items extra comes from mItemsBeen, so the caller must have set that field for the same
     * order first.
     */
    private void startOrderInforUi(ShoppingCartBatchAddBean shoppingCartBatchAddBean, String orderId, int type, ArrayList<String> privileges) {
        Intent intent = new Intent(mContext, OrderInforActivity.class);
        intent.putExtra("OrderInforActivityOrgId", orderId);//订单ID
        intent.putExtra("orderType", type);//订单类型
        intent.putExtra("tabType", mOrderType);//订单状态
        intent.putExtra("ShoppingCartBatchAddBean", shoppingCartBatchAddBean);
        intent.putStringArrayListExtra("privileges", privileges);
        intent.putParcelableArrayListExtra("BackOrderActivity", mItemsBeen);
        startActivity(intent);
    }


    /**
     * 重新购买
     *
     * @param activityId 活动id
     * @param productId  商品信息
     * @param type       跳转类型
     */
    private void onceAgainToBuy(String activityId, ShoppingCartBatchAddBean productId, int type) {
        Intent intent = new Intent();
        // Type 0 opens the activity detail screen, and type 1 adds the products to the cart and
        // then opens the cart. Other types do nothing.
        if (type == 0) {
            intent.setClass(mContext, ActionDetailsInforActivity.class);
            intent.putExtra("type", type);
            startUi(intent.putExtra("ActionDetailsInforActivityId", activityId));
        } else if (1 == type) {
            shopcartBatchAdd(productId);
        }
    }

    public void startUi(Intent intent) {
        startActivity(intent);
    }

    /**
     * 批量加入购物车，成功后跳转购物车
     */
    private void shopcartBatchAdd(ShoppingCartBatchAddBean productId) {
        // The bean itself is posted as the request data. Failures come back through the error
        // listener and are shown as a toast with the server's message.
        NetUtils.post(mContext, "/shopcart/batchAdd", productId, new NetUtils.OnResponseErrorListener() {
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
     * 提交订单操作请求
     *
     * @param url     请求地址
     * @param orderId 订单ID
     * @param flag    成功后是否刷新列表
     */
    private void getServerData(final String url, String orderId, final boolean flag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", orderId);

        // This listener has only onSuccess, so a failed action shows nothing and does not refresh
        // the list.
        NetUtils.post(mContext, url, map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Urging only shows a toast and never reloads, whatever flag was passed.
                if ("/order/urge".equals(url)) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.order_list_order_urge));
                } else {
                    //修改订单
                    if ("/order/receiveGoods".equals(url)) {
                        // receiveGoods, saleConfirm and cancel each broadcast 3, and cancelReturn
                        // broadcasts 4. Other URLs send no broadcast.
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
                    //刷新列表
                    if (flag && isAdded()) {
                        getServerData(false);
                    }
                }
            }
        });


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts from page 0, and the 200 result rebuilds the adapter.
        getServerData(false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up appends the next page once the 206 result arrives.
        getServerData(true);
    }
}
