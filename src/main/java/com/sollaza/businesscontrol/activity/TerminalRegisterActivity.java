/*
 * Runs a terminal (pharmacy) sign-up form. The user fills in a name, district, type, phone number,
 * SMS code, password twice and an optional referrer, then submits; on success the code logs in
 * with the same credentials and offers two follow-up screens. District choices come from a local
 * SQLite city/county table, keyed by a city name that comes from the location client, a cached
 * preference or the CityList screen. Popups, the terminal search screen and the QR scanner all
 * write into shared fields (mCityId, mDistrictName, mId, mTel), and submitReg reads those fields
 * when it builds the request. initView must open the database and bind views before initData
 * queries districts and before any listener is attached.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.SelectTerminalPopupWindowAdapter;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.bean.LoginUserBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.db.CityList;
import com.sollaza.businesscontrol.db.DBManager;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.LogUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.VerificationUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the focus listener so that onFocusChange can show a field's delete icon only while
 * that field has focus.
 */
public class TerminalRegisterActivity extends NewBaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.title_left)
    public TextView mTvLeft;
    @BindView(R.id.title_center)
    public TextView mTvCenter;
    @BindView(R.id.title_right)
    public TextView mTvRight;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.ll_mainview)
    LinearLayout mLlMainView;

    @BindView(R.id.input_item_img_terminal_name)
    ImageView mItemImgTerminalName;
    @BindView(R.id.input_item_et_terminal_name)
    EditText mItemEtTerminalName;
    @BindView(R.id.input_item_img_terminal_name_del)
    ImageView mItemImgTerminalNameDel;

    @BindView(R.id.input_item_img_district)
    ImageView mItemImgDistrict;
    @BindView(R.id.input_item_et_district)
    TextView mItemEtDistrict;

    @BindView(R.id.input_item_img_type)
    ImageView mItemImgType;
    @BindView(R.id.input_item_et_type)
    TextView mItemEtType;

    @BindView(R.id.input_item_tv_phone_number_code)
    TextView mItemTvPhoneNumberCode;
    @BindView(R.id.input_item_et_phone_number)
    EditText mItemEtPhoneNumber;
    @BindView(R.id.input_item_et_phone_number_del)
    ImageView mItemImgPhoneNumberDel;

    @BindView(R.id.input_item_et_identifying_code)
    EditText mItemEtIdentifyingCode;
    @BindView(R.id.input_item_tv_identifying_code)
    TextView mItemTvIdentifyingCode;
    @BindView(R.id.input_item_et_identifying_code_del)
    ImageView mItemEtIdentifyingCodeDel;

    @BindView(R.id.input_item_et_login_pwd)
    EditText mItemEtLoginPwd;
    @BindView(R.id.input_item_et_login_pwd_del)
    ImageView mItemEtLoginPwdDel;
    @BindView(R.id.input_item_et_enter_pwd)
    EditText mItemEtEnterPwd;
    @BindView(R.id.input_item_et_enter_pwd_del)
    ImageView mItemEtEnterPwdDel;

    @BindView(R.id.input_item_img_recommend)
    ImageView mItemImgRecommend;
    @BindView(R.id.input_item_tv_recommend)
    TextView mItemTvRecommend;

    @BindView(R.id.terminal_btn_submit)
    Button mBtnSubmit;

    /**
     * These three values are the request codes for startActivityForResult, but onActivityResult
     * matches them against the result code, so the launched screens must finish with these same
     * numbers as their result codes.
     */
    private final int CITY_NAME_CODE = 202;
    private final int TERMINAL_NAME_CODE = 200;
    private final int SCAN_QRCODE = 201;
    /**
     * This single read-write handle is used by getCityName and getCityId and is closed in
     * onDestroy; a query made after onDestroy would hit a closed database.
     */
    private SQLiteDatabase database;

    /**
     * Holds whichever full-screen popup was opened last by getPopupWindow: the type list, the
     * district list or the post-login chooser. Each new popup replaces the reference, so dismiss
     * calls act on the newest one.
     */
    private PopupWindow mBottomPopupWindow;
    private LinearLayout layoutTitleDelete;
    /**
     * The title text is the only marker of which list popup is open; selectDistrict and the enter
     * button compare it with the select_terminal_type string to tell the type list from the
     * district list.
     */
    private TextView bottonTitle;
    /**
     * This is the separate popup that asks for a referrer phone number; it is created in
     * showPopupWindow and dismissed by the cancel button or after a getInfoByTel reply.
     */
    private PopupWindow mPopupWindow;

    private ListView mListView;
    private Button mPopWindowBtnEnter;
    public LocationClient mLocationClient;
    /**
     * Created with the activity, so the same listener instance is registered each time
     * initLocation builds a new client.
     */
    public BDLocationListener mLocationListener = new MyLocationListener();

    private SelectTerminalPopupWindowAdapter mTypePopupWindowAdapter;
    /**
     * This list is rebuilt on every opening of the type popup; selectDistrict indexes into it by
     * the clicked position.
     */
    private List<CityBean> mTypeList;
    /**
     * Set to true as soon as a code request is sent, before the server answers, and reset to false
     * when registration fails.
     */
    private boolean phoneVerticalCodeFlag;
    /**
     * Drives the 60-second resend lock on the "get code"; it starts only after the code request
     * succeeds.
     */
    private TimeCount mTimeCount;
    /**
     * Holds the city name used to look up districts; it can stay null until the location callback
     * fires, and the lookup methods then fall back to the shanghai string resource.
     */
    private String mLocationCityName;
    private EditText mEtInputPhoneNumber;
    private Button mBtnInputPhoneNumberEnter;
    private Button mBtnInputPhoneNumberCancel;
    /**
     * Holds the districts (county rows) of the current city. A null list blocks terminal search,
     * and an empty list blocks the district popup.
     */
    private ArrayList<CityBean> mLocationNameLists;
    /**
     * This value is sent as regionCode when registering. It is set from the city row, a district
     * pick, a search result, or the city itself when the city has no districts.
     */
    private String mCityId;
    /**
     * Holds the last item picked in either list popup, a type or a district; the enter button
     * copies it into whichever field matches the popup title.
     */
    private String mDistrictName;
    /**
     * Holds the referrer id from the phone lookup or from a QR scan; submitReg sends it as
     * refereeId only when it is non-empty.
     */
    private String mId;
    /**
     * getCityId always returns a CityBean object, possibly with empty fields, so this field is
     * non-null after initData; it is also passed to the terminal search screen.
     */
    private CityBean mCityBean;
    private String mTel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_terminal_register;
    }

    /**
     * Prepares the database and views; it must run before initData because the district queries
     * use the database handle opened here.
     */
    @Override
    public void initView() {
        //加载数据库
        DBManager dbManager = new DBManager(this);
        // DBManager opens and closes its own connection first; after that, the file ascdb.db under
        // DB_PATH is opened directly and kept open for the activity's lifetime.
        dbManager.openDateBase();
        dbManager.closeDatabase();

        database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/ascdb.db", null, SQLiteDatabase.OPEN_READWRITE);
        // Binding comes last, so the view fields are usable from here on, including in
        // initListener.
        ButterKnife.bind(this);
    }

    /**
     * Wires the text fields to onFocusChange (which toggles their delete icons) and everything
     * clickable to processClick. The popup buttons are wired later, when their popups are built.
     */
    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mScrollView.setOnClickListener(this);
        mItemImgTerminalName.setOnClickListener(this);
        mItemImgTerminalNameDel.setOnClickListener(this);

        mItemEtTerminalName.setOnFocusChangeListener(this);

        mItemImgType.setOnClickListener(this);
        mItemEtType.setOnClickListener(this);
        mItemImgDistrict.setOnClickListener(this);
        mItemEtDistrict.setOnClickListener(this);

        mItemTvPhoneNumberCode.setOnClickListener(this);
        mItemImgPhoneNumberDel.setOnClickListener(this);

        mItemEtPhoneNumber.setOnFocusChangeListener(this);

        mItemEtIdentifyingCodeDel.setOnClickListener(this);
        mItemEtIdentifyingCode.setOnFocusChangeListener(this);

        mItemEtLoginPwdDel.setOnClickListener(this);
        mItemEtLoginPwd.setOnFocusChangeListener(this);

        mItemEtEnterPwdDel.setOnClickListener(this);
        mItemEtEnterPwd.setOnFocusChangeListener(this);

        mItemImgRecommend.setOnClickListener(this);
        mItemTvRecommend.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Chooses the city before loading districts: a cached "terminalCityName" skips location;
     * otherwise permissions are requested and location starts.
     */
    @Override
    public void initData() {
        //6.0权限获取
        String cityName = SharePreferenceUtil.getString(mContext, "terminalCityName");
        // An empty cache means no location has ever been stored, so getPersimmions either starts
        // location or asks for permissions first.
        if (TextUtils.isEmpty(cityName)) {
            getPersimmions();
        } else {
            mLocationCityName = cityName;
            setCityName(mLocationCityName);
        }
        //倒计时
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.terminal_reg_title));

        // On the permission path mLocationCityName is still null here, so both lookups use the
        // shanghai default; the location callback later replaces the district list.
        mLocationNameLists = getCityName(mLocationCityName);
        mCityBean = getCityId(mLocationCityName);
        // getCityId never returns null, so this check always passes; mCityId can still end up null
        // if no city row matched.
        if (mCityBean != null) {
            mCityId = mCityBean.getCityId();
        }
    }


    /**
     * Routes every click in the form and in its popups through one switch; the soft keyboard is
     * hidden after any click, including ones that return early.
     */
    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                Intent intent1 = new Intent(mContext, CityList.class);
                startActivityForResult(intent1, CITY_NAME_CODE);
                break;
            case R.id.input_item_img_terminal_name_del:
                mItemEtTerminalName.setText("");
                break;
            case R.id.input_item_img_terminal_name:
                startTerminalSearch();
                break;
            case R.id.input_item_et_district:
            case R.id.input_item_img_district:
                // Only an empty list stops here with a toast; a list with at least one row opens
                // the district popup.
                if (mLocationNameLists != null && mLocationNameLists.size() == 0) {
                    ToastUtil.showToast(mContext, getString(R.string.terminal_no_district));
                    return;
                }
                // Both list popups share the same layout; bottonView fills it and sets a title
                // that later tells the two popups apart.
                View districtView = getPopupWindow(R.layout.types_popupwindow, mLlMainView);
                bottonView(districtView, mLocationNameLists, R.string.select_terminal_district);
                break;
            case R.id.input_item_et_type:
            case R.id.input_item_img_type:
                // The type list is rebuilt before it is shown, because selectDistrict reads
                // mTypeList by the clicked position.
                mTypeList = initTerminalType();
                View typeView = getPopupWindow(R.layout.types_popupwindow, mLlMainView);
                bottonView(typeView, mTypeList, R.string.select_terminal_type);
                break;
            case R.id.input_item_et_phone_number_del:
                mItemEtPhoneNumber.setText("");
                break;
            case R.id.input_item_tv_phone_number_code:
                getPhoneCode();
                break;
            case R.id.input_item_et_identifying_code_del:
                mItemEtIdentifyingCode.setText("");
                break;
            case R.id.input_item_et_login_pwd_del:
                mItemEtLoginPwd.setText("");
                break;
            case R.id.input_item_et_enter_pwd_del:
                mItemEtEnterPwd.setText("");
                break;
            case R.id.input_item_tv_recommend:
                inputPhoneNumber();
                break;
            case R.id.input_item_img_recommend:
                openCameraPermission();
                break;
            case R.id.terminal_btn_submit:
                submitReg();
                break;
            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.btn_enter:
                getInfoById();
                break;
            // The title bar closes the list popup. It clears the adapter's selection first, so a
            // reopened list starts with no item picked.
            case R.id.type_pop_layout_title:  //关闭界面
                mPopWindowBtnEnter.setEnabled(false);
                mTypePopupWindowAdapter.setPosition(-1);
                changedPopupwindowSelectorStateColor();
                mBottomPopupWindow.dismiss();
                break;
            case R.id.type_pop_btn_enter:
                // The enter button writes mDistrictName into the type field when the type popup is
                // open, and into the district field otherwise; mCityId was already updated on item
                // click.
                if (UiUtils.getText(bottonTitle).equals(getString(R.string.select_terminal_type))) {
                    mItemEtType.setText(mDistrictName);
                } else {
                    mItemEtDistrict.setText(mDistrictName);
                }
                mBottomPopupWindow.dismiss();
                break;
        }
        // Runs after every case except the early return for an empty district list.
        hideSoftInputView();
    }

    /**
     * On API 23 and above, this collects only the permissions not yet granted among storage, phone
     * state and both location kinds, and requests them together under code 101. When all are
     * already granted, or on older APIs, location starts at once.
     */
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> persimmionsNames = new ArrayList<>();
            //储存卡
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int reaStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            //设备标识
            int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            //定位
            int locationFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int locationCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            // One missing permission is enough to trigger the request; onRequestPermissionsResult
            // then starts location if either location permission is granted.
            if (locationFine != PackageManager.PERMISSION_GRANTED || locationCoarse != PackageManager.PERMISSION_GRANTED ||
                    writeStorage != PackageManager.PERMISSION_GRANTED || reaStorage != PackageManager.PERMISSION_GRANTED || phone != PackageManager.PERMISSION_GRANTED) {
                if (writeStorage != PackageManager.PERMISSION_GRANTED) {
                    persimmionsNames.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (reaStorage != PackageManager.PERMISSION_GRANTED) {
                    persimmionsNames.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (phone != PackageManager.PERMISSION_GRANTED) {
                    persimmionsNames.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (locationFine != PackageManager.PERMISSION_GRANTED) {
                    persimmionsNames.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (locationCoarse != PackageManager.PERMISSION_GRANTED) {
                    persimmionsNames.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (persimmionsNames.size() > 0) {
                    String[] persssimmion = new String[persimmionsNames.size()];
                    persimmionsNames.toArray(persssimmion);
                    // Code 101 is matched in onRequestPermissionsResult; the grant results are not
                    // read there, and the permission state is checked again instead.
                    ActivityCompat.requestPermissions(this, persssimmion, 101);
                }
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Below API 23 the camera is opened without asking. Otherwise a missing camera permission is
     * requested under code 100, and the scan opens from onRequestPermissionsResult once granted.
     */
    private void openCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            //检查相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有相机权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        100
                );
            } else {
                //有相机权限
                openCamera();
            }
        } else {
            //6.0以下（默认有）
            openCamera();
        }
    }

    /**
     * The scanner result comes back through onActivityResult, which reads a "registerUI"
     * parcelable holding the referrer.
     */
    private void openCamera() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // CLEAR_TOP removes any activities above an existing scanner instance, so the scanner is
        // not stacked twice.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCAN_QRCODE);
    }

    /**
     * Handles the two permission request codes used in this class: 100 for the camera and 101 for
     * the batch of location-related permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限请求结果
        switch (requestCode) {
            case 100:
                // An empty result array, which can come from a cancelled request, counts as a
                // denial and only shows the camera message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_camera_msg));
                }
                break;
            case 101:
                // Fine or coarse location alone is enough to start locating. The other permissions
                // in the batch do not affect this decision.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_location_msg));
                    // On denial, a location-error text is stored under "locationCityName";
                    // "terminalCityName" stays empty, so the next launch asks again.
                    SharePreferenceUtil.setString(mContext, "locationCityName", mContext.getString(R.string.location_error_2));
                }
                break;
        }
    }

    /**
     * Builds the two fixed terminal types. Each CityBean reuses its name string as both id and
     * name, and leaves the other fields null.
     */
    private List<CityBean> initTerminalType() {
        List<CityBean> typeList = new ArrayList<>();

        typeList.add(new CityBean(getString(R.string.singgle_pharmacy), getString(R.string.singgle_pharmacy), null, null, null));
        typeList.add(new CityBean(getString(R.string.chain_pharmacy), getString(R.string.chain_pharmacy), null, null, null));

        return typeList;
    }

    /**
     * Shows the delete icon of the focused field and hides it again when focus leaves. Fields not
     * listed leave view null, and setEditTextFocusChanged then does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View view = null;
        switch (v.getId()) {
            case R.id.input_item_et_terminal_name:
                view = mItemImgTerminalNameDel;
                break;
            case R.id.input_item_et_phone_number:
                view = mItemImgPhoneNumberDel;
                break;
            case R.id.input_item_et_identifying_code:
                view = mItemEtIdentifyingCodeDel;
                // Scrolls down by half the screen height, for example 960 px on a 1920 px screen,
                // so the code field and the password fields below it come into view.
                mScrollView.scrollTo(0, Util.getScreenHeight(this) / 2);
                break;
            case R.id.input_item_et_login_pwd:
                view = mItemEtLoginPwdDel;
                allNoEmpty();
                break;
            case R.id.input_item_et_enter_pwd:
                view = mItemEtEnterPwdDel;
                allNoEmpty();
                break;
        }
        // The delete icon becomes INVISIBLE rather than GONE, so the row layout keeps its width
        // when focus moves away.
        setEditTextFocusChanged(view, hasFocus);
    }

    /**
     * Fills a freshly inflated list popup: it sets the title, the items and the listeners, and
     * starts with the enter button disabled until an item is picked.
     */
    private void bottonView(View view, List<CityBean> nameLists, int titleName) {
        mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        bottonTitle = (TextView) view.findViewById(R.id.title_name);
        // This title text is what processClick and selectDistrict compare to decide whether a pick
        // is a type or a district.
        bottonTitle.setText(getString(titleName));
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);
        layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        mPopWindowBtnEnter = (Button) view.findViewById(R.id.type_pop_btn_enter);

        // The spacer at the top takes 37% of the screen height, for example (int)(1920 × 0.37) =
        // 710 px, leaving the rest for the list and its buttons.
        viewTop.setHeight((int) (Util.getScreenHeight(this) * 0.37));
        viewTop.setOnClickListener(this);
        // A new adapter is built for each popup, so the selection highlight from an earlier
        // opening never carries over.
        mTypePopupWindowAdapter = new SelectTerminalPopupWindowAdapter(nameLists, mContext);
        mListView.setAdapter(mTypePopupWindowAdapter);

        mPopWindowBtnEnter.setOnClickListener(this);
        mListView.setOnItemClickListener(selectDistrict());
        layoutTitleDelete.setOnClickListener(this);
        mPopWindowBtnEnter.setText(getString(R.string.done));
        // The enter button stays disabled until changedPopupwindowSelectorStateColor runs after an
        // item click.
        mPopWindowBtnEnter.setEnabled(false);
    }

    /**
     * Returns the list click handler. It highlights the clicked row, enables the enter button, and
     * stores the choice in the shared fields that the enter button reads.
     */
    private AdapterView.OnItemClickListener selectDistrict() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTypePopupWindowAdapter.setPosition(position);
                changedPopupwindowSelectorStateColor();
                // A type pick updates only mDistrictName. A district pick also replaces mCityId,
                // so regionCode follows the chosen district rather than the city.
                if (UiUtils.getText(bottonTitle).equals(getString(R.string.select_terminal_type))) {
                    mDistrictName = mTypeList.get(position).getCityName();
                } else {
                    // The position indexes mLocationNameLists directly, so this list must be the
                    // same one that was handed to the adapter when the popup opened.
                    mCityId = mLocationNameLists.get(position).getCityId();
                    mDistrictName = mLocationNameLists.get(position).getCityName();
                }
            }
        };
    }

    /**
     * Inflates a layout into a full-screen, focusable popup, shows it at once, and keeps it in
     * mBottomPopupWindow for later dismissal.
     */
    private View getPopupWindow(int layout, View locationView) {
        //填充布局
        View view = View.inflate(mContext, layout, null);
        mBottomPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shifted down by the status bar height, so its top is not drawn under the
        // status bar.
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return view;
    }

    /**
     * Styles the enter button from the popup state: while the list popup is showing, it turns the
     * highlight color and is enabled; otherwise it is disabled and given the second color.
     */
    private void changedPopupwindowSelectorStateColor() {
        if (mPopWindowBtnEnter != null) {
            if (mBottomPopupWindow.isShowing()) {
                mPopWindowBtnEnter.setBackgroundColor(Color.parseColor("#F7913E"));
                mPopWindowBtnEnter.setEnabled(true);
            } else {
                mPopWindowBtnEnter.setEnabled(false);
                mPopWindowBtnEnter.setBackgroundColor(Color.parseColor("#D0D0D0"));
            }
        }
    }

    /**
     * Reads the platform's own "status_bar_height" dimension. It returns 0 when the resource id is
     * not found, and getPopupWindow then uses no offset.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void allNoEmpty() {
        if (UiUtils.isEmptyAll(UiUtils.getText(mItemEtTerminalName), UiUtils.getText(mItemEtDistrict), UiUtils.getText(mItemEtType),
                UiUtils.getText(mItemEtPhoneNumber), UiUtils.getText(mItemEtIdentifyingCode), UiUtils.getText(mItemEtLoginPwd),
                UiUtils.getText(mItemEtEnterPwd))) ;
    }

    /**
     * Does nothing for a null view, which is the case for fields that have no delete icon in
     * onFocusChange.
     */
    private void setEditTextFocusChanged(View view, boolean hasFocus) {
        if (view != null) {
            if (hasFocus) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the referrer phone popup. Its enter and cancel buttons reuse the ids btn_enter and
     * btn_cancel, which processClick maps to getInfoById and to dismissing the popup.
     */
    private void inputPhoneNumber() {
        View view = showPopupWindow(R.layout.terminal_phonenumber_popupwindow);
        mEtInputPhoneNumber = (EditText) view.findViewById(R.id.et_content);
        mBtnInputPhoneNumberEnter = (Button) view.findViewById(R.id.btn_enter);
        mBtnInputPhoneNumberCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnInputPhoneNumberEnter.setOnClickListener(this);
        mBtnInputPhoneNumberCancel.setOnClickListener(this);
    }

    /**
     * Looks up a referrer by phone number. An empty or invalid number shows the same toast and
     * sends nothing; a valid number is posted to register/getInfoByTel.
     */
    private void getInfoById() {
        // Logs an analytics event on every tap of the enter button, before any validation.
        MobclickAgent.onEvent(mContext, "registerPhoneNumber");

        if (TextUtils.isEmpty(UiUtils.getText(mEtInputPhoneNumber))) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.input_right_phone));
        } else if (!VerificationUtils.isMobile(UiUtils.getText(mEtInputPhoneNumber))) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.input_right_phone));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("tel", UiUtils.getText(mEtInputPhoneNumber));
            RetrofitUtils.getApi(mContext).post("register", "getInfoByTel", map, InputPhoneNumberBean.class, new RetrofitUtils.OnRetrofitResponse<InputPhoneNumberBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(InputPhoneNumberBean toBean) {
                    // A reply without data leaves the referrer label and mId unchanged, but the
                    // popup is still closed.
                    if (toBean != null && toBean.getData() != null) {
                        String name = toBean.getData().getName();
                        mTel = toBean.getData().getTel();
                        mId = toBean.getData().getId();
                        // Shows the referrer as name[tel], for example "A[13800000000]"; when the
                        // tel is null, the phone_empty text goes inside the brackets.
                        String userData = UiUtils.getText(name) + "[" + (mTel == null ? mContext.getString(R.string.phone_empty) : mTel) + "]";
                        mItemTvRecommend.setText(userData);
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Opens the terminal search screen with the current district list and city. A null list means
     * no districts have been loaded, and only a location error toast is shown.
     */
    private void startTerminalSearch() {
        if (mLocationNameLists == null) {
            ToastUtil.showToast(mContext, getString(R.string.location_error));
        } else {
            // The city is looked up again from the cached "terminalCityName", which may differ
            // from a city picked in CityList, since that pick is stored under another key.
            String cityName = SharePreferenceUtil.getString(mContext, "terminalCityName");
            mCityBean = getCityId(cityName);

            Intent intent = new Intent(mContext, TerminalSearchActivity.class);
            intent.putParcelableArrayListExtra("mLocationCityName", mLocationNameLists);
            intent.putExtra("cityId", mCityBean);
            startActivityForResult(intent, TERMINAL_NAME_CODE);
        }
    }

    /**
     * Returns the county rows of the named city as CityBeans holding the county id and name. A
     * null name uses the shanghai string, and an unknown name gives an empty list, never null.
     */
    public ArrayList<CityBean> getCityName(String cityName) {
        if (cityName == null) {
            cityName = mContext.getString(R.string.shanghai);
        }
        ArrayList<CityBean> mCityNames = new ArrayList<>();
        // The join finds the City row by name and returns every County row whose cityid points to
        // it; cy.* keeps the county columns in their table order.
        String sql = "select cy.* from City c inner join County cy on c.id = cy.cityid where c.cityname=?";
        Cursor cursor = database.rawQuery(sql, new String[]{cityName});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityBean cityBean = new CityBean();
            // Columns 0 and 1 are read as id and name, so this depends on the County table's
            // column order.
            cityBean.setCityId(cursor.getString(0));
            cityBean.setCityName(cursor.getString(1));
            mCityNames.add(cityBean);
        }
        cursor.close();
        return mCityNames;
    }

    /**
     * 根据城市名称获取城市Id
     */
    private CityBean getCityId(String locationCityName) {
        // Both null and empty names fall back to the shanghai string resource.
        String s = TextUtils.isEmpty(locationCityName) ? getString(R.string.shanghai) : locationCityName;
        Cursor cursor = database.rawQuery("SELECT * FROM city where cityName=?", new String[]{s});
        CityBean cityBean = new CityBean();
        // If several rows share the name, each one overwrites the bean, so the last row wins; with
        // no rows, an empty bean is returned.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            cityBean.setCityId(cursor.getString(0));
            cityBean.setCityName(cursor.getString(1));
            cityBean.setCityShortName(cursor.getString(2));
            cityBean.setCityFirstChar(cursor.getString(3));
            cityBean.setType(cursor.getInt(4));
        }
        cursor.close();
        return cityBean;
    }

    /**
     * Sends an SMS code request when the phone number matches isMobileNO; otherwise it only shows
     * a toast. The resend lock starts only when the request succeeds, inside getData.
     */
    private void getPhoneCode() {
        Map<String, String> map = new HashMap<>();
        String phone = mItemEtPhoneNumber.getText().toString().trim();
        if (isMobileNO(phone)) {
            map.put("tel", phone);
            getData("/captcha/sendByTel", map);
            // The flag is set before the server answers, so a failed send still leaves it true.
            phoneVerticalCodeFlag = true;
            String pwd = mItemEtLoginPwd.getText().toString().trim();
            String pwdVer = mItemEtEnterPwd.getText().toString().trim();
            if (pwd.equals(pwdVer) && !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && phoneVerticalCodeFlag) {
                mItemTvPhoneNumberCode.setTextColor(getResources().getColor(R.color.bule_new));
            } else {
                mItemTvPhoneNumberCode.setTextColor(getResources().getColor(R.color.bule_new));
            }
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.input_right_phone));
        }
    }

    /**
     * Posts the code request. Success starts the 60-second countdown. Failure cancels any
     * countdown, puts the button back to its "get code" state and shows the server's error text.
     */
    public void getData(String url, Map<String, String> map) {
        NetUtils.post(mContext, url, map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                mTimeCount.start();
            }

            @Override
            public void onFailure(String error) {
                mTimeCount.cancel();
                mItemTvPhoneNumberCode.setText(mContext.getString(R.string.get_verification_code));
                mItemTvPhoneNumberCode.setEnabled(true);
                mItemTvPhoneNumberCode.setBackgroundResource(R.drawable.identifying_code_backgroud);
                Util.toastShow(error, mContext);
            }
        });
    }

    /**
     * Checks for an 11-digit mobile number against three prefix patterns and returns false for
     * null or empty input. For example, "13812345678" matches the first pattern: 138 falls in
     * 13[4-9], followed by 8 digits.
     */
    public boolean isMobileNO(String mobiles) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {
            // Each pattern has two branches: a three-digit prefix plus 8 digits, or a four-digit
            // 170x prefix plus 7 digits. String.matches requires the whole input to fit one
            // branch.
            String isMatch1 = "^((13[4-9])|(147)|(149)|(15[0-2,7-9])|(178)|(18[2-4,7-8]))\\d{8}|(1705)\\d{7}$";
            String isMatch2 = "^((13[0-2])|(145)|(15[5-6])|(176)|(18[5,6]))\\d{8}|((1709)|(1708))\\d{7}$";
            String isMatch3 = "^((133)|(153)|(177)|(170)|(173)|(18[0,1,9]))\\d{8}|(1700)\\d{7}$";
            if (mobiles.matches(isMatch1) || mobiles.matches(isMatch2) || mobiles.matches(isMatch3)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 显示popupWindow
     */
    private View showPopupWindow(int layout) {
        //填充布局
        View view = View.inflate(mContext, layout, null);
        // A full-screen, focusable popup anchored at the bottom of the main layout; taps outside
        // its content area still land on the popup itself.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mLlMainView, Gravity.BOTTOM, 0, 0);
        // This activity serves as the dismiss listener, so closing the referrer popup calls its
        // onDismiss callback.
        mPopupWindow.setOnDismissListener(this);
        return view;
    }

    /**
     * Accepts a password only if every char is at or below U+007F. Null returns false without a
     * toast. For example, "abc" plus one non-ASCII char returns false after one toast; each such
     * char shows its own toast.
     */
    public boolean regPwd(String password) {
        boolean flag = false;
        if (password != null) {
            flag = true;
            char[] array = password.toCharArray();
            for (char c : array) {
                if (c > '\u007F') {
                    flag = false;
                    Util.toastShow(mContext.getString(R.string.enter_english_character), mContext);
                }
            }
        }

        return flag;
    }

    /**
     * Validates the form top to bottom and stops at the first failure with a single message. If
     * all checks pass, it posts the registration and, on success, logs in with the same phone
     * number and password.
     */
    private void submitReg() {
        Map<String, String> map = new HashMap<>();

        String terminalName = UiUtils.getText(mItemEtTerminalName);
        String district = UiUtils.getText(mItemEtDistrict);
        String terminalType = UiUtils.getText(mItemEtType);
        String phoneNumber = UiUtils.getText(mItemEtPhoneNumber);
        String identifyingCode = UiUtils.getText(mItemEtIdentifyingCode);
        String loginPwd = UiUtils.getText(mItemEtLoginPwd);
        String enterPwd = UiUtils.getText(mItemEtEnterPwd);

        // Check order: name, district, type, phone, code, password present, password is ASCII,
        // length from 6 to 20 inclusive, confirmation present and ASCII, then the two passwords
        // equal. A 5-char password fails; 6 and 20 pass; 21 fails.
        if (TextUtils.isEmpty(terminalName)) {
            ToastUtil.showToast(mContext, getString(R.string.terminal_name_notnull));
        } else if (TextUtils.isEmpty(district)) {
            ToastUtil.showToast(mContext, getString(R.string.district_notnull));
        } else if (TextUtils.isEmpty(terminalType)) {
            ToastUtil.showToast(mContext, getString(R.string.type_notnull));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(mContext, getString(R.string.phone_number_notnull));
        } else if (TextUtils.isEmpty(identifyingCode)) {
            ToastUtil.showToast(mContext, getString(R.string.identifying_code_notnull));
        } else if (TextUtils.isEmpty(loginPwd)) {
            ToastUtil.showToast(mContext, getString(R.string.login_pwd_notnull));
        } else if (!regPwd(loginPwd)) {
            return;
        } else if (loginPwd.length() < 6) {
            ToastUtil.showToast(mContext.getString(R.string.password_must_not_be_less_than_6), mContext);
            return;
        } else if (loginPwd.length() > 20) {
            ToastUtil.showToast(mContext.getString(R.string.Password_cannot_be_greater_than_20_bits), mContext);
            return;
        } else if (TextUtils.isEmpty(enterPwd)) {
            ToastUtil.showToast(mContext, getString(R.string.enter_pwd_notnull));
        } else if (!regPwd(enterPwd)) {
            return;
        } else if (!loginPwd.equals(enterPwd)) {
            ToastUtil.showToast(mContext, getString(R.string.equals_pwd_notnull));
        } else {
            // The terminal type goes out as terminalQuality and the phone number doubles as
            // loginName, the same value later used for the login call.
            map.put("terminalName", terminalName);
            map.put("terminalQuality", terminalType);
            map.put("loginName", phoneNumber);
            map.put("password", loginPwd);
            // mCityId comes from whichever source set it last: the city lookup, a district pick, a
            // search result, or a city without districts.
            map.put("regionCode", mCityId);
            map.put("captcha", identifyingCode);
            if (!TextUtils.isEmpty(mId)) {
                map.put("refereeId", mId);
            }
            // The submit button stays disabled while the request is in flight, so repeated taps
            // cannot send duplicate registrations; both callbacks enable it again.
            mBtnSubmit.setEnabled(false);
            RetrofitUtils.getApi(this).post("register", map, SuccessBean.class, new RetrofitUtils.OnRetrofitErrorResponse<SuccessBean>() {
                @Override
                public void onError() {
                    mBtnSubmit.setEnabled(true);
                    phoneVerticalCodeFlag = false;
                }

                @Override
                public void onNext(SuccessBean toBean) {
                    mBtnSubmit.setEnabled(true);
                    // The account is created by this point, so the login that follows uses exactly
                    // the credentials that were just submitted.
                    login(phoneNumber, loginPwd);
                }
            });
        }
    }

    /**
     * Logs in and copies the returned profile into preferences and into an Intent. It then shows
     * the chooser popup, which passes that Intent on to the next screen.
     */
    public void login(final String username, final String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", pwd);
        RetrofitUtils.getApi(mContext).post("login", map, LoginUserBean.class, new RetrofitUtils.OnRetrofitResponse<LoginUserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(LoginUserBean toBean) {
                // Only the outer bean is null-checked; the profile fields are all read from
                // getData().
                if (toBean != null) {
                    LoginUserBean.DataBean data = toBean.getData();
                    String name = data.getName();
                    String orgType = data.getOrgType();
                    int auth = data.getAuth();
                    String userId = data.getUserId();
                    String orgId = data.getOrgId();
                    String orgName = data.getOrgName();
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("auth", auth);
                    intent.putExtra("userId", userId);
                    intent.putExtra("username", username);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgType", orgType);
                    intent.putExtra("orgName", orgName);
                    intent.putExtra("pwd", pwd);
                    SharePreferenceUtil.setString(mContext, "userId", data.getUserId());
                    SharePreferenceUtil.setString(mContext, "orgName", data.getOrgName());
                    SharePreferenceUtil.setString(mContext, "districts", data.getRegionName());
                    SharePreferenceUtil.setString(mContext, "usertype", data.getOrgType());
                    SharePreferenceUtil.setString(mContext, "districts", data.getRegionName());
                    SharePreferenceUtil.setString(mContext, "username", username);
                    SharePreferenceUtil.setString(mContext, "name", data.getName());
                    SharePreferenceUtil.setString(mContext, "acount", data.getUsername());
                    // Only a hash from Util.passwordHash is stored in preferences, although the
                    // plain password still travels in the Intent extra "pwd".
                    SharePreferenceUtil.setString(mContext, "passwordHash", Util.passwordHash(pwd));
                    SharePreferenceUtil.setString(mContext, "orgId", data.getOrgId());
                    SharePreferenceUtil.setInt(mContext, "auth", data.getAuth());
                    SharePreferenceUtil.setInt(mContext, "AllowOrder", data.getAllowOrder());
                    SharePreferenceUtil.setBoolean(mContext, "gestureenable", data.isGestureEnable());
                    SharePreferenceUtil.setBoolean(mContext, "gesturefirst", data.isGestureFirst());
                    SharePreferenceUtil.setString(mContext, "gestureouttime", "");
                    SharePreferenceUtil.setBoolean(mContext, "scurity_setting", data.isSecuritySetting());
                    SharePreferenceUtil.setInt(mContext, "diaglogShow", 0);
                    // The same Intent goes to whichever screen the user picks in the chooser.
                    startMainAndSubmit(intent);
                }
            }
        });
    }

    /**
     * Shows a full-screen chooser after login. btn_perfect sends the Intent to
     * RegisterSubmitActivity and btn_said sends it to MainActivity; both dismiss the popup first.
     */
    public void startMainAndSubmit(final Intent intent) {
        View window = getPopupWindow(R.layout.terminal_start_submit_home, mLlMainView);
        Button btnCancel = (Button) window.findViewById(R.id.btn_said);
        Button btnEnter = (Button) window.findViewById(R.id.btn_perfect);

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClass only retargets the Intent that login filled, so every extra reaches
                // either screen unchanged.
                intent.setClass(mContext, RegisterSubmitActivity.class);
                mBottomPopupWindow.dismiss();
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, MainActivity.class);
                mBottomPopupWindow.dismiss();
                startActivity(intent);
            }
        });

    }

    /**
     * Stops location updates whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // stopListener also drops the client, so the 2-second update cycle does not keep running
        // in the background.
        stopListener();
    }

    /**
     * Cancels the countdown first, so no pending tick can touch views after destruction, then
     * closes the database opened in initView.
     */
    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on resultCode rather than requestCode, and ignores any result without data. The
     * three handled codes fill the form from a search result, a scanned referrer or a newly picked
     * city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A terminal search result fills the name, district and type fields, and takes the
            // district id as mCityId.
            switch (resultCode) {
                case TERMINAL_NAME_CODE:
                    String terminalName = data.getStringExtra("terminalName");
                    mItemEtTerminalName.setText(UiUtils.getText(terminalName));
                    mDistrictName = data.getStringExtra("districtsName");
                    mCityId = data.getStringExtra("districtsId");
                    mItemEtDistrict.setText(UiUtils.getText(mDistrictName));
                    String terminalType = data.getStringExtra("terminalType");
                    mItemEtType.setText(UiUtils.getText(terminalType));
                    break;
                case SCAN_QRCODE:
                    InputPhoneNumberBean phoneData = data.getParcelableExtra("registerUI");
                    if (phoneData != null && phoneData.getData() != null) {
                        mTel = phoneData.getData().getTel();
                        mId = phoneData.getData().getId();
                        InputPhoneNumberBean.DataBean data1 = phoneData.getData();
                        String userData = UiUtils.getText(data1.getName()) + "[" + (mTel == null ? mContext.getString(R.string.phone_empty) : mTel) + "]";
                        mItemTvRecommend.setText(userData);
                    }
                    break;
                // A city pick clears the type and district fields only when the name is non-empty
                // and differs from the last stored pick. The default is the shanghai string, so
                // the first pick of any other city also clears them.
                case CITY_NAME_CODE:
                    String cityName = data.getStringExtra("cityName");
                    data.getStringExtra("cityId");
                    data.getStringExtra("textName");
                    // The preference key is the class's simple name followed by "cityName", which
                    // keeps this pick apart from "terminalCityName".
                    String defCity = SharePreferenceUtil.getString(mContext, getClass().getSimpleName() + "cityName", getString(R.string.shanghai));
                    if (!TextUtils.isEmpty(cityName)) {
                        if (!defCity.equals(data.getStringExtra("cityName"))) {
                            mItemEtType.setText("");
                            mItemEtDistrict.setText("");
                        }
                    }
                    // The new name is stored even when empty, and it becomes the baseline for the
                    // next comparison.
                    SharePreferenceUtil.setString(mContext, getClass().getSimpleName() + "cityName", cityName);
                    mLocationNameLists = getCityName(cityName);
                    // A city with no county rows becomes its own district: its name fills the
                    // district field, and its city id becomes regionCode.
                    if (mLocationNameLists != null && mLocationNameLists.size() < 1) {
                        mItemEtDistrict.setText(cityName);
                        mCityId = getCityId(cityName).getCityId();
                    }
                    setCityName(cityName);
                    break;
            }
        }
    }

    /**
     * Puts the city in the title bar, cut to 4 characters plus "..." when longer; for example,
     * "ABCDEF" becomes "ABCD...", while 4 characters or fewer are shown as they are.
     */
    private void setCityName(String cityName) {
        if (UiUtils.getText(cityName).length() > 4) {
            String substring = cityName.substring(0, 4);
            cityName = substring + "...";
        }
        mTvRight.setText(UiUtils.getText(cityName));
    }

    /**
     * Builds a new location client with GPS on, full address info and bd09ll coordinates, then
     * starts it and asks for a fix right away. Results reach MyLocationListener.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        //启用GPS
        option.setOpenGps(true);
        //返回地址信息
        option.setAddrType("all");
        //设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的时间间隔，单位毫秒
        option.setScanSpan(2000);
        //可选，是否禁用本地缓存
        option.disableCache(false);
        //可选，设置定位优先级
        option.setPriority(2);
        // The options must be set before start, or the client runs with its defaults.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // The fix requested here comes through onReceiveLocation, and the scan span of 2,000 ms
        // then repeats requests until stopListener runs.
        mLocationClient.requestLocation();
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * On each fix, reloads the districts for the raw city name and caches that name under
         * "terminalCityName". An empty name shows a default label, and a name over 4 characters is
         * shortened for display.
         */
        @Override
        public void onReceiveLocation(BDLocation loc) {
            if (loc != null) {
                // The city name can be null or empty when the fix carries no address.
                mLocationCityName = loc.getCity();
                // Districts are looked up with the full, untruncated name, before any shortening
                // below.
                mLocationNameLists = getCityName(mLocationCityName);
                // Stored even when empty; initData then treats the cache as missing and goes
                // through the location path again on the next launch.
                SharePreferenceUtil.setString(mContext, "terminalCityName", mLocationCityName);
                if (TextUtils.isEmpty(mLocationCityName)) {
                    SharePreferenceUtil.setString(mContext, "locationCityName", mContext.getString(R.string.location_error_2));
                    mLocationCityName = getString(R.string.terminal_reg_defname);
                } else {
                    // Only names longer than 4 characters are saved under "locationCityName", in
                    // their shortened form, for example "ABCDEF" becomes "ABCD...".
                    if (UiUtils.getText(mLocationCityName).length() > 4) {
                        String substring = mLocationCityName.substring(0, 4);
                        mLocationCityName = substring + "...";
                        SharePreferenceUtil.setString(mContext, "locationCityName", mLocationCityName);
                    }
                }
                // A name that is already shortened is 7 characters long, so setCityName cuts it
                // again to the same first 4 characters plus "...", and the text stays the same.
                setCityName(mLocationCityName);
                LogUtils.e(getClass(), mLocationCityName + "");
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0) {

        }
    }

    /**
     * Stops the client only if it is running. It then sets the field to null, so a later
     * initLocation builds a fresh client.
     */
    private void stopListener() {
        // 关闭定位
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * Counts down the resend lock on the "get code" text: each tick shows the remaining seconds,
     * and finishing restores the clickable button.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        //计时完毕时触发
        public void onFinish() {
            mItemTvPhoneNumberCode.setText(mContext.getString(R.string.get_verification_code));
            mItemTvPhoneNumberCode.setEnabled(true);
            mItemTvPhoneNumberCode.setTextColor(getResources().getColor(R.color.bule_new));
            mItemTvPhoneNumberCode.setBackgroundResource(R.drawable.identifying_code_backgroud);
        }

        @Override
        //计时过程显示
        public void onTick(long millisUntilFinished) {
            // The text is disabled on every tick, so it cannot be tapped for the whole countdown.
            mItemTvPhoneNumberCode.setEnabled(false);
            mItemTvPhoneNumberCode.setTextColor(getResources().getColor(R.color.black));
            mItemTvPhoneNumberCode.setBackgroundResource(R.drawable.register_bg_indexer);
            // Integer division drops any partial second, so 59,400 ms remaining shows "59s".
            mItemTvPhoneNumberCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
