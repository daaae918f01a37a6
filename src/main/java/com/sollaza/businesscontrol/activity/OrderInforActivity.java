/*
 * Shows one order's detail page in a WebView and adds native action buttons under it, chosen by
 * the privilege codes passed in the launching Intent. initData reads the extras, loads the page
 * and fills up to three button slots through setBtnValue. Each button's click goes through
 * MyOnClickListener to stateClick, which opens a dialog or popup, starts another screen, or posts
 * an order action through getServerData. A successful post sets the result and usually finishes
 * the screen and sends an order broadcast. The page can request a phone call through JsInterface,
 * and back navigation walks the WebView history while keeping the title and button panel in step.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.OrderInforPopupWindowAdapter;
import com.sollaza.businesscontrol.appwidget.NumberProgressBar;
import com.sollaza.businesscontrol.appwidget.webview.WebViewInterface;
import com.sollaza.businesscontrol.bean.OrderInforStartBackOrderBean;
import com.sollaza.businesscontrol.bean.OrderOperationPrivilege;
import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 **/

public class OrderInforActivity extends NewBaseActivity {
    /**
     * Full-screen popup for choosing an estimated arrival time; created in getPopupWindow and
     * dismissed from processClick.
     */
    private PopupWindow mBottomPopupWindow;
    private LinearLayout mMianView;
    private LinearLayout mLayoutCheckdContent;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private WebView mWebView;
    /**
     * Order id read from the "OrderInforActivityOrgId" extra; it builds the page address and is
     * the id sent with every order action.
     */
    private String mOderId;
    /**
     * Privilege codes from the Intent; null or empty hides the button panel in initData,
     * processClick, onKeyDown and the title callback.
     */
    private ArrayList<String> mPrivileges;
    private BroadcastReceiver mOrderInfoBroadcast;
    private ShoppingCartBatchAddBean mShoppingCartBatchAddBean;
    private List<String> mList;
    private OrderInforPopupWindowAdapter mOrderInforActivityAapter;
    /**
     * Arrival-time choice from the popup list; empty means nothing is chosen yet, and it is sent
     * as estimatedTime only when getServerData runs with isDelay true.
     */
    private String mTimeString;
    private NumberProgressBar mNumberprogressbar;
    /**
     * Number from the page's last callTel call, kept so onRequestPermissionsResult can dial it
     * once permission is granted.
     */
    private String mPhoneNumber;
    /**
     * Order type from the "orderType" extra, -1 if absent; 0 leads to the activity-detail, comment
     * and back-order screens, 1 to the cart batch add, product comment and return-submit screens.
     */
    private int mType;
    private ShoppingCartBatchAddBean mProductIdBean;
    private String mActivityId;
    private ArrayList<String> mPhotoList, mPhotoList1;
    /**
     * Static reference to the live instance, set in initData and cleared in onDestroy so other
     * code can reach the open screen.
     */
    public static OrderInforActivity activity;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Tints the status bar after the base class has set it up.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderinfor;
    }

    @Override
    public void initView() {
        mMianView = (LinearLayout) findViewById(R.id.mian_view);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mNumberprogressbar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        mWebView = (WebView) findViewById(R.id.company_webview);
        mLayoutCheckdContent = ((LinearLayout) findViewById(R.id.order_infor_content));
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    private String mOrderId;

    @Override
    public void initData() {
        // Publishes the instance first and registers the finish receiver before any views or
        // requests are set up.
        activity = this;
        registerBroadcast();
        mTvLeft.setText("");
        mTvCenter.setText("");
        mTvRight.setVisibility(View.GONE);
        mShoppingCartBatchAddBean = getIntent().getParcelableExtra("ShoppingCartBatchAddBean");
        mPrivileges = getIntent().getStringArrayListExtra("privileges");
        mOderId = getIntent().getStringExtra("OrderInforActivityOrgId");
        mProductIdBean = getIntent().getParcelableExtra("productId");
        mActivityId = getIntent().getStringExtra("activityId");
        mType = getIntent().getIntExtra("orderType", -1);
        mOrderId = getIntent().getStringExtra("orderId");
        mPhotoList = getIntent().getStringArrayListExtra("photoList");
        // Hands the WebView, progress bar and the detail page address built from mOderId to
        // synCookies; the address becomes ".../null.html" if the extra is missing.
        WebViewInterface webViewInterface = new WebViewInterface(mContext);
        webViewInterface.synCookies(mWebView, mNumberprogressbar, "http://interface.shop.example/order/details/" + mOderId + ".html");
        // Exposes JsInterface to page scripts under the name "android", so the page can call
        // callTel and f1Time.
        mWebView.addJavascriptInterface(new JsInterface(mContext), "android");
        mWebView.setWebChromeClient(getClientTitle());
        // With no privilege list the panel stays hidden and no button is set up.
        if (mPrivileges == null) {
            mLayoutCheckdContent.setVisibility(View.GONE);
        } else {
            if (mPrivileges.size() == 0) {
                mLayoutCheckdContent.setVisibility(View.GONE);
            }

            // For usertype "1" holding CHARGEBACK_DEAL, slots 0 and 1 are filled before the loop;
            // the loop then also puts confirm in slot 2 and rewrites slot 1.
            String userType = SharePreferenceUtil.getString(mContext, "usertype");
            if ("1".equals(userType)) {
                if (mPrivileges.contains(OrderOperationPrivilege.CHARGEBACK_DEAL.getCode())) {
                    setBtnValue(OrderOperationPrivilege.ORDER_CONFIRM, 0, false);
                    setBtnValue(OrderOperationPrivilege.ORDER_REFUSE, 1, false);
                }
            }

            // Slots are shared, so a later privilege in the list overwrites an earlier one in the
            // same slot; with [ORDER_CANCEL, ORDER_RETURN_GOODS], slot 0 ends as return goods. The
            // orange style (true) marks the slot-2 and highlighted actions.
            for (String mPrivilege : mPrivileges) {
                if (OrderOperationPrivilege.ORDER_CANCEL.getCode().equals(mPrivilege)) {//取消订单
                    setBtnValue(OrderOperationPrivilege.ORDER_CANCEL, 0, false);
                } else if (OrderOperationPrivilege.ORDER_REORDER.getCode().equals(mPrivilege)) {//再次购買
                    setBtnValue(OrderOperationPrivilege.ORDER_REORDER, 1, false);
                } else if (OrderOperationPrivilege.ORDER_RETURN_GOODS.getCode().equals(mPrivilege)) {//退货
                    setBtnValue(OrderOperationPrivilege.ORDER_RETURN_GOODS, 0, false);
                } else if (OrderOperationPrivilege.ORDER_REMINDER.getCode().equals(mPrivilege)) {//催单
                    setBtnValue(OrderOperationPrivilege.ORDER_REMINDER, 2, true);
                } else if (OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.getCode().equals(mPrivilege)) {//确认收货（财务）
                    setBtnValue(OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED, 2, true);
                } else if (OrderOperationPrivilege.ORDER_CONFIRM_TAKE.getCode().equals(mPrivilege)) {//确认派单（财务派单）
                    setBtnValue(OrderOperationPrivilege.ORDER_CONFIRM_TAKE, 2, true);
                } else if (OrderOperationPrivilege.CHARGEBACK_CANCEL.getCode().equals(mPrivilege)) {//取消退单(销售)
                    setBtnValue(OrderOperationPrivilege.CHARGEBACK_CANCEL, 1, true);
                } else if (OrderOperationPrivilege.ORDER_EVALUATE.getCode().equals(mPrivilege)) {//评价
                    setBtnValue(OrderOperationPrivilege.ORDER_EVALUATE, 2, true);
                } else if (OrderOperationPrivilege.CHARGEBACK_DEAL.getCode().equals(mPrivilege)) {//待处理
                    setBtnValue(OrderOperationPrivilege.ORDER_CONFIRM, 2, true);
                    setBtnValue(OrderOperationPrivilege.ORDER_REFUSE, 1, false);
                } else if (OrderOperationPrivilege.CHARGEBACK_COMPELTE.getCode().equals(mPrivilege)) {//完成退单
                    setBtnValue(OrderOperationPrivilege.CHARGEBACK_COMPELTE, 2, true);
                } else if (OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.getCode().equals(mPrivilege)) {//确认订单(销售)
                    setBtnValue(OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM, 2, true);
                } else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getCode().equals(mPrivilege)) {//确认退单(销售)
                    setBtnValue(OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM, 2, true);
                }

            }
        }

    }

    /**
     * 广播
     */
    private void registerBroadcast() {
        // One receiver handles both actions and finishes the screen only when the extra
        // "finishOrderInfoUIKey" equals "finishOrderInfoUIValue"; a matching action without that
        // extra is ignored.
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sollaza.businesscontrol.IAscConstants.orderListType");
        intentFilter.addAction("finishOrderInfoUi");
        mOrderInfoBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String orderType = intent.getStringExtra("finishOrderInfoUIKey");
                if ("finishOrderInfoUIValue".equals(orderType)) {
                    finish();
                }
            }
        };
        mBroadcastManager.registerReceiver(mOrderInfoBroadcast, intentFilter);

    }

    /**
     * 取消退货温馨提示dialog
     */
    public void getDialog(String result, int type, final String orderId) {
        // The dialog is shown before setContentView, so its window exists when the custom layout
        // and its buttons are looked up.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        android.view.Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        // Type 1 reveals the cancel button and its divider; other types keep the layout's own
        // visibility for them.
        if (type == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(result);
        mDialogCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts cancelReturn for the given id; on success getServerData
                // broadcasts code 4 and finishes.
                getServerData("cancelReturn", orderId, false);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void getDialog(String result, int type) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        android.view.Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        if (type == 1) {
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
        tvContent.setText(result);
        mDialogCancel.setOnClickListener(new View.OnClickListener() {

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
     * 按钮状态点击处理事件
     *
     * @param stateValue 枚举值
     */

    private void stateClick(OrderOperationPrivilege stateValue) {
        // Matches on the localized label of stateValue instead of the enum itself, so the first
        // branch whose label equals it runs; the order of branches therefore decides which action
        // a label triggers.
        String mPrivilege = stateValue.getString(mContext);
        if (OrderOperationPrivilege.ORDER_CANCEL.getString(mContext).equals(mPrivilege)) {//取消订单
            showConfirmCancelOrderPopwindow(mOderId);
        } else if (OrderOperationPrivilege.ORDER_REORDER.getString(mContext).equals(mPrivilege)) {//再次购买
            // AllowOrder defaults to -2 when unset. 0 or -1 shows the type-1 dialog that leads to
            // certification, 2 shows an info-only dialog, and any other value, -2 included, goes
            // straight to reordering.
            int auth = SharePreferenceUtil.getInt(mContext, "AllowOrder", -2);          // 获取认证状态
            if (auth != 0 && auth != -1) {
                if (2 == auth) {
                    getDialog(getString(R.string.type_dialog_state_2), 0);
                } else {
                    onceAgainToBuy(mActivityId, mShoppingCartBatchAddBean, mType);
                }
            } else {
                getDialog(getString(R.string.type_dialog_state_0_1), 1);
            }

        } else if (OrderOperationPrivilege.ORDER_REMINDER.getString(mContext).equals(mPrivilege)) {//催单
            getServerData("urge", mOderId, false);
        } else if (OrderOperationPrivilege.ORDER_CONFIRM_RECEIVED.getString(mContext).equals(mPrivilege)) {//确认收货(派单)
            MobclickAgent.onEvent(mContext, "orderConfirmReceiveByTer");
            getServerData("receiveGoods", mOderId, false);
        } else if (OrderOperationPrivilege.ORDER_CONFIRM_TAKE.getString(mContext).equals(mPrivilege)) {//确认派单（派单）
            // Clears any earlier choice so the popup's confirm button needs a fresh selection
            // before posting receiveOrder.
            mTimeString = "";
            bottonView(getPopupWindow(R.layout.order_infor_popupwindow, mMianView));
        } else if (OrderOperationPrivilege.CHARGEBACK_CANCEL.getString(mContext).equals(mPrivilege)) {//取消退单（销售）
            // Asks for confirmation first; the cancelReturn request is sent only from the dialog's
            // confirm button.
            getDialog(getString(R.string.order_info_activity_cancel_order), 1, mOderId);
        } else if (OrderOperationPrivilege.ORDER_CONFIRM.getString(mContext).equals(mPrivilege)) {//处理
            MobclickAgent.onEvent(mContext, "returnOrderConfirmedBySalesman");
            getServerData("returnConfirm", mOderId, false);
        } else if (OrderOperationPrivilege.ORDER_REFUSE.getString(mContext).equals(mPrivilege)) {//拒绝（第二个按钮的第一个状态）
            getServerData("refuseReturn", mOderId, false);
        } else if (OrderOperationPrivilege.CHARGEBACK_COMPELTE.getString(mContext).equals(mPrivilege)) {//完成退货
            MobclickAgent.onEvent(mContext, "returnOrderFinishedBySalesman");
            getServerData("returnFinish", mOderId, false);
        } else if (OrderOperationPrivilege.ORDER_SALESMAN_CONFIRM.getString(mContext).equals(mPrivilege)) {//确认订单(销售)
            MobclickAgent.onEvent(mContext, "orderConfirmBySaler");
            getServerData("saleConfirm", mOderId, false);
        } else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getString(mContext).equals(mPrivilege)) {//确认退单(销售)
            MobclickAgent.onEvent(mContext, "orderConfirmBySaler");
            getServerData("saleConfirm", mOderId, false);
        } else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getString(mContext).equals(mPrivilege)) {
            mTimeString = "";
            bottonView(getPopupWindow(R.layout.order_infor_popupwindow, mMianView));
        } else if (OrderOperationPrivilege.ORDER_EVALUATE.getString(mContext).equals(mPrivilege)) {//评价
            startComment();
        } else if (OrderOperationPrivilege.CHARGEBACK_SALESMAN_CONFIRM.getString(mContext).equals(mPrivilege)) {
            getServerData("refuseReturn", mOderId, false);
        } else if (OrderOperationPrivilege.ORDER_RETURN_OF_GOODS.getString(mContext).equals(mPrivilege)) {//退货
            startOrderReturn();
        }
    }

    /**
     * 再次购买
     *
     * @param activityId
     * @param type
     */
    private void onceAgainToBuy(String activityId, ShoppingCartBatchAddBean shoppingCartBatchAddBean, int type) {
        // Type 0 opens the activity detail for activityId; type 1 re-adds the saved cart items;
        // other types do nothing.
        Intent intent = new Intent();
        if (type == 0) {
            intent.setClass(mContext, ActionDetailsInforActivity.class);
            intent.putExtra("type", type);
            startUi(intent.putExtra("ActionDetailsInforActivityId", activityId));
        } else if (1 == type) {
            shopcartBatchAdd(shoppingCartBatchAddBean);
        }
    }

    /**
     * 购物车批量加入
     */
    private void shopcartBatchAdd(ShoppingCartBatchAddBean shoppingCartBatchAddBean) {
        // Posts the saved cart bean to the batch-add endpoint; on success the cart opens, and on
        // failure the error text is shown as a toast while this screen stays open.
        NetUtils.post(mContext, "/shopcart/batchAdd", shoppingCartBatchAddBean, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String ProductEnter) {
                startUi(new Intent(mContext, ShoppingCartActivity.class));
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }

    /**
     * 展示取消订单的dialog
     */
    private void showConfirmCancelOrderPopwindow(final String orderId) {
        // Touching outside does not close this dialog, so it ends only through one of its two
        // buttons.
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        android.view.Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.pop_msg_cancel_order);
        Button enterButton = (Button) window.findViewById(R.id.btn_enter);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent before the dialog closes; its success path finishes
                // the screen and broadcasts code 3.
                getServerData("cancel", orderId, false);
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

    /**
     * Posts to the "order" module with the action name as url and the order id as "id";
     * estimatedTime is added only when isDelay is true, which happens only for receiveOrder.
     */
    private void getServerData(String url, String orderId, boolean isDelay) {
        Map<String, String> map = new HashMap<>();
        if (isDelay) {
            map.put("estimatedTime", UiUtils.getText(mTimeString));
        }
        map.put("id", orderId);
        RetrofitUtils
                .getApi(mContext)
                .post("order", url, map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SuccessBean toBean) {
                        // Every successful response sets result 200 with the detail-screen marker,
                        // even for urge, which keeps the screen open.
                        setResult(200, new Intent().putExtra(OrderQueryDitailActivity.class.getSimpleName(), OrderQueryDitailActivity.class.getSimpleName()));
                        if ("urge".equals(url)) {
                            ToastUtil.showToast(mContext, getString(R.string.order_info_activity_order_urge));

                        } else if ("receiveOrder".equals(url)) {
                            finish();
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 2);
                        } else if ("receiveGoods".equals(url)) {
                            finish();
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                        } else if ("returnFinish".equals(url)) {
                            finish();
                        } else if ("refuseReturn".equals(url)) {
                            finish();
                        } else if ("returnConfirm".equals(url)) {
                            finish();
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 4);
                        } else if ("cancel".equals(url)) {
                            finish();
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                        } else if ("saleConfirm".equals(url)) {
                            finish();
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 3);
                        } else if ("cancelReturn".equals(url)) {
                            // Broadcasting before finish here is equivalent to the other branches,
                            // because finish only schedules closing and the callback still runs to
                            // its end.
                            BroadcastOrderManager.getInstance().sendBroadcast(mContext, 4);
                            finish();
                        }
                    }
                });
    }

    private View getPopupWindow(int orderInforBottonView, View view) {
        View mPopupWindowView = View.inflate(mContext, orderInforBottonView, null);
        // -1 is MATCH_PARENT for both sizes, and the final true makes the popup focusable so its
        // list and buttons take input.
        mBottomPopupWindow = new PopupWindow(mPopupWindowView, -1, -1, true);
        mBottomPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Offset down by the status bar height so the full-screen popup starts below the bar.
        mBottomPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return mPopupWindowView;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension; 0 is returned when the resource
        // id is 0 (not found).
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void startUi(Intent intent) {
        startActivity(intent);
    }

    /**
     * @param stateValue  按钮状态
     * @param childNumber 对应序列号排序
     * @param stateColor  状态区分颜色
     */
    private void setBtnValue(OrderOperationPrivilege stateValue, int childNumber, boolean stateColor) {

        // childNumber indexes the panel's children directly and the child is cast to TextView, so
        // slots 0 to 2 must exist in the layout as TextViews.
        TextView childAt = (TextView) mLayoutCheckdContent.getChildAt(childNumber);
        childAt.setVisibility(View.VISIBLE);

        // true gives orange text with shape_order_operate_btn_2, false gives dark gray with
        // shape_order_operate_btn_1.
        childAt.setTextColor(stateColor ? Color.parseColor("#ff773d") : Color.parseColor("#333333"));
        childAt.setBackgroundResource(stateColor ? R.drawable.shape_order_operate_btn_2 : R.drawable.shape_order_operate_btn_1);
        childAt.setText(stateValue.getString(mContext));
        // A new listener replaces any earlier one, so a rewritten slot fires only its newest
        // action.
        childAt.setOnClickListener(new MyOnClickListener(stateValue, stateValue.getString(mContext)));
    }

    /**
     * 判断跳转退单不同界面
     */
    private void startOrderReturn() {
        // Re-reads orderType from the Intent rather than the field; 0 first fetches the order
        // detail, 1 opens the return submit screen directly, and other values do nothing.
        int mType = getIntent().getIntExtra("orderType", -1);
        ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen = getIntent().getParcelableArrayListExtra("BackOrderActivity");
        if (mType == 0) {
            getBackOrderData(mItemsBeen, mOderId);
        } else if (1 == mType) {
            MobclickAgent.onEvent(mContext, "returnOrderBookProduct");
            startUi(new Intent(mContext, ReturnOrderSubmitActivity.class).putExtra("orderId", mOderId));
        }
    }

    /**
     * 点击退货之后的操作
     */

    private void startBackOrderUI(OrderInforStartBackOrderBean mItemsBeen) {
        MobclickAgent.onEvent(mContext, "returnOrderBook");
        // Passes the fetched detail bean under "BackOrderActivity" together with the order id and
        // the saved cart bean.
        Intent intent = new Intent(mContext, BackOrderActivity.class);
        intent.putExtra("orderId", mOderId);
        intent.putExtra("BackOrderActivity", mItemsBeen);
        intent.putExtra("ShoppingCartBatchAddBean", mShoppingCartBatchAddBean);
        startUi(intent);
    }

    /**
     * 获取订单详情后跳转退单界面
     */
    public void getBackOrderData(final ArrayList<OrderQueryBean.ListBean.ItemsBean> mItemsBeen, String mOderId) {
        // A null id sends no request; a null response body opens no screen, so the user sees no
        // change in either case.
        if (mOderId != null) {
            Map<String, String> map = new HashMap<>();
            map.put("id", mOderId);
            RetrofitUtils
                    .getApi(mContext)
                    .post("order", "detail", map, OrderInforStartBackOrderBean.class, new RetrofitUtils.OnRetrofitResponse<OrderInforStartBackOrderBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(OrderInforStartBackOrderBean toBean) {
                            if (toBean != null) {
                                startBackOrderUI(toBean);
                            }
                        }
                    });
        }
    }

    /**
     * 评论
     */
    private void startComment() {
        Intent intent = new Intent();
        // Type 1 sends the product bean to the product comment screen, type 0 the activity id to
        // the activity comment screen; both receive the photo list and order id.
        if (1 == mType) {
            intent.setClass(mContext, ProductCommentActivity.class);
            intent.putExtra("productId", mProductIdBean);
        } else if (mType == 0) {
            intent.setClass(mContext, CommentActivity.class);
            intent.putExtra("activityId", mActivityId);
        }
        intent.putStringArrayListExtra("photoList", mPhotoList);
        intent.putExtra("orderId", mOderId);
        startActivity(intent);
    }

    /**
     * 选择预计到货时间PopupWindown
     */

    private void bottonView(View view) {
        mTimeString = "";
        mList = new ArrayList<>();
        // The list entries are the string-array resource in order; the selected entry text itself
        // becomes estimatedTime.
        String[] stringArray = getResources().getStringArray(R.array.order_info_botton_view_array);
        for (String aStringArray : stringArray) {
            mList.add(aStringArray);
        }
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        TextView view_to_close_top = (TextView) view.findViewById(R.id.type_pop_view);
        LinearLayout layout_title_delete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        Button btn_enter = (Button) view.findViewById(R.id.type_pop_btn_enter);
        TextView title_name = (TextView) view.findViewById(R.id.title_name);
        title_name.setText(getString(R.string.order_info_activity_button_view_title));
        // The tap area above the list takes 37% of the screen height, e.g. 1920 px gives (int)
        // 710.4 = 710 px.
        view_to_close_top.setHeight((int) (Util.getScreenHeight(this) * .37));
        // The confirm button and title row route to processClick, where the title row dismisses
        // the popup and confirm checks the selection.
        view_to_close_top.setOnClickListener(this);
        mListView.setSelector(R.color.transparent);
        mOrderInforActivityAapter = new OrderInforPopupWindowAdapter(mList, mContext);
        mListView.setAdapter(mOrderInforActivityAapter);
        btn_enter.setOnClickListener(this);
        btn_enter.setText(getString(R.string.finish));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen text and tells the adapter the position so it can show the
                // selection.
                mTimeString = mList.get(position);
                mOrderInforActivityAapter.setPosition(position);
            }
        });
        layout_title_delete.setOnClickListener(this);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Mirrors the back key in onKeyDown: step back in page history, restore the panel
                // by privileges, drop the second recorded title and show the first.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    if (mPrivileges != null) {
                        if (mPrivileges.size() == 0) {
                            mLayoutCheckdContent.setVisibility(View.GONE);
                        } else {
                            mLayoutCheckdContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutCheckdContent.setVisibility(View.GONE);
                    }
                    // mTitles grows in onReceivedTitle; with [A, B] going back removes B and shows
                    // A.
                    if (mTitles.size() > 1) {
                        mTitles.remove(1);
                    }
                    mTvCenter.setText(mTitles.get(0));

                } else {
                    finish();
                }
                // Returns instead of break, though both end the handling of this click.
                return;
            case R.id.type_pop_layout_title:
                mBottomPopupWindow.dismiss();
                break;
            case R.id.type_pop_btn_enter://选择预计到货时间
                // Without a chosen time a toast asks for one and the popup stays open; with one,
                // the popup closes and receiveOrder posts the time.
                if (TextUtils.isEmpty(mTimeString)) {
                    ToastUtil.showToast(mContext, getString(R.string.select_estimated_time_delivery));
                } else {
                    mBottomPopupWindow.dismiss();
                    getServerData("receiveOrder", mOderId, true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Binds one operation to a button; a click passes stateValue to stateClick.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private OrderOperationPrivilege stateValue;
        private String titleState;

        public MyOnClickListener(OrderOperationPrivilege stateValue, String titleState) {
            this.stateValue = stateValue;
            this.titleState = titleState;
        }

        @Override
        public void onClick(View v) {
            stateClick(stateValue);
        }
    }

    /**
     * Titles reported by the WebView in arrival order; index 0 is the first page's title, and back
     * navigation trims entries after it.
     */
    List<String> mTitles = new ArrayList<String>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only consumes the back key while the WebView has history; otherwise the base class
        // handles it, which normally closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView.canGoBack())) {
            mWebView.goBack();
            if (mPrivileges != null) {
                if (mPrivileges.size() == 0) {
                    mLayoutCheckdContent.setVisibility(View.GONE);
                } else {
                    mLayoutCheckdContent.setVisibility(View.VISIBLE);
                }
            } else {
                mLayoutCheckdContent.setVisibility(View.GONE);
            }
            if (mTitles.size() > 1) {
                mTitles.remove(1);
            }
            mTvCenter.setText(mTitles.get(0));
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 获取标题头
     *
     * @return
     */
    @NonNull
    private WebChromeClient getClientTitle() {
        // Each new page title is recorded and shown in the title bar.
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitles.add(title);
                mTvCenter.setText(title);
                /**
                 * 判断WebURL,如果URL是登录页，跳到登录界面
                 */
                String url = mWebView.getUrl();
                // The native panel shows only on the first page: with history it is hidden, and
                // without it it follows the privilege list.
                if (mWebView.canGoBack()) {
                    mLayoutCheckdContent.setVisibility(View.GONE);
                } else {
                    if (mPrivileges != null) {
                        if (mPrivileges.size() == 0) {
                            mLayoutCheckdContent.setVisibility(View.GONE);
                        } else {
                            mLayoutCheckdContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutCheckdContent.setVisibility(View.GONE);
                    }
                }
                // When the loaded page is the login page, the native login screen starts in a new
                // task that clears the existing back stack.
                if (url.startsWith("http://interface.shop.example/login")) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped so a failure is logged instead of ending teardown, and the
        // static reference is cleared afterwards.
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOrderInfoBroadcast);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        activity = null;
    }

    /**
     * 通过系统权限跳转拨打电话
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 300 is the code callTel uses when it asks for CALL_PHONE; on grant the dialer opens for
        // the number callTel stored.
        if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Checks again before dialing, and either denial path shows the same permission
                // toast.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent phone_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber));
                    startActivity(phone_call);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
                }
            } else {
                ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
            }
        }

    }

    /**
     * 与JavaScript交互，拨打电话
     */
    public class JsInterface {
        /**
         * Holds the Context passed in, which shadows the activity's own mContext inside this
         * class.
         */
        private Context mContext;
        private String estimatedTime;

        public JsInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void f1Time(String f1TIme) {
            // Keeps the string passed from the page in this object's estimatedTime field.
            estimatedTime = f1TIme;
        }

        @JavascriptInterface
        public void callTel(String tel) {
            Intent phone_call;
            // Stored first so the permission callback can dial the same number after the request
            // returns.
            mPhoneNumber = tel;
            // Runtime permissions start at API 23; older versions open the dialer without asking.
            if (Build.VERSION.SDK_INT >= 23) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(OrderInforActivity.this, Manifest.permission.CALL_PHONE);
                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    phone_call = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tel));
                    startActivity(phone_call);
                } else {
                    // Requests with code 300, so the dial continues in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(OrderInforActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 300);
                }
            } else {
                phone_call = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tel));
                startActivity(phone_call);
            }
        }
    }
}
