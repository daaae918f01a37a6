/*
 * Lets the user pick a city from a local SQLite database, and then a county under it, and returns
 * the choice to the calling screen as an activity result with code 300. onCreate builds the title
 * bar and opens the database. It fills an alphabetised city list whose header holds the location
 * row, hot-city grid, county grid and search panel, then applies the city passed in as
 * cityCurrentName. Each way of picking a city reloads the county grid through setGridViewData;
 * picking a county, or picking a city without counties from the list or location row, fills the
 * shared result intent and closes. A Baidu LocationClient, started once permissions are granted,
 * writes the located city into the location row and preferences.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.CountyAdapter;
import com.sollaza.businesscontrol.adpter.FindCityAdapter;
import com.sollaza.businesscontrol.appwidget.MyGridView;
import com.sollaza.businesscontrol.appwidget.MyLetterListView;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.CityHotBean;
import com.sollaza.businesscontrol.db.CityHeadViewAdapter;
import com.sollaza.businesscontrol.db.DBManager;
import com.sollaza.businesscontrol.pinnedsectionlistview.PinnedSectionListView;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 银行列表定位搜索
 */
public class BankLocationListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to every setResult call in this class, so a caller checking the result sees 300.
     */
    private final int RESULT_CODE = 300;
    private TextView mTvLeft, mTvCenter, mTvRight;
    /**
     * Every row of the City table, ordered by first letter; search and location clicks match names
     * against it.
     */
    private ArrayList<CityBean> mCityNames;
    private PinnedSectionListView mCityLit;
    private LinearLayout linerar;
    //搜索城市
    private GridView gvTerminal;//区县网格
    /**
     * Counties of the city last passed to setGridViewData; an empty list lets a city be returned
     * directly, otherwise a county must be chosen first.
     */
    private List<CityBean> mHotList;//区县列表
    private CountyAdapter mCountyAdapter;
    private TextView mCurrentCity;
    private CheckBox mCurrentCheckBox;
    /**
     * 搜索框的控件
     */
    private EditText mFindEditText;//搜索框
    private TextView mTvFindCancel;//取消
    private MyListView mFindListView;
    private LinearLayout mFindCityNameView;
    private LinearLayout findLinearLayout;
    /**
     * Shared result intent created in initDB; extras put by different clicks build up in it until
     * setResult is called.
     */
    private Intent intent;
    /**
     * Opened in initDB and closed in onDestroy; every query in this class runs on it.
     */
    private SQLiteDatabase database;//数据库
    private List<String> mFindCityNameList;//输入获取的列表
    private BaseAdapter adapter;
    //定位城市
    private TextView mCityLocation;
    private ImageView mImageLocation;
    private MyGridView mGridView;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Trimmed city name from the last location callback; null until a location arrives.
     */
    private String location;
    /**
     * Reassigned by each search query, so after a search it is the same list as mFindCityNameList.
     */
    ArrayList<String> linked = new ArrayList<String>();//城市列表字符串

    private MyLetterListView letterListView; // A-Z listview
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Indexed by list position; only positions where a new first letter begins get a non-null
     * entry.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private OverlayThread overlayThread; // 显示首字母对话框
    private TextView overlay; // 对话框首字母textview
    private boolean flag;
    private String loc = null;
    /**
     * City whose counties are shown, set by setGridViewData and sent back as the cityName extra.
     */
    private String mCityName = "";
    /**
     * Id to return; empty means no county has been picked for a city that has counties, which
     * blocks leaving by back or the title button.
     */
    private String mCityId = "";
    /**
     * County part of the current choice, highlighted in the county grid through
     * CountyAdapter.setPosition.
     */
    private String mCityChildName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_banklocationlist);
        // Created here but started only in initLocation, once permissions pass; stopListener may
        // drop it later.
        mLocationClient = new LocationClient(this);

        // Order matters: initDB builds the header with the county grid and mCurrentCity that
        // initData writes to, and initListener needs the title views found by initView.
        initView();
        initDB();
        initListener();
        initData();
        // Read after initData because setGridViewData resets mCityId to ""; reading it last keeps
        // the caller's id, so back can leave without a new choice.
        mCityId = getIntent().getStringExtra("cityId");
        Util.settingActivity.add(this);
    }

    /**
     * 数据库部分
     */
    private void initDB() {
        intent = new Intent();
        DBManager dbManager = new DBManager(this);
        // DBManager opens and closes the database once before the direct open below;
        // SQLiteDatabase.openDatabase throws if ascdb.db under DBManager.DB_PATH cannot be opened.
        dbManager.openDateBase();
        dbManager.closeDatabase();
        database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/ascdb.db", null, SQLiteDatabase.OPEN_READWRITE);
        //设置数据
        mCityNames = getCityNames();
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        mCityLit = (PinnedSectionListView) findViewById(R.id.city_list);
        mCityLit.setRight(Util.px2di(this, 40));
        mCityLit.setMinimumHeight(Util.px2di(this, 64));
        // Added before setAdapter below; older ListView versions refuse addHeaderView once an
        // adapter is set.
        mCityLit.addHeaderView(getHeadView());
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Replaced again by the ListAdapter constructor, which fills it.
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();
        // The overlay window added here is removed in onDestroy.
        initOverlay();
        setAdapter(mCityNames);
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
    }

    /**
     * 热门城市部分
     */
    private View getHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_bank_hot, null);
        CityHeadViewAdapter hotAdapter = new CityHeadViewAdapter(this);
        mGridView = (MyGridView) headView.findViewById(R.id.city_hot);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCityLocation = (TextView) headView.findViewById(R.id.city_location);
        mImageLocation = (ImageView) headView.findViewById(R.id.img_city_location);
        mCurrentCity = (TextView) headView.findViewById(R.id.currentCity);
        mCurrentCheckBox = (CheckBox) headView.findViewById(R.id.currentCityCheckBox);
        // These search views belong to the activity layout, not the header, so they are found
        // through the activity; the other views come from headView.
        linerar = (LinearLayout) findViewById(R.id.liner_find);
        mFindCityNameView = (LinearLayout) findViewById(R.id.linear_findcityname);
        mTvFindCancel = (TextView) findViewById(R.id.tv_find_cancel);
        mFindEditText = (EditText) findViewById(R.id.act_find_city);
        mFindListView = (MyListView) findViewById(R.id.find_citylistview);
        gvTerminal = (GridView) headView.findViewById(R.id.gv_terminal);
        gvTerminal.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mCurrentCheckBox.setOnClickListener(this);
        mImageLocation.setOnClickListener(this);
        // A tap on a county completes the choice and closes the screen.
        gvTerminal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mHotList, the list CountyAdapter was built from in
                // setGridViewData.
                mCityId = mHotList.get(position).getCityId();
                mCityChildName = mHotList.get(position).getCityName();
                mCurrentCity.setText(mContext.getString(R.string.select_city) + mCityName + mCityChildName);
                mCountyAdapter.setPosition(mCityChildName);
                mCountyAdapter.notifyDataSetChanged();
                intent.putExtra("cityId", mCityId);
                // Joined by one space, the form initData splits; city A and county B give "A B",
                // while the label above shows "AB".
                intent.putExtra("cityName", mCityName + " " + mCityChildName);
                intent.putExtra("position", position);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });

        /**
         * 搜索城市部分
         */
        findLinearLayout = (LinearLayout) headView.findViewById(R.id.find_linearLayout);
        //搜索城市控件
        mFindEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches a prefix of either the full name or the short name; typing "ab" binds
                // "ab%" to both placeholders, and getCityNames keeps only the first column,
                // cityname.
                String sql = "select c.cityname,cityshortname from City c WHERE c.cityname liKE ? OR C.[cityshortname] like ?";
                String pattern = s.toString() + "%";
                mFindCityNameList = getCityNames(sql, new String[]{pattern, pattern});
                FindCityAdapter adapter = new FindCityAdapter(mFindCityNameList, BankLocationListActivity.this);
                // Empty text clears the results and brings back the city list and the header's
                // search bar; any other text swaps the city list for the result list, even when
                // nothing matches.
                if (mFindCityNameList != null && s.length() == 0) {
                    mFindCityNameList.clear();
                    mFindListView.setVisibility(View.GONE);
                    findLinearLayout.setVisibility(View.VISIBLE);
                    mCityLit.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    mFindListView.setVisibility(View.VISIBLE);
                    mCityLit.setVisibility(View.GONE);
                    findLinearLayout.setVisibility(View.GONE);
                    // A new FindCityAdapter is built on each keystroke and attached here.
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
                // position indexes mFindCityNameList from the latest keystroke.
                String findCityName = mFindCityNameList.get(position);
                mCurrentCity.setText(mContext.getString(R.string.select_city) + findCityName);
                setGridViewData(findCityName);
                // The city and textName extras are added only when the chosen name equals a city
                // in mCityNames; no result is set here, so the screen stays open for a county
                // choice.
                for (int i = 0; i < mCityNames.size(); i++) {
                    if (mCityNames.get(i).getCityName().equals(findCityName)) {
                        intent.putExtra("city", findCityName);
                        intent.putExtra("textName", mContext.getString(R.string.county));
                        break;
                    }
                }
                // Clearing the text fires onTextChanged with empty text, which restores the city
                // list; the lines below also close the search panel and reopen the search bar.
                mFindEditText.setText("");
                linerar.setVisibility(View.VISIBLE);
                mFindCityNameView.setVisibility(View.GONE);
                mFindListView.setVisibility(View.GONE);
                findLinearLayout.setVisibility(View.VISIBLE);
                mCityLit.setVisibility(View.VISIBLE);
                hideSoftInputView();
            }
        });

        mCityLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the match loop, so mCityName below already holds the located name.
                setGridViewData(mCityLocation.getText().toString());
                mCurrentCity.setText(mContext.getString(R.string.select_city) + mCityLocation.getText().toString());
                boolean noCity = false;
                // The located name must equal a cityname exactly. noCity becomes true when it
                // does, and only then is a result set (and, as for a tapped city, the screen closes
                // when the city has no counties); otherwise the dialog appears.
                for (int i = 0; i < mCityNames.size(); i++) {
                    if (mCityNames.get(i).getCityName().equals(mCityLocation.getText().toString())) {
                        noCity = true;
                        mCityId = mCityNames.get(i).getCityId();
                        intent.putExtra("cityId", mCityId);
                        intent.putExtra("cityName", mCityName);
                        break;
                    }
                }
                if (noCity) {
                    setResult(RESULT_CODE, intent);
                    if (mHotList.size() == 0) {
                        finish();
                    } else {
                        // Clearing the id forces a county choice, since back and the title button
                        // refuse to leave with an empty id while counties exist.
                        mCityId = "";
                    }
                } else {
                    // Also reached while the row still shows a status text, such as the one set
                    // after a denied permission, since that text names no city.
                    getDialog();
                }
            }
        });
        // Items are CityHotBean; a tap only relabels and reloads the counties, and sets no result.
        mGridView.setAdapter(hotAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentCity.setText(mContext.getString(R.string.select_city) + ((CityHotBean) hotAdapter.getItem(position)).getHotName());
                setGridViewData(((CityHotBean) hotAdapter.getItem(position)).getHotName());
            }
        });
        //设置点击事件
        setPopupWindosListener();
        return headView;
    }

    /**
     * 设置弹出窗口监听器
     */
    public void setPopupWindosListener() {
        // Emptying the text also restores the list through the text watcher; the bar is shown
        // again and the panel closed.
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

        // Tapping the bar hides it, keeping its space as INVISIBLE, and opens the search panel.
        linerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linerar.setVisibility(View.INVISIBLE);
                mFindCityNameView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 定位城市未开通的时候
     */
    public void getDialog() {
        // Shown when the located city matches no row; its one button only dismisses it.
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeColor); // 自定义对话框
        View view = View.inflate(this, R.layout.dialog_nocity, null);
        Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
        dialog.setContentView(view);
        dialog.show();
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 关闭dialog
            }
        });
    }

    /**
     * 查询城市下属的区县
     */
    public List<CityBean> getHotCityName(String cityName) {
        // rawQuery rejects null bind arguments, so a null name is queried as an empty string.
        if (cityName == null) {
            cityName = "";
        }
        // Assigns the field as well as returning it, so mHotList.size() checks elsewhere see the
        // counties of the last city queried.
        mHotList = new ArrayList<>();
        String sql = "select cy.* from City c inner join County cy on c.id = cy.cityid where c.cityname=?";
        Cursor cursor = database.rawQuery(sql, new String[]{cityName});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityBean cityBean = new CityBean();
            // The first two County columns are read as id and name, so that table's column order
            // matters.
            cityBean.setCityId(cursor.getString(0));
            cityBean.setCityName(cursor.getString(1));
            mHotList.add(cityBean);
        }
        cursor.close();
        return mHotList;
    }


    /**
     * 按搜索语句查询城市名称
     */
    private List<String> getCityNames(String sql, String[] selectionArgs) {
        // Each call builds a new list, so a list given to an earlier adapter is not changed by
        // later searches.
        linked = new ArrayList<String>();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String string = cursor.getString(0);
            linked.add(string);
        }
        cursor.close();
        return linked;
    }

    /**
     * 把中文城市转换为带拼音首字母的CityBean，以供进行排序等操作
     */
    private ArrayList<CityBean> getCityNames() {
        ArrayList<CityBean> names = new ArrayList<>();
        // Ordering by cityfirstchar keeps cities with the same first letter together, which
        // ListAdapter needs to show one letter heading per group.
        String sql = "SELECT * FROM city ORDER BY cityfirstchar";
        // 查询得到城市名称和拼音
        Cursor cursor = database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityBean cityBean = new CityBean();
            // Columns are read by position: id, name, short name, first letter, type.
            cityBean.setCityId(cursor.getString(0));
            cityBean.setCityName(cursor.getString(1));
            cityBean.setCityShortName(cursor.getString(2));
            cityBean.setCityFirstChar(cursor.getString(3));
            cityBean.setType(cursor.getInt(4));
            names.add(cityBean);
        }
        cursor.close();
        return names;
    }

    private void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
    }

    private void initData() {
        mTvLeft.setText("");
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_left_18_32, 0, 0, 0);
        mTvCenter.setText(mContext.getString(R.string.bank_location));
        mTvRight.setVisibility(View.GONE);
        // Expects "city county" with one space, or a lone city name; "A B" loads A's counties,
        // highlights B and labels "AB". getStringExtra gives null when the extra is absent, and
        // trim would then throw.
        String cityCurrentName = getIntent().getStringExtra("cityCurrentName").trim();
        if (!TextUtils.isEmpty(cityCurrentName) && cityCurrentName.contains(" ")) {
            mCityName = cityCurrentName.split(" ")[0];
            mCityChildName = cityCurrentName.split(" ")[1];
            setGridViewData(mCityName);
            mCurrentCity.setText(mContext.getString(R.string.select_city) + cityCurrentName.replace(" ", ""));
            mCountyAdapter.setPosition(mCityChildName);
            mCountyAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(cityCurrentName) && !cityCurrentName.contains(" ")) {
            mCurrentCity.setText(mContext.getString(R.string.select_city) + cityCurrentName);
            setGridViewData(cityCurrentName);
        } else if (location != null && "null".equals(location)) {
            mCurrentCity.setText(mContext.getString(R.string.select_city) + location);
            setGridViewData(location);
        } else {
            // Otherwise the counties of the default city string are loaded, with no label set.
            setGridViewData(mContext.getString(R.string.shanghai));
        }
        // Stops only a client that is already started; see stopListener.
        stopListener();
    }

    /**
     * 设置gridView
     */
    private void setGridViewData(String cityName) {
        // Choosing a city clears mCityId, so a county picked earlier is dropped until a new one is
        // tapped.
        mCityName = cityName;
        mCityId = "";
        mHotList = getHotCityName(cityName);
        // A new adapter is made on every call, so highlighting through setPosition must come after
        // this call, as in initData.
        mCountyAdapter = new CountyAdapter(mHotList, BankLocationListActivity.this);
        gvTerminal.setAdapter(mCountyAdapter);
        mCountyAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Same rule as onBackPressed: a city without counties is returned as is; with
                // counties the screen closes only once mCityId is set, and then without setting a
                // new result here; otherwise a toast asks for a county.
                if (mHotList.size() == 0) {
                    intent.putExtra("cityId", mCityId);
                    intent.putExtra("cityName", mCityName);
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(mCityId)) {
                        finish();
                    } else {
                        Util.toastShow(mContext.getString(R.string.select_county), mContext);
                    }
                }
                break;
            case R.id.img_city_location:
                // The spin's start triggers the permission check and, when granted, a new location
                // request.
                setAnimation();
                break;
            case R.id.currentCityCheckBox:
                // Shows or hides the county grid.
                getGridViewData();
                break;
            default:
                break;
        }
    }

    /**
     * 定位动画
     */
    private void setAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.city_location_rotate);
        //设置旋转速度一致
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        anim.setInterpolator(mLinearInterpolator);
        //解决图片旋转后还原问题
        anim.setFillBefore(true);
        mImageLocation.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Each spin reruns the permission check, which starts location when all
                // permissions are granted.
                getPersimmions();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    //展开或收起区县网格
    private void getGridViewData() {
        // CompoundButton toggles before calling its click listener, so isChecked is the new state:
        // checked shows the grid with the up arrow.
        if (mCurrentCheckBox.isChecked()) {
            mCurrentCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_arrowup, 0);
            gvTerminal.setVisibility(View.VISIBLE);
        } else {
            mCurrentCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_arrow, 0);
            gvTerminal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title back button: a city with counties cannot be left until a county id is
        // set.
        if (mHotList.size() == 0) {
            intent.putExtra("cityId", mCityId);
            intent.putExtra("cityName", mCityName);
            setResult(RESULT_CODE, intent);
            super.onBackPressed();
        } else {
            if (!TextUtils.isEmpty(mCityId)) {
                super.onBackPressed();
            } else {
                Util.toastShow(mContext.getString(R.string.select_county), mContext);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when no client exists, such as after stopListener dropped it in onPause.
        if (mLocationClient == null) {
            getPersimmions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen leaves the foreground.
        stopListener();
    }

    @Override
    protected void onDestroy() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        // Closed after the overlay window added in initOverlay has been removed.
        database.close();
        super.onDestroy();
    }

    /**
     * 检查并申请定位所需权限
     */
    private void getPersimmions() {
        // Below Android M permissions are granted at install, so location starts straight away;
        // from M on all five must be granted, else only the missing ones are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            int check1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int check2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int check3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int check4 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int check5 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if ((check4 == PackageManager.PERMISSION_GRANTED && check5 == PackageManager.PERMISSION_GRANTED)
                    && check1 == PackageManager.PERMISSION_GRANTED && check2 == PackageManager.PERMISSION_GRANTED && check3 == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                if (check1 != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (check2 != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (check3 != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (check4 != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (check5 != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (permissions.size() > 0) {
                    // 101 is the request code matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 101);
                }
            }

        } else {
            initLocation();
        }
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Judged from the first entry alone, which is the first permission placed in the
                // request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCityLocation.setText(mContext.getString(R.string.restart_update));
                    initLocation();
                } else {
                    // The failure text is stored under the same key the location callback uses for
                    // the city name.
                    mCityLocation.setText(getString(R.string.location_error_2));
                    SharePreferenceUtil.setString(mContext, "locationCityName", getString(R.string.location_error_2));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取当前的权限
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so location restarts each time the screen returns with permissions
        // granted.
        getPersimmions();
    }


    /**
     * 停止定位
     */
    private void stopListener() {
        // Stops only a started client and then drops it, so the next initLocation builds a new
        // one; a created but unstarted client is left as is.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 绑定数据
     *
     * @param list
     */
    private void setAdapter(List<CityBean> list) {
        // A null list leaves the city list without an adapter.
        if (list != null) {
            adapter = new ListAdapter(this, list);
            mCityLit.setAdapter(adapter);
        }
    }

    /**
     * One row per city, with a letter heading on the first row of each first-letter group; the
     * constructor refills the activity's alphaIndexer and sections as a side effect.
     */
    private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private LayoutInflater inflater;
        private List<CityBean> list;

        public ListAdapter(Context context, List<CityBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            alphaIndexer = new HashMap<String, Integer>();
            // "#", "$" and "*" map to position 0, so those index entries scroll to the top.
            alphaIndexer.put("#", 0);
            alphaIndexer.put("$", 0);
            alphaIndexer.put("*", 0);
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(i).getCityFirstChar();
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getCityFirstChar() : " ";
                // A heading starts wherever the letter changes; first letters A, A, B give A to 0
                // and B to 2, with sections[1] left null.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
            String currentStr = this.list.get(position)
                    .getCityFirstChar();
            String previewStr = (position - 1) >= 0 ? this.list.get(position - 1)
                    .getCityFirstChar() : " ";
            // Same letter-change rule as the constructor, so headings appear exactly at the
            // alphaIndexer positions.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Only type 1 counts as pinned; getItemViewType below gives 0 for every row.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @SuppressLint("NewApi")
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no city, other than "#", "$" and "*", are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                Integer integer = alphaIndexer.get("#");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Honeycomb and later scroll over 300 ms so the group's first row lands at the
                    // top.
                    mCityLit.smoothScrollToPositionFromTop(position, 0, 300);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    //取当前可见的首尾位置
                    int first = mCityLit.getFirstVisiblePosition();
                    int last = mCityLit.getLastVisiblePosition();
                    if (position < first) {
                        // Here smoothScrollToPosition only brings a row into view, so scrolling
                        // down aims one visible span further to leave the row near the top; first
                        // 10, last 20 and position 30 scroll to 38.
                        mCityLit.smoothScrollToPosition(position);
                    } else {
                        mCityLit.smoothScrollToPosition(position + last
                                - first - 2);
                    }
                } else {
                    // Oldest versions jump without animation.
                    mCityLit.setSelectionFromTop(position, 0);
                }
            }
        }

    }

    /**
     * 初始化弹窗布局
     */
    private void initOverlay() {
        // Added as its own window that is neither touchable nor focusable, so touches reach the
        // activity; it starts invisible.
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            // Hides the letter overlay when run.
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        if (mLocationClient == null) {
            // Rebuilt with the application context when stopListener has dropped the client.
            mLocationClient = new LocationClient(getApplicationContext());
        }
        // Registers myListener again on every call.
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        // With a 3000 ms span, callbacks repeat about every three seconds until stopListener runs.
        option.setScanSpan(3000); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.disableCache(false);//启用缓存定位
        option.setPriority(2); //设置定位优先级
        mLocationClient.setLocOption(option);
        mLocationClient.requestLocation();
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation loc) {
            if (loc != null) {
                StringBuffer sb = new StringBuffer(128);
                // StringBuffer.append of a null city adds the text "null", hence the check below;
                // no city stores "" in preferences and leaves the row's text unchanged.
                sb.append(loc.getCity());
                location = sb.toString().trim();
                if (!TextUtils.isEmpty(location) && !location.equals("null")) {
                    mCityLocation.setText(location);
                    SharePreferenceUtil.setString(mContext, "locationCityName", location);
                } else {
                    SharePreferenceUtil.setString(mContext, "locationCityName", "");
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poi) {
        }
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // With a header present, getAdapter returns the wrapping adapter whose getItem
            // accounts for the header, so pos maps to the tapped city.
            CityBean cityBean = (CityBean) mCityLit.getAdapter().getItem(pos);
            setGridViewData(cityBean.getCityName());
            mCurrentCity.setText(mContext.getString(R.string.select_city) + cityBean.getCityName());
            // A city without counties is returned at once; otherwise the id is cleared and a
            // county must be tapped.
            if (mHotList.size() == 0) {
                mCityId = cityBean.getCityId();
                intent.putExtra("cityId", mCityId);
                intent.putExtra("cityName", mCityName);
                setResult(RESULT_CODE, intent);
                finish();
            } else {
                mCityId = "";
            }
            // Scrolls back to the header so the new county grid is visible.
            mCityLit.setSelection(0);
        }
    }

}
