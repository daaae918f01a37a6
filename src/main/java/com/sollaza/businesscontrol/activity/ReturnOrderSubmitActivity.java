/*
 * Shows a returnable order fetched by id and lets the user submit a return request for it.
 * initData reads "orderId" from the launching Intent and loads the order detail. The response
 * fills the header rows and gives the items to a ReturnOrderAdapter, which registers this activity
 * as its listener. Each adapter callback stores the per-row quantity map in mStateLists and
 * refreshes the count, the total and the submit button. The submit button opens a confirm dialog,
 * which builds the request from mStateLists and posts it to "/order/returnApply". A successful
 * post closes both this screen and the order info screen.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ReturnOrderAdapter;
import com.sollaza.businesscontrol.bean.ReturnOrderSubmitBean;
import com.sollaza.businesscontrol.bean.ReturnOrderSubmitSendBean;
import com.sollaza.businesscontrol.bean.ShoppingCartItemStateBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.interfaces.OnReturnOrderContentChangedListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReturnOrderSubmitActivity extends NewBaseActivity implements OnReturnOrderContentChangedListener{

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ListView mListView;
    private TextView mTvHeadName;
    private TextView mTvHeadSalesman;
    private TextView mTvBusinessName;
    private TextView mTvHeadTel;
    private TextView mTvPhoneNumber;
    private TextView mTvHeadTerminalName;
    private TextView mTvHeadAddress;
    private TextView mTvMoney;
    private TextView mTvNumberCount;
    private TextView mTvSubmit;
    private String mOrderId;
    private ReturnOrderAdapter mCreateAdapter;
    private Map<Integer, ShoppingCartItemStateBean> mStateLists;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_order_submit;
    }

    @Override
    public void initView() {
        //titlebar
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        //ListView
        mListView = (ListView) findViewById(R.id.create_order_listview);
        //HeadView
        View view = View.inflate(mContext, R.layout.return_order_head_view, null);
        mTvHeadName = (TextView) view.findViewById(R.id.create_head_tv_name);
        mTvHeadSalesman = (TextView) view.findViewById(R.id.return_head_tv_name);
        mTvBusinessName = (TextView) view.findViewById(R.id.business_name);

        mTvHeadTel = (TextView) view.findViewById(R.id.create_head_tv_tel);
        mTvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
        mTvHeadTerminalName = (TextView) view.findViewById(R.id.create_head_tv_terminal_name);
        mTvHeadAddress = (TextView) view.findViewById(R.id.create_head_tv_address);
        mListView.addHeaderView(view);
        //bottomView
        mTvMoney = (TextView) findViewById(R.id.create_tv_monry);
        mTvNumberCount = (TextView) findViewById(R.id.create_tv_number_count);
        mTvSubmit = (TextView) findViewById(R.id.create_tv_submit);

    }

    @Override
    public void initListener() {
        //titlebar
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.return_order_submit_title));
        mTvRight.setVisibility(View.GONE);

        mTvSubmit.setOnClickListener(this);
        mOrderId = getIntent().getStringExtra("orderId");

        getServerData(false);
    }

    /**
     * Posts the built request. On success it shows a toast and sends the finish broadcast, then
     * closes OrderInforActivity through its static reference if one is set. It then finishes this
     * activity and sends a second broadcast with code 4. On failure it only shows the server's
     * error text, and the screen stays open so the user can retry.
     */
    private void sendServerData(ReturnOrderSubmitSendBean sendBean) {
        NetUtils.post(mContext, "/order/returnApply", sendBean, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String json) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.back_order_success));
                BroadcastOrderManager.getInstance().sendBroadcast(mContext,"finishOrderInfoUi","finishOrderInfoUIKey","finishOrderInfoUIValue");
                if (OrderInforActivity.activity != null) {
                    OrderInforActivity.activity.finish();
                }
                finish();
                BroadcastOrderManager.getInstance().sendBroadcast(mContext,4);
            }

            @Override
            public void onFailure(String error) {

                ToastUtil.showToast(mContext, error);
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.create_tv_submit:
                // Flag 1 asks getDialog to show the cancel button as well, so the user can back
                // out of the submission.
                getDialog(getString(R.string.return_order_submit_send), 1);
                break;
        }
    }

    @Override
    public void getDialog(String str, int btn_flag) {

        //获取dialog对象
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        // show() runs before the window content is replaced, so the custom layout is set on a
        // dialog window that already exists.
        dialog.show();
        //获取窗口对象
        Window window = dialog.getWindow();
        //设置窗口对象内容
        window.setContentView(R.layout.base_dialog_item);
        //初始化控件
        mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        final Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        final View view = window.findViewById(R.id.dialog_view);

        //判断是否需要显示取消按钮
        if (btn_flag == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        tvContent.setText(str);

        //取消按钮监听
        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mDialogEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from the latest map passed in by the adapter, so it reflects
                // what the rows last reported.
                ReturnOrderSubmitSendBean sendBean = new ReturnOrderSubmitSendBean();
                sendBean.setId(mOrderId);

                List<ReturnOrderSubmitSendBean.ItemsBean> itemsBeen = new ArrayList<>();
                Set<Map.Entry<Integer, ShoppingCartItemStateBean>> entries = mStateLists.entrySet();

                for (Map.Entry<Integer, ShoppingCartItemStateBean> beanEntry : entries) {
                    ShoppingCartItemStateBean stateBean = beanEntry.getValue();
                    ReturnOrderSubmitSendBean.ItemsBean itemsBean = new ReturnOrderSubmitSendBean.ItemsBean();
                    itemsBean.setProductId(stateBean.getProductId());
                    itemsBean.setQuantity(stateBean.getInputNumber());

                    int inputNumber = stateBean.getInputNumber();
                    // Only rows with a positive quantity enter the request, so a row left at 0 is
                    // not sent. setItems is only reached once a row qualifies. The submit button
                    // is disabled while the summed quantity is 0, so the dialog normally has at
                    // least one such row.
                    if (inputNumber > 0) {
                        itemsBeen.add(itemsBean);
                        sendBean.setItems(itemsBeen);
                    }
                }
                // The request is sent and the dialog dismissed right away. The result arrives
                // later through the callbacks in sendServerData.
                sendServerData(sendBean);
                dialog.dismiss();
            }
        });
    }

    private void getServerData(final boolean refisUp) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(0));
        // Only the order id in the query string selects the order.
        NetUtils.get(mContext, "/order/detail?id=" + mOrderId, new NetUtils.OnResponseListener() {


            private ReturnOrderAdapter mCreateAdapter;

            @Override
            public void onSuccess(String json) {
                Logger.e(json);
                ReturnOrderSubmitBean bean = GsonTools.changeGsonToBean(json, ReturnOrderSubmitBean.class);
                ReturnOrderSubmitBean.DataBean dataBean = bean.getData();
                // Each header row is a resource label plus the server value, with an empty value
                // shown as nothing. If data is missing, the header and list stay unfilled.
                if (dataBean != null) {
                    setTextViewValue(mTvHeadName, getString(R.string.return_order_submit_activity_head_consignee) + (TextUtils.isEmpty(dataBean.getConsignee()) ? "" : dataBean.getConsignee()));

                    setTextViewValue(mTvHeadTel, TextUtils.isEmpty(dataBean.getPhoneNumber()) ? "" : dataBean.getPhoneNumber());
                    setTextViewValue(mTvHeadTerminalName, getString(R.string.return_order_submit_activity_head_terminal_name) + (TextUtils.isEmpty(dataBean.getPharmacyName()) ? "" : dataBean.getPharmacyName()));
                    setTextViewValue(mTvHeadAddress, getString(R.string.return_order_submit_activity_head_terminal_address) + (TextUtils.isEmpty(dataBean.getAddress()) ? "" : dataBean.getAddress()));

                    setTextViewValue(mTvBusinessName, getString( R.string.return_order_submit_activity_head_business_name) + (TextUtils.isEmpty(dataBean.getDealerName()) ? "" : dataBean.getDealerName()));
                    setTextViewValue(mTvHeadSalesman, getString(R.string.return_order_submit_activity_head_salesman) + (TextUtils.isEmpty(dataBean.getBusinesserName()) ? "" : dataBean.getBusinesserName()));
                    setTextViewValue(mTvPhoneNumber, TextUtils.isEmpty(dataBean.getBusinesserPhone()) ? "" : dataBean.getBusinesserPhone());

                    List<ReturnOrderSubmitBean.DataBean.ItemsBean> items = dataBean.getItems();

                    // A fresh adapter is built on every load. Registering this activity as its
                    // listener is what makes contentChanged and puaseInput run as the user edits
                    // quantities.
                    mCreateAdapter = new ReturnOrderAdapter(items,mContext);
                    mCreateAdapter.setOnReturnOrderContentChangedListener(ReturnOrderSubmitActivity.this);
                    mListView.setAdapter(mCreateAdapter);
                }
            }
        });
    }

    /**
     * Turns a null or empty value into "", so a TextView never receives null.
     */
    public void setTextViewValue(TextView textView, String value) {
        textView.setText(TextUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public void puaseInput(Map<Integer, ShoppingCartItemStateBean> mStateLists, String mAllMoney) {
        contentState(mStateLists, mAllMoney);
    }

    @Override
    public void contentChanged(Map<Integer, ShoppingCartItemStateBean> mStateLists, String mAllMoney) {
        contentState(mStateLists, mAllMoney);
    }

    private void contentState(Map<Integer, ShoppingCartItemStateBean> mStateLists, String mAllMoney) {
        // Keeps the adapter's map, because the confirm dialog reads it later to build the request.
        this.mStateLists = mStateLists;
        int total = 0;
        //判断物品数量
        Set<Map.Entry<Integer, ShoppingCartItemStateBean>> entries = mStateLists.entrySet();

        for (Map.Entry<Integer, ShoppingCartItemStateBean> beanEntry : entries) {

            ShoppingCartItemStateBean stateBean = beanEntry.getValue();
            int number = stateBean.getInputNumber();
            // Sums the quantities across all rows. For example, rows with 3 and 0 give a total of
            // 3, so the button is orange and enabled; rows with 0 and 0 give 0, so it is grey and
            // disabled.
            total += number;
        }

        if (total == 0) {
            mTvSubmit.setBackgroundColor(Color.parseColor("#8a8a8a"));
            mTvSubmit.setEnabled(false);
        } else {
            mTvSubmit.setBackgroundColor(Color.parseColor("#ff773d"));
            mTvSubmit.setEnabled(true);
        }
        // The count label is the resource text, then the total, then a full-width closing
        // parenthesis.
        setTextViewValue(mTvNumberCount,getString(R.string.return_order_submit_activity_count) + total + "）");
        // An empty or null amount becomes "0" and is shown as "0.00". The amount is parsed as a
        // double and rounded half up to two places, so "12.345" shows as "12.35".
        String money = TextUtils.isEmpty(mAllMoney) ? "0" : mAllMoney;
        setTextViewValue(mTvMoney, BigDecimal.valueOf(Double.parseDouble(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }
}
