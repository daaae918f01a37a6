/*
 * An advance-order screen for one activity. It reads the activity details, id and org type from
 * the launching intent, then posts "/order/queryPageElement" to build the page: logo, title lines,
 * points per unit, the product list adapter, the channel radio rows and the price bar. The
 * quantity field drives the adapter count, the points text and the bottom price through one
 * TextWatcher; the add and remove buttons only rewrite that field. The dealer id in
 * channelIdString comes from a single-dealer default, the dealer popup or a radio row, whichever
 * ran last. Submitting posts "/order/create" and on success opens the order tab of MainActivity.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.AdvanceOrderAdapter;
import com.sollaza.businesscontrol.adpter.AdvanceOrderPopupAdapter;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.bean.CreateOrderErrorCodeBean;
import com.sollaza.businesscontrol.bean.FixInMyBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进货
 */
public class FixInNewActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ImageView mImgLogo;
    private TextView mTvTitleOrgName;
    private TextView mTvTitleOrgActivityName;
    private LinearLayout mLlReturnNumber;
    private EditText mEtNumberUnit;
    private TextView mTvRemove;
    private TextView mTvAdd;
    private LinearLayout mLlContentDetailed;
    private MyListView mLvContent;
    private LinearLayout mLlReturnChannel;
    private LinearLayout mLlGoInLyout;
    private CheckBox mCheckdReturnName;
    private TextView mTvGoIn;
    private TextView mTvIntegral;
    Button mBtnSubmit;
    private AdvanceOrderAdapter mAdvanceOrderAdapter;
    private LinearLayout mLlPrice;
    private LinearLayout mLayoutBottomView;
    private TextView mTvBottomPrice;
    private PopupWindow mBottomPopupWindow;
    private LinearLayout layoutTitleDelete;

    /**
     * Dealer id sent as "dealerId" on submit; btnSubmit refuses to post while it is null or empty.
     * Written by the single-dealer case in initData, by a popup pick (selectDistrict, bottonView)
     * and by a radio row click, and the last writer wins.
     */
    private String channelIdString;
    /**
     * Activity details taken from the intent extra in initData; it supplies the dealer list for
     * the popup and the products for the list adapter.
     */
    private ActionDetailBean mDetailBean;
    private AdvanceOrderPopupAdapter mAdvanceOrderPopupAdapter;
    /**
     * Filled only when the dealer row is clicked; the popup item listener and bottonView index
     * into it with position.
     */
    private List<ActionDetailBean.DataBean.ActivityDealersBean> mDealers;
    private LinearLayout mLlvMainView;
    private ScrollView mSvContent;
    private String activityName;
    private String mActivityId;
    /**
     * Index of the dealer last picked in the popup, or -1 before any pick; bottonView uses it to
     * restore the highlight and selection when the popup opens again.
     */
    private int position = -1;
    /**
     * Quantity text captured once, when the page elements arrive, to show the first points text.
     */
    private String mNumber;
    /**
     * Points per unit from the server; the points text shows mNumberUnit times quantity, e.g. 5
     * per unit and quantity 4 show 20.
     */
    private int mNumberUnit;
    /**
     * Current quantity as a Long, re-read from the field at the start of every processClick so add
     * and remove step from what is typed.
     */
    private Long parseInt;
    /**
     * Org type from the intent, "0" when absent; it is parsed to an int for the product adapter,
     * and "2" makes the bottom price bar visible.
     */
    private String orgType;
    /**
     * Price from the page-element response; the bottom bar shows it multiplied by the quantity.
     */
    private double mTotalPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newfixin_order;
    }

    /**
     * Binds every view field; the listeners and initData use these fields, so this must run before
     * either of them.
     */
    @Override
    public void initView() {
        mTvLeft = findViewById(R.id.title_left);
        mTvCenter = findViewById(R.id.title_center);
        mTvRight = findViewById(R.id.title_right);
        mImgLogo = findViewById(R.id.back_img_logo);
        mTvTitleOrgName = findViewById(R.id.back_org_name);
        mTvTitleOrgActivityName = findViewById(R.id.back_activity_name);
        mLlReturnNumber = findViewById(R.id.back_return_number);
        mEtNumberUnit = findViewById(R.id.back_et_intput_number);
        mTvRemove = findViewById(R.id.back_remove);
        mTvAdd = findViewById(R.id.back_add);
        mLlContentDetailed = findViewById(R.id.back_content_detailed);
        mLvContent = findViewById(R.id.back_content_list);
        mLlReturnChannel = findViewById(R.id.back_return_channel);
        mLlGoInLyout = findViewById(R.id.goin_linerlayout);
        mCheckdReturnName = findViewById(R.id.back_tv_return_name);
        mTvGoIn = findViewById(R.id.goin_company);
        mTvIntegral = findViewById(R.id.back_tv_integral);
        mBtnSubmit = findViewById(R.id.back_btn_submit);
        mLlPrice = findViewById(R.id.back_content_price);
        mLayoutBottomView = findViewById(R.id.price_content);
        mTvBottomPrice = findViewById(R.id.price);
        mSvContent = findViewById(R.id.back_scrollview);
        mLlvMainView = findViewById(R.id.back_mainview);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvRemove.setOnClickListener(this);
        mCheckdReturnName.setOnClickListener(this);
        // The button is disabled at once so repeated taps cannot post twice; btnSubmit turns it
        // back on at each validation exit and in both network callbacks.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnSubmit.setEnabled(false);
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
                // With text present, the quantity goes to the adapter and the points text is
                // rebuilt. Typing "0": the adapter gets 0 and 0 points show, then the check below
                // sets "1", which re-enters this method and repeats the updates with 1.
                if (!TextUtils.isEmpty(s)) {
                    long parseInt = StringParseInt(s.toString());
                    if (mAdvanceOrderAdapter != null) {
                        mAdvanceOrderAdapter.setNumberControl(parseInt);
                    }
                    mTvIntegral.setText(mContext.getString(R.string.notice_get)+mNumberUnit * parseInt+mContext.getString(R.string.notice_point));
                    if (mAdvanceOrderAdapter != null) {
                        mAdvanceOrderAdapter.notifyDataSetChanged();
                    }
                    // Keeps the cursor after the last digit once the text and list have been
                    // refreshed.
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                }

                // An empty field parses as 1 here, so clearing the field is left alone while
                // typing; only values below 1, such as "0" or "-3", are replaced with "1".
                if (StringParseInt(s.toString()) < 1) {
                    mEtNumberUnit.setText("1");
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                    ToastUtil.showToast(mContext,mContext.getString(R.string.order_number_limit));
                }
                // Text is re-read after any reset above, so the price uses the corrected quantity.
                // The pattern keeps at least one integer digit and exactly two decimals: 12.5
                // times 3 shows "37.50".
                String text = UiUtils.getText(mEtNumberUnit);
                if (!TextUtils.isEmpty(text)){
                    double parseDouble = Double.parseDouble(text);
                    //格式化保留2位小数
                    DecimalFormat df = new DecimalFormat("######0.00");
                    String format = df.format(mTotalPrice * parseDouble);
                    mTvBottomPrice.setText(format);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On gaining focus, a quantity below 1 is reset to "1" with the same toast; an empty field
        // counts as 1 and stays empty.
        mEtNumberUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringParseInt(UiUtils.getText(mEtNumberUnit)) < 1) {
                        mEtNumberUnit.setText("1");
                        mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
                        ToastUtil.showToast(mContext,mContext.getString(R.string.order_number_limit));
                    }
                }
            }
        });
    }

    /**
     * 解析数量，空字符串返回 1
     */
    private long StringParseInt(String s) {
        // Long.parseLong throws NumberFormatException for text that is not a whole number or is
        // out of long range. Negative values parse normally, and callers catch them with their "<
        // 1" checks.
        return TextUtils.isEmpty(s) ? 1 : Long.parseLong(s);
    }

    /**
     * Sets the title bar, reads the intent extras, presets the dealer when there is only one, and
     * loads the page elements, showing a wait dialog that both callbacks hide.
     */
    @Override
    public void initData() {

        mTvLeft.setText(mContext.getString(R.string.come_back));
        mTvCenter.setText(mContext.getString(R.string.advance_order));
        mTvRight.setVisibility(View.GONE);
        Intent intent = getIntent();
        mDetailBean = intent.getParcelableExtra("ActionDetailsInforActivityData");
        activityName = intent.getStringExtra("activityName");
        mActivityId = intent.getStringExtra("activityId");
        orgType = intent.getStringExtra("orgType");
        // Defaulting to "0" keeps the later Integer.parseInt calls and the "2" comparison working
        // when the extra is missing.
        if (TextUtils.isEmpty(orgType)) {
            orgType = "0";
        }
        final List<ActionDetailBean.DataBean.ActivityDealersBean> activityDealers = mDetailBean.getData().getActivityDealers();
        // With exactly one dealer it is chosen here and the arrow is removed, and processClick
        // then never opens the popup. With any other count, including zero, the arrow shows and no
        // channel is set until the user picks one.
        if (activityDealers.size() == 1) {
            mCheckdReturnName.setText(UiUtils.getText(activityDealers.get(0).getDealerName()));
            channelIdString=activityDealers.get(0).getDealerId();
            mCheckdReturnName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mCheckdReturnName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }

        final RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.showWaitDialog();
        //请求网络数据
        Map<String, String> map = new HashMap<>();
        map.put("activityId", mActivityId);
        //提前订货
        NetUtils.post(mContext, "/order/queryPageElement", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                FixInMyBean toBean = GsonTools.changeGsonToBean(response, FixInMyBean.class);
                FixInMyBean.DataBean data = toBean.getData();
                retrofitUtils.hideWaitDialog();
                if (data != null) {
                    String imgPath = data.getImg();

                    ImageLoader.getInstance().displayImage(imgPath, mImgLogo, ImageLoadOptions.getOptions());

                    // One title fills the org name and two fill the org and activity names; any
                    // other count leaves both views unchanged.
                    List<String> titles = data.getTitle();
                    if (titles != null) {

                        if (titles.size() == 1) {
                            mTvTitleOrgName.setText(titles.get(0));
                        } else if (titles.size() == 2) {
                            mTvTitleOrgName.setText(titles.get(0));
                            mTvTitleOrgActivityName.setText(titles.get(1));
                        }
                    }
                    // The points text uses the quantity already in the field; an empty field
                    // leaves the points text unset until the watcher runs.
                    mNumberUnit = data.getNumberUnit();
                    mNumber = UiUtils.getText(mEtNumberUnit);
                    if (!TextUtils.isEmpty(mNumber)) {
                        int number = Integer.parseInt(mNumber);
                        mTvIntegral.setText(mContext.getString(R.string.notice_get)+mNumberUnit * number+mContext.getString(R.string.notice_point));
                    }
                    mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());

                    // Each page element is handled by its showType. If more than one element
                    // builds the product adapter, the last one replaces the earlier ones.
                    List<FixInMyBean.DataBean.ListBean> list = data.getList();
                    for (FixInMyBean.DataBean.ListBean listBean : list) {
                        //商品配货
                        if ("numberControl".equals(listBean.getShowType())) {
                            // A "numberControl" element shows the quantity row. When it also
                            // carries values, the product list is built from the intent's
                            // products, not from the response, with orgType as the adapter type.
                            mLlReturnNumber.setVisibility(View.VISIBLE);
                            //商品配货数量
                            List<List<String>> showValueList = listBean.getShowValueList();
                            if (showValueList != null) {
                                mLlContentDetailed.setVisibility(View.VISIBLE);
                                if (mDetailBean != null && mDetailBean.getData() != null) {
                                    List<ActionDetailBean.DataBean.ActivityProductsBean> activityProducts = mDetailBean.getData().getActivityProducts();
                                    mAdvanceOrderAdapter = new AdvanceOrderAdapter(activityProducts, mContext, Integer.parseInt(orgType));
                                    mLvContent.setAdapter(mAdvanceOrderAdapter);
                                }
                            }
                        }

                        //商品明细
                        if (mContext.getString(R.string.package_content).equals(listBean.getShowType())) {

                        }
                        //单选项
                        if ("redio".equals(listBean.getShowType())) {

                            // A "redio" element labels the channel group with its name and adds
                            // one row per value pair: index 0 is the shown label and index 1 is
                            // the dealer id kept in the tag. Each pair needs at least two entries,
                            // or get(1) throws.
                            mTvGoIn.setText(listBean.getShowName());
                            List<List<String>> showValueList = listBean.getShowValueList();

                            // The rows are not inside a RadioGroup, so every button of this group
                            // is collected and a row click unchecks them all before checking its
                            // own, which keeps a single choice.
                            ArrayList<RadioButton> aRadioButtons = new ArrayList<>();
                            for (final List<String> goInCompanyBean : showValueList) {

                                View childView = LayoutInflater.from(FixInNewActivity.this).inflate(R.layout.order_item_radio, null);
                                final TextView factoryTextView = childView.findViewById(R.id.text_company);
                                final RadioButton radioButton = (RadioButton) childView.findViewById(R.id.radiobtn);
                                aRadioButtons.add(radioButton);
                                childView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        for (RadioButton button : aRadioButtons) {
                                            button.setChecked(false);
                                        }
                                        radioButton.setChecked(true);
                                        // A row click overrides any dealer chosen earlier through
                                        // the popup or the single-dealer default.
                                        channelIdString = factoryTextView.getTag().toString();
                                    }
                                });
                                factoryTextView.setText(goInCompanyBean.get(0));
                                factoryTextView.setTag(goInCompanyBean.get(1));
                                mLlGoInLyout.addView(childView);
                            }
                        }
                    }

                    // The adapter type is set again from orgType after the loop, so a list built
                    // above uses the same type.
                    if (mAdvanceOrderAdapter != null) {
                        mAdvanceOrderAdapter.setType(Integer.parseInt(UiUtils.getText(orgType)));
                    }
                    if (orgType.equals("2")) {
                        mLayoutBottomView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the bar's space in the layout for every
                        // org type other than "2".
                        mLayoutBottomView.setVisibility(View.INVISIBLE);
                    }

                    // The first price is shown for the current quantity; later edits recompute it
                    // in the TextWatcher with this stored value.
                    mTotalPrice = data.getTotalPrice();
                    String text = UiUtils.getText(mEtNumberUnit);
                    if (!TextUtils.isEmpty(text)){
                        double parseDouble = Double.parseDouble(text);
                        //格式化保留2位小数
                        DecimalFormat df = new DecimalFormat("######0.00");
                        String format = df.format(mTotalPrice * parseDouble);
                        mTvBottomPrice.setText(format);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure only the dialog is closed, and the page stays without any of the
                // server-driven elements.
                retrofitUtils.hideWaitDialog();
            }
        });
    }

    @Override
    public void processClick(View v) {

        // parseInt is refreshed from the field before the switch so that add and remove start from
        // the value currently typed.
        parseInt = StringParseInt(UiUtils.getText(mEtNumberUnit));
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // The dealer row opens the popup only when the dealer count is not exactly one; with
            // one dealer it was already chosen in initData.
            case R.id.back_tv_return_name:

                if (mDetailBean == null || mDetailBean.getData() == null) {
                    return;
                }
                //活动经销商
                mDealers = mDetailBean.getData().getActivityDealers();

                if (mDealers.size() != 1) {
                    //弹出框内容
                    bottonView(getPopupWindow(R.layout.types_popupwindow, mLlvMainView), mDealers, R.string.select_dealers_type);
                }
                break;
            case R.id.back_remove:
                // Setting the text fires the TextWatcher, which handles the limit: "1" becomes
                // "0", is reset to "1" and shows the toast. Add has no upper bound below the long
                // range.
                mEtNumberUnit.setText("" + String.valueOf(parseInt -= 1));
                break;
            case R.id.back_add:
                mEtNumberUnit.setText("" + String.valueOf(parseInt += 1));
                break;
            // Tapping the product detail area hides the keyboard and puts back "1" if the quantity
            // is empty or below 1.
            case R.id.back_content_detailed:
                hideSoftInputView();
                inputContentState();
                break;
            // These ids belong to the popup's top spacer and title area; bottonView registers this
            // activity as their click listener, so either one dismisses the popup.
            case R.id.type_pop_view:
            case R.id.type_pop_layout_title:
                mBottomPopupWindow.dismiss();
                break;
        }


    }

    /**
     * Fills a popup view made by getPopupWindow with the dealer list and title. The confirm button
     * is hidden because a list tap both selects and closes. The top spacer is 37% of the screen
     * height, and the cast truncates: 1920 px gives 710.
     */
    private void bottonView(View view, List<ActionDetailBean.DataBean.ActivityDealersBean> nameLists, int titleName) {
        // 获取控件（具体位置）
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        TextView mBottonTitle = (TextView) view.findViewById(R.id.title_name);
        mBottonTitle.setText(getString(titleName));
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);
        layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        Button mBtnSure = (Button) view.findViewById(R.id.type_pop_btn_enter);
        mBtnSure.setVisibility(View.GONE);
        // 获取屏幕高度指定给视图
        viewTop.setHeight(((int) (Util.getScreenHeight(this) * 0.37)));
        viewTop.setOnClickListener(this);
        // 给listView填充数据
        mAdvanceOrderPopupAdapter = new AdvanceOrderPopupAdapter(nameLists, mContext);
        // 给ListView设置适配器
        mListView.setAdapter(mAdvanceOrderPopupAdapter);
        // Reopening after an earlier pick re-highlights that row and reapplies its name and id,
        // replacing any radio-row choice made in between.
        if (position != -1) {
            mAdvanceOrderPopupAdapter.setPosition(position);
            mCheckdReturnName.setText(UiUtils.getText(mDealers.get(position).getDealerName()));
            channelIdString=mDealers.get(position).getDealerId();
        }

        // 给listView设置条目点击事件
        mListView.setOnItemClickListener(selectDistrict());
        layoutTitleDelete.setOnClickListener(this);
    }

    /**
     * The listener's position parameter hides the field, hence the qualified write. A tap stores
     * the index, highlights it, copies the dealer's name and id when the list is loaded, and
     * closes the popup.
     */
    private AdapterView.OnItemClickListener selectDistrict() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FixInNewActivity.this.position = position;
                mAdvanceOrderPopupAdapter.setPosition(position);
                if (mDealers != null) {
                    mCheckdReturnName.setText(UiUtils.getText(mDealers.get(position).getDealerName()));
                    channelIdString=mDealers.get(position).getDealerId();
                }
                mBottomPopupWindow.dismiss();

            }
        };
    }

    /**
     * Creates a full-screen, focusable popup, stores it for later dismissal and shows it right
     * away, offset down by the status bar height so its top starts below the bar. bottonView needs
     * the returned view, so this call comes first.
     */
    private View getPopupWindow(int layout, View locationView) {
        View view = View.inflate(mContext, layout, null);
        mBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 允许点击外部区域
        mBottomPopupWindow.setOutsideTouchable(true);
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return view;
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform dimension "status_bar_height"; getIdentifier returns 0 when it is
        // not found, and then the height is 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The checks run in order: a missing channel is reported first, then an empty or below-1
     * quantity, which is reset to "1" before the toast. Each early exit turns the button back on,
     * because the click handler disabled it.
     */
    private void btnSubmit() {

        if (TextUtils.isEmpty(channelIdString)) {
            ToastUtil.showToast(FixInNewActivity.this,mContext.getString(R.string.select_stock_channel));
            mBtnSubmit.setEnabled(true);
            return;
        } else if (TextUtils.isEmpty(UiUtils.getText(mEtNumberUnit)) || StringParseInt(UiUtils.getText(mEtNumberUnit)) < 1) {
            inputContentState();
            ToastUtil.showToast(mContext,mContext.getString(R.string.order_number_limit));
            hideSoftInputView();
            mBtnSubmit.setEnabled(true);
            return;
        }

        //提交下单
        Map<String, String> map = new HashMap<>();
        map.put("activityId", mActivityId);
        map.put("total", UiUtils.getText(mEtNumberUnit));
        map.put("dealerId", channelIdString);
        final RetrofitUtils  retrofitUtils = RetrofitUtils.getApi(mContext);
        NetUtils.post(mContext, "/order/create", map, new NetUtils.OnResponseVolleyErrorListener() {
            @Override
            public void onSuccess(String response) {
                // On success the dialog is hidden, an analytics event is logged, "order" is stored
                // as the start tab and MainActivity is opened on the order tab. A broadcast with 0
                // tells listeners an order changed. This screen is not finished here.
                retrofitUtils.hideWaitDialog();
                ToastUtil.showToast(FixInNewActivity.this, R.string.success);
                //umeng统计
                MobclickAgent.onEvent(mContext, "orderBook");
                //下单成功后切换到底部订单页
                SharePreferenceUtil.setString(mContext, getString(R.string.start_main), "order");
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("MainActivityCode", "order");
                startActivity(intent);
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, 0);
                mBtnSubmit.setEnabled(true);
            }

            @Override
            public void onFailure(VolleyError error) {
                // The button is turned on again before the error body is parsed, so the user can
                // retry whichever branch runs below.
                mBtnSubmit.setEnabled(true);
                retrofitUtils.hideWaitDialog();
                try {
                    // The error body is read as JSON with an errorCode. Code 5003 asks for more
                    // information and opens ModifyAddressActivity; any other code, and any exception
                    // while reading the body, ends in the generic error toast.
                    NetworkResponse response = error.networkResponse;
                    // Volley leaves networkResponse null when no response arrived, such as on a
                    // timeout; the NullPointerException then lands in the catch and shows the
                    // generic toast.
                    String  netError = new String(response.data, "UTF-8");
                    CreateOrderErrorCodeBean toBean = GsonTools.changeGsonToBean(netError, CreateOrderErrorCodeBean.class);
                    String  errorCode = toBean.getErrorCode();
                    if (error != null && "5003".equals(errorCode)) {
                        DialogFragmentHelper.showConfirmDialog(getSupportFragmentManager(), getString(R.string.supplementary_information), result -> {
                            Intent intent = new Intent(mContext, ModifyAddressActivity.class);
                            startActivity(intent);
                        }, false, null);
                        return;
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.create_order_error_500), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    Toast.makeText(mContext, mContext.getString(R.string.create_order_error_500), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Resets the quantity to "1" when it is empty or below 1. The empty check is needed because
     * StringParseInt reads empty as 1. setText fires the TextWatcher, which refreshes the adapter,
     * points and price.
     */
    private void inputContentState() {

        if (TextUtils.isEmpty(UiUtils.getText(mEtNumberUnit)) || StringParseInt(UiUtils.getText(mEtNumberUnit)) < 1) {
            mEtNumberUnit.setText("1");
            mEtNumberUnit.setSelection(mEtNumberUnit.getText().length());
        }
    }

}
