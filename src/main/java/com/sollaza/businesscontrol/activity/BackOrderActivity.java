/*
 * Lets the user return part of an order. It loads the return page's settings for the order id
 * passed in the intent and combines them with order details passed as a parcelable, filling the
 * seller, title, points and price views. The quantity field is the shared state: the add and
 * remove clicks, the text watcher and the focus listener all rewrite it. Each rewrite recomputes
 * the points hint and the price and passes the number to the item adapter. Submitting posts the
 * order id and quantity, then closes this screen and the order info screen.
 */
package com.sollaza.businesscontrol.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BackOrderAdapter;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.BackOrderBean;
import com.sollaza.businesscontrol.bean.OrderInforStartBackOrderBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.NoDoubleClickListener;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackOrderActivity extends NewBaseActivity{
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ImageView mImgLogo;
    private TextView mTvTitleOrgName;
    private TextView mTvTitleOrgActivityName;
    private TextView mBusinesserPhone;
    private TextView mBusinesserName;
    private TextView mReturnNumber;
    private LinearLayout mLlReturnNumber;
    private EditText mEtNumberUnit;
    private TextView mTvRemove;
    private TextView mTvAdd;
    private LinearLayout mLlContentDetailed;
    private LinearLayout mLlReturnChannel;
    private TextView mTvReturnName;
    private TextView mTvIntegral;
    private Button mBtnSubmit;
    private MyListView mLvContent;
    private int mType;
    /**
     * Points deducted per returned unit; the hint shows this value times the entered quantity.
     */
    private int mNumberUnit;
    private BackOrderAdapter mBackOrderAdapter;
    private String mOrderId;
    private OrderInforStartBackOrderBean mItemsDatas;
    /**
     * Returnable quantity from the intent's order details; it is the upper limit for the entered
     * number and stays 0 until initData's response arrives.
     */
    private int mQuantity;
    private ScrollView mSvContent;
    private LinearLayout mLlvMainView;
    private String mNumber;
    /**
     * Running counter for the add and remove buttons; it is null until the first click in
     * processClick.
     */
    private Long parseInt;
    private TextView mTvPrice;
    /**
     * Unit price from the response; the shown price is this value times the entered quantity,
     * formatted to two decimals.
     */
    private double mTotalPrice;
    private LinearLayout mLayoutPriceContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_order;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mImgLogo = (ImageView) findViewById(R.id.back_img_logo);
        mTvTitleOrgName = (TextView) findViewById(R.id.back_org_name);
        mTvTitleOrgActivityName = (TextView) findViewById(R.id.back_activity_name);
        mBusinesserPhone = (TextView) findViewById(R.id.businesser_phone);
        mBusinesserName = (TextView) findViewById(R.id.businesser_name);
        mReturnNumber = (TextView) findViewById(R.id.return_number);
        mLlReturnNumber = (LinearLayout) findViewById(R.id.back_return_number);
        mEtNumberUnit = (EditText) findViewById(R.id.back_et_intput_number);
        mTvRemove = (TextView) findViewById(R.id.back_remove);
        mTvAdd = (TextView) findViewById(R.id.back_add);
        mLlContentDetailed = (LinearLayout) findViewById(R.id.back_content_detailed);
        mLvContent = (MyListView) findViewById(R.id.back_content_list);
        mLlReturnChannel = (LinearLayout) findViewById(R.id.back_return_channel);
        mTvReturnName = (TextView) findViewById(R.id.back_tv_return_name);
        mTvIntegral = (TextView) findViewById(R.id.back_tv_integral);
        mBtnSubmit = (Button) findViewById(R.id.back_btn_submit);
        mLayoutPriceContent = (LinearLayout) findViewById(R.id.price_content);
        mTvPrice = (TextView) findViewById(R.id.price);
        mSvContent = (ScrollView) findViewById(R.id.back_scrollview);
        mLlvMainView = (LinearLayout) findViewById(R.id.back_mainview);

    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvRemove.setOnClickListener(this);
        // Submit uses its own NoDoubleClickListener instead of this activity's click handler, so
        // it never passes through processClick.
        mBtnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                btnSubmit();
            }
        });
        mLlContentDetailed.setOnClickListener(this);
        mLlReturnNumber.setOnClickListener(this);
        mLlReturnChannel.setOnClickListener(this);
        mEtNumberUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text updates the adapter and the hint; e.g. 3 units at 5 points
                // per unit shows 15 points.
                if (!TextUtils.isEmpty(s)) {
                    long pareseIntNumber = StringParseInt(s.toString());
                    if (mBackOrderAdapter != null) {
                        mBackOrderAdapter.setNumberControl(pareseIntNumber);
                    }
                    mTvIntegral.setText("提示：您将减扣" + mNumberUnit * pareseIntNumber + "个积分。");
                    if (mBackOrderAdapter != null) {
                        mBackOrderAdapter.notifyDataSetChanged();
                    }
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                }
                // The clamps call setText inside this callback, which runs the watcher again with
                // the corrected text. Empty text parses as 1 here, so a cleared field is left
                // alone while the user types.
                if (StringParseInt(s.toString()) < 1) {
                    mEtNumberUnit.setText("1");
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());

                    ToastUtil.showToast(mContext, mContext.getString(R.string.back_order_number_limit));
                } else if (StringParseInt(s.toString()) > Math.max(mQuantity, 1)) {
                    mEtNumberUnit.setText(UiUtils.getText(mQuantity));
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());

                    ToastUtil.showToast(mContext, mContext.getString(R.string.back_order_number_limit_return));
                }
                String number = UiUtils.getText(mEtNumberUnit);
                if (!TextUtils.isEmpty(number)) {
                    // The price uses the text left after clamping; e.g. a total price of 12.5 and
                    // a quantity of 3 give "37.50".
                    double doubleNumber = Double.parseDouble(number);
                    DecimalFormat fnum = new DecimalFormat("######0.00");
                    String doublePrice = fnum.format(mTotalPrice * doubleNumber);//价格
                    mTvPrice.setText(doublePrice);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtNumberUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same limits when the field gains focus, but checks mQuantity
                // directly and shows no toast when the value is over the limit.
                if (hasFocus) {
                    if (StringParseInt(UiUtils.getText(mEtNumberUnit)) < 1) {
                        mEtNumberUnit.setText("1");
                        mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());

                        ToastUtil.showToast(mContext, mContext.getString(R.string.back_order_number_limit));
                    } else if (StringParseInt(UiUtils.getText(mEtNumberUnit)) > mQuantity) {
                        mEtNumberUnit.setText(UiUtils.getText(mQuantity));
                        mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                    }
                }
            }
        });

    }

    /**
     * Empty text counts as 1, so a blank field is treated as a single unit rather than being
     * parsed.
     */
    private long StringParseInt(String stringNumber) {
        return !TextUtils.isEmpty(stringNumber) ? Long.parseLong(stringNumber) : 1;
    }

    @Override
    public void initData() {
        mTvLeft.setText(mContext.getString(R.string.come_back));
        mTvCenter.setText(mContext.getString(R.string.back_order));
        mTvRight.setVisibility(View.GONE);

        // The same order id is sent again as the order key in btnSubmit's save request.
        mOrderId = getIntent().getStringExtra("orderId");     //订单id
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderId", mOrderId);
        NetUtils.post(mContext, "/rollbackOrder/queryPageElement", paramsMap, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                BackOrderBean backOrderBean = (BackOrderBean) GsonTools.changeGsonToBean(response, BackOrderBean.class);
                BackOrderBean.DataBean backData = backOrderBean.getData();
                if (backData != null) {
                    // The order details come from the launching intent, not from this response;
                    // they supply the seller info, the returnable quantity and the items list for
                    // the adapter.
                    mItemsDatas = (OrderInforStartBackOrderBean) getIntent().getParcelableExtra("BackOrderActivity");
                    PhotoUtil.picassoLoadImg(mContext, mImgLogo, backData.getImg(), R.drawable.home_recommend, 90, 90, 60);

                    if (mItemsDatas != null) {
                        OrderInforStartBackOrderBean.DataBean itemData = mItemsDatas.getData();
                        if (itemData != null) {
                            mBusinesserPhone.setText(UiUtils.getText(itemData.getBusinesserPhone()));//订单商家手机号
                            mBusinesserName.setText(UiUtils.getText(itemData.getBusinesserName()));  //订单商家名字
                            mQuantity = itemData.getQuantity();                      //获取可退数量
                            mReturnNumber.setText(UiUtils.getText(getString(R.string.return_number) + " " + mQuantity));
                        }
                    }
                    List<String> titles = backData.getTitle();
                    if (titles != null) {
                        // One title fills only the organisation name and two titles fill both
                        // views; any other count leaves both views as the layout set them.
                        if (titles.size() == 1) {
                            mTvTitleOrgName.setText(titles.get(0));
                        } else if (titles.size() == 2) {
                            mTvTitleOrgName.setText(titles.get(0));
                            mTvTitleOrgActivityName.setText(titles.get(1));
                        }
                    }
                    mNumberUnit = backData.getNumberUnit();                        //获取一台积分
                    // Captured once at load; processClick refreshes the add/remove count when this
                    // was non-empty or no count is set yet.
                    mNumber = UiUtils.getText(mEtNumberUnit);

                    // The hint uses whatever the field holds when the response arrives; the
                    // watcher takes over after that.
                    if (!TextUtils.isEmpty(mNumber)) {
                        int intNumber = Integer.parseInt(mNumber);
                        mTvIntegral.setText("提示：您将减扣" + mNumberUnit * intNumber + "个积分。");
                    }
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                    List<BackOrderBean.DataBean.ListBean> listBack = backData.getList();

                    int typeBackOrder = backData.getType();
                    // Type 1 hides the price block with INVISIBLE, which keeps its space in the
                    // layout; any other type shows it, and type 2 shows it again further down.
                    if (typeBackOrder == 1) {
                        mLayoutPriceContent.setVisibility(View.INVISIBLE);
                    } else {
                        mLayoutPriceContent.setVisibility(View.VISIBLE);
                    }
                    // Each entry is matched by display name against string resources; only the
                    // return-number and return-channel entries change the views.
                    for (BackOrderBean.DataBean.ListBean beanDetaileds : listBack) {
                        if (mContext.getString(R.string.back_order_number).equals(beanDetaileds.getShowName())) {
                            mLlReturnNumber.setVisibility(View.VISIBLE);
                            List<List<String>> showValueList = beanDetaileds.getShowValueList();
                            if (showValueList != null) {
                                mLlContentDetailed.setVisibility(View.VISIBLE);
                                if (mItemsDatas.getData() != null) {
                                    int quantityNumber = mItemsDatas.getData().getQuantity();
                                    List<OrderInforStartBackOrderBean.DataBean.ItemsBean> itemsValue = mItemsDatas.getData().getItems();
                                    // The adapter exists only when a return-number entry has a
                                    // value list and the order details carry data, which is why
                                    // later adapter calls check for null.
                                    mBackOrderAdapter = new BackOrderAdapter(itemsValue, mContext, typeBackOrder, quantityNumber);
                                    mLvContent.setAdapter(mBackOrderAdapter);
                                }
                            }
                        }
                        if (mContext.getString(R.string.package_content).equals(beanDetaileds.getShowName())) {

                        }
                        if (mContext.getString(R.string.return_channel).equals(beanDetaileds.getShowName())) {          //退货渠道
                            List<List<String>> showValueList = beanDetaileds.getShowValueList();
                            // The channel name is taken from the first cell of the first row.
                            mTvReturnName.setText(showValueList.get(0).get(0));
                        }
                    }
                    // The type is passed to the adapter here, after the loop that may have created
                    // it.
                    mType = backData.getType();                                         //获取类型
                    if (mBackOrderAdapter != null) {
                        mBackOrderAdapter.setType(mType);                                   //设置类型
                    }
                    if (mType == 2) {
                        mLayoutPriceContent.setVisibility(View.VISIBLE);
                    }
                    mTotalPrice = backData.getTotalPrice();
                    // Until this point mTotalPrice was 0, so the price is computed again now that
                    // the response has set it.
                    String number = UiUtils.getText(mEtNumberUnit);
                    if (!TextUtils.isEmpty(number)) {
                        double doubleNumber = Double.parseDouble(number);
                        DecimalFormat fnum = new DecimalFormat("######0.00");
                        String doublePrice = fnum.format(mTotalPrice * doubleNumber);//价格
                        mTvPrice.setText(doublePrice);

                    }
                }
            }
        });
    }

    @Override
    public void processClick(View v) {
        // The counter is reread from the field on the first click, and on every click when the
        // field had text at load time. Otherwise it keeps its own value from earlier clicks.
        if (parseInt == null || !TextUtils.isEmpty(mNumber)) {
            parseInt = StringParseInt(UiUtils.getText(mEtNumberUnit));
        }
        switch (v.getId()) {
            case R.id.back_return_number:
            case R.id.back_content_detailed:
            case R.id.back_return_channel:
                // Tapping any of these rows closes the keyboard and resets an empty or below-one
                // quantity to 1.
                hideSoftInputView();
                inputContentState();
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.back_remove:
                // Writing the count fires the text watcher, which clamps it to 1..max(mQuantity,
                // 1) and updates the hint, price and adapter. When the counter is not reread, it
                // keeps the unclamped value for the next click.
                parseInt--;
                mEtNumberUnit.setText(parseInt + "");
                break;
            case R.id.back_add:
                parseInt++;
                mEtNumberUnit.setText(parseInt + "");
                break;
            default:
                break;
        }
    }

    private void btnSubmit() {
        // Submits only a non-empty quantity of at least 1; the text is sent as typed, and the
        // watcher has already kept it within the returnable limit.
        if (!TextUtils.isEmpty(UiUtils.getText(mEtNumberUnit)) && StringParseInt(UiUtils.getText(mEtNumberUnit)) >= 1) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("orderId", mOrderId);
            paramsMap.put("total", UiUtils.getText(mEtNumberUnit));
            NetUtils.post(mContext, "/rollbackOrder/save", paramsMap, new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // On success, the broadcast and the static OrderInforActivity reference close
                    // the order info screen, so the user does not return to it after this screen
                    // finishes.
                    BroadcastOrderManager.getInstance().sendBroadcast(mContext, "finishOrderInfoUi", "finishOrderInfoUIKey", "finishOrderInfoUIValue");
                    if (OrderInforActivity.activity != null) {
                        OrderInforActivity.activity.finish();
                    }
                    finish();
                    BroadcastOrderManager.getInstance().sendBroadcast(mContext, 4);
                    finish();
                }
            });
        } else {
            // An invalid quantity is reset to 1 before the toast, so the next submit tap can go
            // through.
            inputContentState();
            ToastUtil.showToast(mContext, mContext.getString(R.string.back_order_number_limit));
            hideSoftInputView();
        }
    }

    /**
     * Resets the field to 1 when it is empty or below 1 and moves the cursor to the end; the
     * resulting setText also triggers the watcher's recalculation.
     */
    private void inputContentState() {
        if (TextUtils.isEmpty(UiUtils.getText(mEtNumberUnit)) || StringParseInt(UiUtils.getText(mEtNumberUnit)) < 1) {
            mEtNumberUnit.setText("1");
            mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
        }
    }
}
