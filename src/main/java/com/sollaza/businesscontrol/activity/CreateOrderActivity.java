/*
 * Shows the order confirmation screen: a header with the buyer's contact details, the goods picked
 * in the cart, the item count and total, and a submit button. initData calls getServerData, which
 * posts to /user/basicInfo. On success it fills the header, reads the selected goods, count, price
 * and order payload from the launching intent, and copies the server's phone, name and address
 * into that payload. submitOrder sends the payload to /order/submitOrder, and its failure branch
 * maps server error codes to a toast, a finish, or an address edit. The address edit comes back
 * through onActivityResult with request 8.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.CreateOrderAdapter;
import com.sollaza.businesscontrol.bean.CreateOrderErrorCodeBean;
import com.sollaza.businesscontrol.bean.GoodsBean;
import com.sollaza.businesscontrol.bean.SubmitOrderBean;
import com.sollaza.businesscontrol.bean.UserBasicInfoBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Description : 选择 创建 订单 界面
 */

public class CreateOrderActivity extends NewBaseActivity {
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvCenter;
    private ListView mListView;
    private TextView mTvHeadName;
    private TextView mTvHeadTel;
    private TextView mTvHeadTerminalName;
    private TextView mTvHeadAddress;
    private TextView mTvMoney;
    private TextView mTvNumberCount;
    TextView mTvSubmit;
    /**
     * Selected goods from the launching intent, sorted by title id; stays null until the
     * basic-info request succeeds.
     */
    private ArrayList<GoodsBean> mArrayList;
    /**
     * Order payload sent on submit. It stays null until the basic-info response arrives, so
     * tapping submit before then sends nothing.
     */
    private SubmitOrderBean mSubmitOrderBean;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after the base implementation so this light gray colour is the one left on the
        // status bar.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        mListView = (ListView) findViewById(R.id.create_order_listview);

        // The contact header scrolls with the list, and it is added here before getServerData sets
        // the adapter, the order older ListView versions require.
        View view = View.inflate(mContext, R.layout.create_head_view, null);
        mTvHeadName = (TextView) view.findViewById(R.id.create_head_tv_name);
        mTvHeadTel = (TextView) view.findViewById(R.id.create_head_tv_tel);
        mTvHeadTerminalName = (TextView) view.findViewById(R.id.create_head_tv_terminal_name);
        mTvHeadAddress = (TextView) view.findViewById(R.id.create_head_tv_address);
        mListView.addHeaderView(view);

