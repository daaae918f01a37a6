/*
 * Lets the user pick a city from the city table of a local SQLite file and returns the choice to
 * the caller through a result intent with code 202. It also saves the choice to shared
 * preferences. onCreate opens the database and loads every row, ordered by first letter, into
 * mCityNames. It then builds a list header holding the location row, a hot-city grid and the
 * search views, and attaches the lettered list adapter and the side letter index. Each keystroke
 * in the search box runs a prefix query. Four paths end the activity: a search result, the located
 * city, a hot city and a list row. Each one fills the shared intent and writes terminalCityName
 * before finishing. Tapping the location icon runs a rotating animation, and that animation drives
 * the Baidu LocationClient. A permission check comes first. Each fix is stored in
 * locationCityName, and the client is stopped when the animation ends, in onPause and in
 * onDestroy.
 */
package com.sollaza.businesscontrol.db;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.BaseActivity;
import com.sollaza.businesscontrol.adpter.FindCityAdapter;
import com.sollaza.businesscontrol.appwidget.MyGridView;
import com.sollaza.businesscontrol.appwidget.MyLetterListView;
import com.sollaza.businesscontrol.pinnedsectionlistview.PinnedSectionListView;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.CityHotBean;
import com.sollaza.businesscontrol.util.LogUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表
 */
public class CityList extends BaseActivity {

    /**
     * Header text showing the saved terminalCityName, or the Shanghai default when none is saved.
     */
    private TextView mCurrentCity;
    private MyGridView mGridView;

    /**
     * One Intent shared by every selection handler and passed to setResult, so extras put on it
     * earlier stay on it until the activity finishes.
     */
    private Intent intent;
    private LinearLayout mFindCityNameView;
    private TextView mTvFindCancel;
    private LinearLayout linerar;
    private EditText mFindEditText;
    private ListView mFindListView;
    /**
     * Result of the latest prefix search, replaced on each keystroke; the search list's click
     * handler indexes into it by position.
     */
    private List<String> mFindCityNameList;

    private LinearLayout findLinearLayout;
    private ImageView mCityImageLoaction;
    private TextView mCityLocation;

    private PinnedSectionListView mCityLit;
    /**
     * Every city row, ordered by cityfirstchar. It backs the main list, and the click handlers
     * search it by exact name to find a cityId.
     */
    private ArrayList<CityBean> mCityNames;
    private BaseAdapter adapter;
    private TextView overlay;
    private MyLetterListView letterListView;
    /**
     * Maps a first letter to the index of its first row in mCityNames, without the header row.
     * "#", "$" and "*" map to 0.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * One slot per city row. Only the slots where a new first letter begins hold that letter; the
     * others stay null.
     */
    private String[] sections;
    private OverlayThread overlayThread;
    /***********
     * 城市数据库
     ***********/
    private SQLiteDatabase database;

    private TextView mTitleLeft;
    private TextView mTitleRight;
    private TextView mTitleCenter;

    /**
     * Result code passed to setResult by every selection path.
     */
    private int CITY_NAME_CODE = 202;

    private String findLocation;
    //百度定位核心类LocationClient对象声明：
    public LocationClient mLocationClient = null;
    //百度定位监听类BDLocationListener对象声明：
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 定位地点
     */
    private String location;

    private String loc = null;