        mTvMoney = (TextView) findViewById(R.id.create_tv_monry);
        mTvNumberCount = (TextView) findViewById(R.id.create_tv_number_count);
        mTvSubmit = (TextView) findViewById(R.id.create_tv_submit);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Clears the back title's text so only its background or drawable shows.
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.create_title));
        mTvRight.setVisibility(View.GONE);
        // Registered here rather than in initListener; both listeners route to processClick.
        mTvSubmit.setOnClickListener(this);

        getServerData();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Argument 1 makes the dialog show a cancel button, so leaving needs a
                // confirmation and cancel keeps the screen.
                getDialog(getString(R.string.create_order_quit), 1);
                break;
            case R.id.create_tv_submit:
                // The button is disabled only when a request will really go out; both submit
                // callbacks turn it back on. With no payload the button stays enabled and
                // submitOrder returns without sending.
                if (mSubmitOrderBean != null) {
                    mTvSubmit.setEnabled(false);
                }
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDialog(String content, final int number) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        if (number == 1) {
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            mDialogCancel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) window.findViewById(R.id.baseact_tv_dialog);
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
                finish();
            }
        });
    }

    /**
     * 获取 后台数据
     * 如果后台返回的数据为空，将数据置空
     */
    private void getServerData() {
        // Takes no parameters; the server identifies the user on its own.
        NetUtils.post(mContext, "/user/basicInfo", new HashMap<>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The parsed bean and its data are used without null checks, so the response must
                // carry a data object.
                UserBasicInfoBean toBean = GsonTools.changeGsonToBean(response, UserBasicInfoBean.class);
                UserBasicInfoBean.DataBean data = toBean.getData();
                String address = data.getAddress();
                String userName = data.getUserName();
                String tel = data.getTel();

                // Labels are prefixed from string resources; setTextViewValue turns an empty value
                // into "".
                setTextViewValue(mTvHeadName, getString(R.string.return_order_submit_activity_head_consignee) + UiUtils.getText(userName));
                setTextViewValue(mTvHeadTel, tel);
                setTextViewValue(mTvHeadTerminalName, getString(R.string.return_order_submit_activity_head_terminal_name) + UiUtils.getText(data.getOrgName()));
                setTextViewValue(mTvHeadAddress, getString(R.string.return_order_submit_activity_head_terminal_address) + UiUtils.getText(address));

                Intent intent = getIntent();
                // The cart screen passes the goods, count, price and payload as extras keyed by
                // string resources.
                mArrayList = intent.getParcelableArrayListExtra(getString(R.string.shoppingcart_select_data));
                //将mArrayList按照id正序排序
                Collections.sort(mArrayList, new Comparator<GoodsBean>() {
                    @Override
                    public int compare(GoodsBean o1, GoodsBean o2) {
                        return o1.getTitleId().compareTo(o2.getTitleId());
                    }
                });
                //将mArrayList作为引参配置到Adapter中
                CreateOrderAdapter createAdapter = new CreateOrderAdapter(mArrayList, mContext);
                mListView.setAdapter(createAdapter);
                // Defaults to 0 when the extra is missing, giving "(数量 0)".
                int count = intent.getIntExtra(getString(R.string.shoppingcart_select_count), 0);

                setTextViewValue(mTvNumberCount, "(数量 " + String.valueOf(count) + ")");

                // The total comes from the caller, not summed here; it defaults to 0.
                double price = intent.getDoubleExtra(getString(R.string.shoppingcart_select_price), 0);

                //判断数据是否为正确数据
                if (mArrayList != null) {
                    for (GoodsBean entry : mArrayList) {
                        if (entry.getGroupPrice() <= 0) {
                            price = 0;
                            break;
                        }
                    }
                }
                if (price > 0) {
                    setTextViewValue(mTvMoney, BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                } else {
                    setTextViewValue(mTvMoney, "--");
                }
                // The payload built by the cart screen is completed with the server's phone,
                // consignee and address. onActivityResult may overwrite the address later.
                mSubmitOrderBean = getIntent().getParcelableExtra(getString(R.string.create_order_submit_data));
                mSubmitOrderBean.setPhoneNumber(tel);
                mSubmitOrderBean.setConsignee(userName);
                mSubmitOrderBean.setAddress(address);
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        if (mSubmitOrderBean != null) {
            NetUtils.post(mContext, "/order/submitOrder", mSubmitOrderBean, new NetUtils.OnResponseVolleyErrorListener() {
                @Override
                public void onSuccess(String response) {
                    // Analytics event for a placed order.
                    MobclickAgent.onEvent(mContext, "orderBookProduct");
                    Intent intent = new Intent(mContext, MainActivity.class);
                    //记录主界面启动时显示订单页
                    SharePreferenceUtil.setString(mContext, getString(R.string.start_main), getString(R.string.order));
                    startActivity(intent);
                    // Sends the order broadcast with argument 0.
                    BroadcastOrderManager.getInstance().sendBroadcast(mContext, 0);
                    mTvSubmit.setEnabled(true);
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Re-enabled first so every branch below, including the catch, leaves the
                    // button usable for a retry.
                    mTvSubmit.setEnabled(true);
                    try {
                        // With no HTTP response, Volley leaves networkResponse null. The resulting
                        // exception falls to the catch, which shows the generic error.
                        NetworkResponse response = error.networkResponse;
                        String netError = new String(response.data, "UTF-8");
                        CreateOrderErrorCodeBean toBean = GsonTools.changeGsonToBean(netError, CreateOrderErrorCodeBean.class);
                        String errorCode = toBean.getErrorCode();
                        // 错误代码 5001和5002，返回特定提示
                        if ("5001".equals(errorCode) || "5002".equals(errorCode)) {
                            Toast.makeText(mContext, mContext.getString(R.string.create_order_error_5001_5002), Toast.LENGTH_LONG).show();
                            setResult(1, new Intent());
                            finish();
                        }
                        // 错误代码5003 ,为用户没有完善相关信息
                        else if ("5003".equals(errorCode)) {
                            // Code 5003 asks the user to complete their information and opens
                            // ModifyAddressActivity with request 8, which onActivityResult
                            // handles.
                            DialogFragmentHelper.showConfirmDialog(getSupportFragmentManager(), getString(R.string.supplementary_information), result -> {
                                //补充信息
                                Intent intent = new Intent(mContext, ModifyAddressActivity.class);
                                startActivityForResult(intent, 8);
                            }, false, null);
                        } else {
                            // Any other code, or a body with no code, gets the generic error
                            // message.
                            Toast.makeText(mContext, mContext.getString(R.string.create_order_error_500), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        Toast.makeText(mContext, mContext.getString(R.string.create_order_error_500), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改地址成功
        if (requestCode == 8) {
            if (data != null) {
                String address = data.getStringExtra("value");
                if (!TextUtils.isEmpty(address)) {
                    mTvHeadAddress.setText(getString(R.string.return_order_submit_activity_head_terminal_address) + UiUtils.getText(address));
                    if (mSubmitOrderBean != null) {
                        mSubmitOrderBean.setAddress(address);
                    }
                }
            }
        }
    }

    /**
     * 判断TextView为空，如果为空，给设置为“”
     *
     * @param textView 控件对象
     * @param value    显示值
     */
    public void setTextViewValue(TextView textView, String value) {
        // Empty or null values become "" so the view never shows "null".
        textView.setText(TextUtils.isEmpty(value) ? "" : value);
    }


}