    /**
     * 定位存入shareprefences中的地址
     */
    private String putLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_list);
        // 初始化
        intent = new Intent();
        // The DBManager open/close pair runs before the direct open of ascdb.db under DB_PATH.
        // The direct open creates no file, so a failed copy is tried again on the next open.
        DBManager dbm = new DBManager(this);
        dbm.openDateBase();
        dbm.closeDatabase();
        // Held open for the whole life of the activity and closed in onDestroy. Both getCityNames
        // overloads query through it, so it must be open before the load below.
        database = SQLiteDatabase.openDatabase((DBManager.DB_PATH
                + "/ascdb.db"), null, SQLiteDatabase.OPEN_READWRITE);

        // Loaded before setAdapter needs it; the header's click handlers also read it, at click
        // time.
        mCityNames = getCityNames();
        initView();
        // This map is replaced again when setAdapter builds the ListAdapter, whose constructor
        // fills the map that is actually used.
        alphaIndexer = new HashMap<>();
        overlayThread = new OverlayThread();
        // Adds the letter overlay as its own window; onDestroy removes that same view.
        initOverlay();
        setAdapter(mCityNames);
        // The listener's position counts the header row, which it skips.
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
    }

    //初始化控件
    private void initView() {

        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        // Touching a letter on the side index scrolls the city list through alphaIndexer.
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        mCityLit = (PinnedSectionListView) findViewById(R.id.city_list);
        //设置去掉滚动条后高度
        mCityLit.setRight(Util.px2di(this, 40));
        mCityLit.setMinimumHeight(Util.px2di(this, 64));
        // Added before setAdapter runs in onCreate. The header shifts every row by one, which the
        // item click listener and the letter listener allow for.
        mCityLit.addHeaderView(getHeadView());

        //标题栏
        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleRight.setVisibility(View.INVISIBLE);
        mTitleCenter = (TextView) findViewById(R.id.title_center);
        mTitleCenter.setText(getString(R.string.select_city_title));
        mTitleLeft.setText("");
        mTitleLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_close_28, 0, 0, 0);

        getIntent();
        // terminalCityName is the key that each selection handler writes. The literal string
        // "null" is treated like a missing value.
        location = SharePreferenceUtil.getString(mContext, "terminalCityName");
        if (location != null && !location.equals("null")) {
            mCurrentCity.setText(getString(R.string.local) + location);
        } else {
            //定位不到或null时默认上海市
            mCurrentCity.setText(getString(R.string.local_shanghaishi));
        }
        //定位改变
        putLocation = SharePreferenceUtil.getString(mContext, "locationCityName");
        // locationCityName is written by the location listener and by a denied permission request,
        // so the last result or error shows on reopen.
        if (!TextUtils.isEmpty(putLocation) && !putLocation.equals("null")) {
            mCityLocation.setText(putLocation);
        }
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here returns no result, because setResult is only called on a selection.
                finish();
            }
        });
    }


    /**
     * 获取权限
     */
    private void getPersimmions() {
        // From API 23 on, permissions are granted at run time. Location starts at once only when
        // all five are granted. Otherwise only the missing ones are requested, with code 101, and
        // onRequestPermissionsResult carries on. Below 23 they are granted at install, so location
        // starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            int sdcardCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int sdReadCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int phoneStateCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            // 定位精确位置
            int aCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            int bCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (aCheck == PackageManager.PERMISSION_GRANTED && bCheck == PackageManager.PERMISSION_GRANTED
                    && sdcardCheck == PackageManager.PERMISSION_GRANTED &&
                    sdReadCheck == PackageManager.PERMISSION_GRANTED &&
                    phoneStateCheck == PackageManager.PERMISSION_GRANTED) {
                /** 定位*/
                initLocation();
            } else {
                if (sdcardCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (sdReadCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if (phoneStateCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }

                if (aCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (bCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (permissions.size() > 0) {
                    String[] permissionss = permissions.toArray(new String[permissions.size()]);
                    // 权限申请
                    ActivityCompat.requestPermissions(this,
                            permissionss,
                            101);
                }
            }
        } else {
            initLocation();
        }
    }

    /***
     * 權限回調
     *
     * @param requestCode  请求 requestCode
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 101, the one sent by getPersimmions, is handled; other codes do
        // nothing.
        switch (requestCode) {
            case 101:
                // Every requested permission must be granted, as in getPersimmions, before
                // location starts.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    // Placeholder text until the next location callback replaces it with a city
                    // name.
                    mCityLocation.setText(mContext.getString(R.string.restart_update));
                    initLocation();
                } else {
                    mCityLocation.setText(getString(R.string.location_error_2));
                    // The error text is also saved as locationCityName. Tapping the location row
                    // then finds no city of that name and shows the dialog.
                    SharePreferenceUtil.setString(mContext, "locationCityName", getString(R.string.location_error_2));
                }
                break;
        }
    }

    /**
     * 获取城市列表HeadView
     */
    private View getHeadView() {
        // The search views are looked up on the activity layout, not on this header. The location
        // row, the hot grid and the find layout belong to the inflated header.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_district,
                null);
        final CityHeadViewAdapter hotAdapter = new CityHeadViewAdapter(this);
        mGridView = (MyGridView) view.findViewById(R.id.city_hot);
        // A transparent selector, so grid cells show no highlight when pressed.
        mGridView.setSelector(new ColorDrawable(0));
        mCityLocation = (TextView) view.findViewById(R.id.city_location);
        mCurrentCity = (TextView) view.findViewById(R.id.currentCity);
        //查找城市
        linerar = (LinearLayout) findViewById(R.id.liner_find);
        mFindCityNameView = (LinearLayout) findViewById(R.id.linear_findcityname);
        mTvFindCancel = (TextView) findViewById(R.id.tv_find_cancel);
        mFindEditText = (EditText) findViewById(R.id.act_find_city);
        mFindListView = (ListView) findViewById(R.id.find_citylistview);
        mCityImageLoaction = (ImageView) view.findViewById(R.id.img_city_location);
        findLinearLayout = (LinearLayout) view.findViewById(R.id.find_linearLayout);

        //城市图标转动
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.city_location_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        anim.setFillBefore(true);
        // With five repeats the animation plays six times. onAnimationStart fires once,
        // onAnimationRepeat five times and onAnimationEnd once.
        anim.setRepeatCount(5);
        mCityImageLoaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityImageLoaction.startAnimation(anim);

            }
        });
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starts location, or the permission request. The text shown depends on the
                // location field. That field starts as terminalCityName from initView and is
                // overwritten by every location callback. When it is null or "null", the Shanghai
                // string is shown.
                getPersimmions();
                if (location != null && !location.equals("null")) {
                    mCityLocation.setText(putLocation);
                } else {
                    mCityLocation.setText(getString(R.string.shanghai));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat rebuilds the client; initLocation stops and unregisters the previous
                // one first.
                initLocation();
                if (location != null && !location.equals("null")) {
                    mCityLocation.setText(putLocation);
                } else {
                    mCityLocation.setText(getString(R.string.shanghai));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fixes keep coming every 2000 ms until the last run of the animation ends here.
                stopListener();
            }
        });

        mFindEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Prefix match on either the full name or the short name. '/' is declared as the
                // LIKE escape character.
                String s1 = "select c.cityname,cityshortname from City c WHERE c.cityname like ? ESCAPE '/' OR c.cityshortname like ? ESCAPE '/'";
                // Puts '/' before each % or _ so a typed wildcard matches literally. For example,
                // "a_b" becomes "a/_b" and is sent as "a/_b%".
                String currentCityName = s.toString().replaceAll("[%_]", "/$0");
                // The query runs even for empty text: the pattern "%" then matches every row, and
                // the branch below clears that list at once.
                mFindCityNameList = getCityNames(s1, new String[]{currentCityName + "%", currentCityName + "%"});
                FindCityAdapter adapter = new FindCityAdapter(mFindCityNameList, CityList.this);
                // getCityNames always returns a new list, so in practice this branch is chosen by
                // empty text. Empty text restores the header and the main list.
                if (mFindCityNameList != null && s.length() == 0) {
                    //editText置空时清理所有数据
                    mFindCityNameList.clear();
                    mFindListView.setVisibility(View.GONE);
                    findLinearLayout.setVisibility(View.VISIBLE);
                    mCityLit.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    mFindListView.setVisibility(View.VISIBLE);
                    mCityLit.setVisibility(View.GONE);
                    findLinearLayout.setVisibility(View.GONE);
                    // A new adapter is set on every non-empty keystroke, replacing the previous
                    // one.
                    mFindListView.setAdapter(adapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // regCityName is cleared on every selection path.
                SharePreferenceUtil.setString(mContext, "regCityName", "");
                String findCityName = mFindCityNameList.get(position);
                // Finds the cityId by exact full name. If no row matches, no new cityId is put,
                // and any cityId already on the shared intent stays.
                for (int i = 0; i < mCityNames.size(); i++) {
                    boolean city = mCityNames.get(i).getCityName().equals(findCityName);
                    if (city) {
                        String cityId = mCityNames.get(i).getCityId();
                        intent.putExtra("cityName", findCityName);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("textName", getString(R.string.district));
                        break;
                    }
                }
                SharePreferenceUtil.setString(mContext, "terminalCityName", findCityName);
                setResult(CITY_NAME_CODE, intent);
                finish();
                // 让软键盘自动隐藏
                hideSoftInputView();
            }
        });

        mCityLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's CharSequence is put as the extra, not a String copy.
                intent.putExtra("cityName", mCityLocation.getText());
                intent.putExtra("textName", getString(R.string.district));
                SharePreferenceUtil.setString(mContext, "regCityName", "");
                SharePreferenceUtil.setString(mContext, "TerminalLocation", UiUtils.getText(mCityLocation));
                // Despite its name, noCity becomes true when a row with this exact name is found.
                boolean noCity = false;
                for (int i = 0; i < mCityNames.size(); i++) {
                    noCity = mCityNames.get(i).getCityName().equals(mCityLocation.getText().toString());
                    if (noCity) {
                        intent.putExtra("cityId", mCityNames.get(i).getCityId());
                        intent.putExtra("cityDistrictName", mCityNames.get(i).getCityName());
                        break;
                    }
                }
                // Text that is no city name in the table, such as the location error message or
                // the restart text, opens the dialog and the activity stays open.
                if (noCity) {
                    SharePreferenceUtil.setString(mContext, "terminalCityName", mCityLocation.getText().toString());
                    setResult(CITY_NAME_CODE, intent);
                    finish();
                } else {
                    getDialog();
                }
            }
        });

        // Hot cities come from CityHotBean items. Their id is taken from the bean, not looked up
        // in the database.
        mGridView.setAdapter(hotAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                intent.putExtra("cityName", ((CityHotBean) hotAdapter.getItem(position)).getHotName());
                intent.putExtra("textName", getString(R.string.district));
                intent.putExtra("cityId", ((CityHotBean) hotAdapter.getItem(position)).getHotId());
                SharePreferenceUtil.setString(mContext, "terminalCityName", ((CityHotBean) hotAdapter.getItem(position)).getHotName());
                setResult(CITY_NAME_CODE, intent);
                SharePreferenceUtil.setString(mContext, "TerminalLocation", ((CityHotBean) hotAdapter.getItem(position)).getHotName());
                SharePreferenceUtil.setString(mContext, "regCityName", "");
                finish();
            }
        });
        // Needs linerar, mTvFindCancel and the other search views found above.
        setPopupWindosListener();
        return view;
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        // Stops and unregisters the previous client, so repeated calls from the animation never
        // leave two clients delivering to myListener.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否需要地址信息
        option.setAddrType("all");
        //设置定位结果的坐标类型
        option.setCoorType("bd09ll");
        // Scan interval of 2000 ms: while started, the client keeps delivering fixes every two
        // seconds until stopListener runs.
        int span = 2000;
        //设置发起定位请求的时间间隔，单位毫秒
        option.setScanSpan(span);
        //设置是否使用缓存定位
        option.disableCache(false);
        //设置定位优先级
        option.setPriority(2);
        //将配置好的LocationClientOption对象传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
        mLocationClient.requestLocation();
        mLocationClient.start();

    }

    /***
     * 继承百度定位监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation loc) {
            // The field location is overwritten on every fix, and the animation listener reads it.
            if (loc != null) {
                StringBuffer sb = new StringBuffer(128);
                // StringBuffer.append of a null city appends the text "null". That case is caught
                // by the equals check below.
                sb.append(loc.getCity());
                location = sb.toString().trim();
                if (TextUtils.isEmpty(location) || location.equals("null")) {
                    // With no city name, only the preference is cleared; the row keeps its
                    // previous text.
                    SharePreferenceUtil.setString(mContext, "locationCityName", "");
                } else {
                    mCityLocation.setText(location);
                    SharePreferenceUtil.setString(mContext, "locationCityName", location);
                }
                LogUtils.e(getClass(), location + "");

            }
        }


        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 查找不到该城市时弹出对话框
     */
    public void getDialog() {
        // Only tells the user that no matching city exists. The button just dismisses it, and no
        // result is set.
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeColor);
        View v = View.inflate(this, R.layout.dialog_nocity, null);
        Button btn_enter = (Button) v.findViewById(R.id.btn_enter);
        dialog.setContentView(v);
        dialog.show();
        btn_enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /***
     * 销毁时停止定位
     */
    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate, stops location and removes the overlay window
        // added in initOverlay, so that window does not outlive the activity.
        database.close();
        stopListener();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        super.onDestroy();
    }


    //取消按钮的监听
    public void setPopupWindosListener() {
        // Cancel sets empty text, which runs onTextChanged with no text. The visibility calls
        // below then also close the input bar and show the search entry again.
        mTvFindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFindEditText.setText("");
                linerar.setVisibility(View.VISIBLE);
                mFindCityNameView.setVisibility(View.GONE);
                mFindListView.setVisibility(View.GONE);
                findLinearLayout.setVisibility(View.VISIBLE);

                mCityLit.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the search entry hides it and shows the input bar with the cancel button.
        linerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linerar.setVisibility(View.INVISIBLE);
                mFindCityNameView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 查询数据库表获取中国城市列表
     */
    private ArrayList<CityBean> getCityNames() {
        ArrayList<CityBean> names = new ArrayList<CityBean>();
        // ORDER BY cityfirstchar keeps each letter's rows together. ListAdapter relies on that,
        // because it starts a section only where a row's letter differs from the row before.
        Cursor cursor = database.rawQuery("SELECT * FROM city ORDER BY cityfirstchar", null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityBean cityBean = new CityBean();
            // getColumnIndex returns -1 for a missing column, and the bean field is then left
            // unset.
            int idId = cursor.getColumnIndex("id");
            if (idId != -1) {
                cityBean.setCityId(cursor.getString(idId));
            }
            int cityNameId = cursor.getColumnIndex("cityname");
            if (cityNameId != -1) {
                cityBean.setCityName(cursor.getString(cityNameId));
            }
            int cityshortnamId = cursor.getColumnIndex("cityshortname");
            if (cityshortnamId != -1) {
                cityBean.setCityShortName(cursor.getString(cityshortnamId));
            }
            int cityfirstcharId = cursor.getColumnIndex("cityfirstchar");
            if (cityfirstcharId != -1) {
                cityBean.setCityFirstChar(cursor.getString(cityfirstcharId));
            }
            int typeId = cursor.getColumnIndex("type");
            if (typeId != -1) {
                cityBean.setType(cursor.getInt(typeId));
            }
            int ItemTypeCountId = cursor.getColumnIndex("itemcount");
            if (ItemTypeCountId != -1) {
                cityBean.setItemTypeCount(cursor.getInt(ItemTypeCountId));
            }
            names.add(cityBean);
        }
        cursor.close();
        return names;
    }

    /**
     * 搜索结果的城市名
     */
    private List<String> linked = new ArrayList<>();

    /**
     * 按搜索语句查询城市名
     *
     * @param sqlString 查询语句
     * @param cityName  查询参数
     * @return 查询到的城市名
     */
    private List<String> getCityNames(String sqlString, String[] cityName) {
        // A fresh list on every call, so the list held by the previous search adapter is not
        // changed. Only column 0, cityname, is collected.
        linked = new ArrayList<>();
        Cursor cursor = database.rawQuery(sqlString, cityName);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String areaName = cursor.getString(0);
            linked.add(areaName);
        }
        cursor.close();
        return linked;
    }

    /**
     * 根据cityNames为ListView填充数据以及对应的索引
     *
     * @param cityNames 城市列表
     */
    private void setAdapter(List<CityBean> cityNames) {
        // With a null list no adapter is set, and the list stays empty.
        if (cityNames != null) {
            adapter = new ListAdapter(this, cityNames);
            mCityLit.setAdapter(adapter);
        }
    }

    /**
     * ListView的适配器
     *
     */
    private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private LayoutInflater inflater;
        private List<CityBean> list;

        /**
         * The constructor rebuilds alphaIndexer and sections from the row order. For letters A, A,
         * B the map gets A→0 and B→2, with sections[0]="A" and sections[2]="B".
         */
        public ListAdapter(Context context, List<CityBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            alphaIndexer = new HashMap<String, Integer>();
            alphaIndexer.put("#", 0);
            alphaIndexer.put("$", 0);
            alphaIndexer.put("*", 0);//热门城市
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(i).getCityFirstChar();
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? list.get(i - 1)
                        .getCityFirstChar() : " ";
                if (!previewStr.equals(currentStr)) {

                    String name = list.get(i).getCityFirstChar();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled: the two TextViews are looked up once per inflated row and kept in
            // its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item3, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView
                        .findViewById(R.id.contactitem_catalog);
                holder.name = (TextView) convertView
                        .findViewById(R.id.contactitem_nick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(this.list.get(position).getCityName());
            // 当前汉语拼音首字母
            String currentStr = list.get(position).getCityFirstChar();
            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (position - 1) >= 0 ? list.get(position - 1)
                    .getCityFirstChar() : " ";
            // Same rule as the constructor: the letter shows only on the first row of each group,
            // and recycled rows must hide it again.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

        /**
         * getItemViewType returns ITEM for every row, so this returns false for each row of this
         * list.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == ListItemType.SECTION;
        }

        /**
         * 保存当前Item类型的常量类
         */
        public class ListItemType {
            public static final int ITEM = 0;
            public static final int SECTION = 1;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every value that getItemViewType returns to fall within 0 to this
            // count minus 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return ListItemType.ITEM;
        }
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Because a header view was added, getAdapter() returns the header-wrapping adapter.
            // Position i counts the header, so position 0 is the header view: it holds no city.
            if (i < mCityLit.getHeaderViewsCount()) {
                return;
            }
            // The header-wrapping adapter maps position i to city row i - 1. For example, a click
            // at position 1 returns the first city.
            CityBean cityBean = (CityBean) mCityLit.getAdapter().getItem(i);
            SharePreferenceUtil.setString(mContext, "regCityName", "");

            SharePreferenceUtil.setString(mContext, "TerminalLocation", cityBean.getCityName());
            intent.putExtra("cityId", cityBean.getCityId());
            intent.putExtra("cityName", cityBean.getCityName());
            intent.putExtra("textName", getString(R.string.district));
            SharePreferenceUtil.setString(mContext, "terminalCityName", cityBean.getCityName());
            // Fills the shared intent and the same preferences as the other paths before closing.
            setResult(CITY_NAME_CODE, intent);
            finish();

        }
    }

    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        // Starts invisible. The window is not focusable and not touchable, so touches pass through
        // to the list below.
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }


    /**
     * 字母索引触摸时滚动到对应城市
     *
     */
    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @SuppressLint("NewApi")
        @Override
        public void onTouchingLetterChanged(final String s) {

            // Letters with no entry in the map are ignored.
            if (alphaIndexer.get(s) != null) {
                // A letter's row index counts from the first city: the header view comes before it.
                // "#", "$" and "*" scroll to the top, the header itself.
                int position = alphaIndexer.get(s) + ("#$*".contains(s) ? 0 : mCityLit.getHeaderViewsCount());
                // Picks the best scroll call the running API level offers.
                if (Build.VERSION.SDK_INT >= 11) {
                    // Android 3.0 有这个方法
                    mCityLit.smoothScrollToPositionFromTop(position, 0, 300);
                } else if (Build.VERSION.SDK_INT >= 8) {
                    //第一个可见的position
                    int fistPosition = mCityLit.getFirstVisiblePosition();
                    //最后一个可见的position
                    int lastPosition = mCityLit.getLastVisiblePosition();
                    if (position < fistPosition) {
                        mCityLit.smoothScrollToPosition(position);
                    } else {
                        // Scrolling to a target below adds the visible span minus 2, so the target
                        // settles near the top. With rows 0 to 9 visible and a target of 20, it
                        // scrolls to 27.
                        mCityLit.smoothScrollToPosition(position + lastPosition - fistPosition - 2);
                    }
                } else {
                    // Jumps there without animation.
                    mCityLit.setSelectionFromTop(position, 0);
                }
            }

        }
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            // Hides the letter overlay whenever this runnable runs.
            overlay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        // Stops location whenever the activity leaves the foreground. The next icon tap builds a
        // new client.
        stopListener();
        super.onPause();
    }

    private void stopListener() {
        // Only a started client is stopped and dropped. Setting it to null makes the next
        // initLocation build a fresh one, and a client that was never started is left as it is.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }
}
