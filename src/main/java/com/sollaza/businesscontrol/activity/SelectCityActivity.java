/*
 * Shows a city picker read from a local SQLite file, grouped into letter sections under a grid of
 * hot cities, with a letter bar that scrolls to a section. initData opens the database, loads the
 * rows into mDataBases and mAlphaIndexer, closes it, and then groups the rows into
 * mCityBeanListBeen for the adapter. onLetterClick walks those same groups to find a scroll
 * position, and tapping a city shows its name in a toast.
 */
package com.sollaza.businesscontrol.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.selectcity.LetterView;
import com.sollaza.businesscontrol.appwidget.selectcity.PinnedHeaderListView;
import com.sollaza.businesscontrol.appwidget.selectcity.SelectCityAdapter;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.CityBeanListBean;
import com.sollaza.businesscontrol.db.CityHeadViewAdapter;
import com.sollaza.businesscontrol.db.DBManager;
import com.sollaza.businesscontrol.util.LogUtils;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:选择城市界面
 */

public class SelectCityActivity extends NewBaseActivity implements LetterView.OnLetterClickListener,SelectCityAdapter.OnCityItemClickListener {
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.listview)
    PinnedHeaderListView mListView;
    @BindView(R.id.letterview)
    LetterView mLetterView;
    private SelectCityAdapter mAdapter;
    /**
     * Section order of the list, 23 entries. A city whose first char matches none of them is left
     * out of the grouped list.
     */
    private final String[] SECTIONS = { "#", "A", "B", "C", "D", "E", "F", "G","H", "J", "K", "L","M","N", "P", "Q","R","S","T","W","X","Y","Z" };
    /**
     * For each first char, the type of the last row read with that char.
     */
    private Map<String, Integer> mIndexDatas; // 首字母对应的类型
    /**
     * For each first char, the row index of its first city in query order; onLetterClick only
     * checks whether a letter has an entry.
     */
    private Map<String, Integer> mAlphaIndexer;
    private SQLiteDatabase database;
    private List<CityBean> mDataBases;
    private List<CityBeanListBean> mCityBeanListBeen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        // Fills the @BindView fields, so it must run before any of them is used.
        ButterKnife.bind(this);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_close_28,0,0,0);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mLetterView.setOnLetterClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.select_city_title));
        mTvRight.setVisibility(View.GONE);
        DBManager dbManager = new DBManager(this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        // Opened directly at DB_PATH and closed right after getCityNames; everything after that
        // works on the rows held in memory.
        database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/ascdb.db", null, SQLiteDatabase.OPEN_READWRITE);
        getCityNames();
        database.close();
        // Must come after getCityNames, because the grouping reads mDataBases.
        setPinnedHeaderListView();
    }

    /**
     * Reads every city row in first-char order. A column is read only when it exists, so a missing
     * column leaves that bean field at its default. Example: rows with first chars A, A, B give
     * mAlphaIndexer A→0 and B→2.
     */
    private List<CityBean> getCityNames() {
        mIndexDatas = new HashMap<String, Integer>();
        mAlphaIndexer = new HashMap<String, Integer>();
        mDataBases = new ArrayList<CityBean>();
        String sql = "SELECT * FROM city ORDER BY cityfirstchar";
        Cursor cursor = database.rawQuery(sql, null);
        for (int i =0;i <cursor.getCount();i++){
            cursor.moveToPosition(i);
            CityBean cityBean = new CityBean();
            int id = cursor.getColumnIndex("id");
            if (id != -1){
                cityBean.setCityId(cursor.getString(id));
            }
            int cityname = cursor.getColumnIndex("cityname");
            if (cityname != -1){
                cityBean.setCityName(cursor.getString(cityname));
            }
            int cityshortname = cursor.getColumnIndex("cityshortname");
            if (cityshortname != -1){
                cityBean.setCityShortName(cursor.getString(cityshortname));
            }
            String path = "";
            int cityfirstchar = cursor.getColumnIndex("cityfirstchar");
            if (cityfirstchar != -1){
                path = cursor.getString(cityfirstchar);
                cityBean.setCityFirstChar(cursor.getString(cityfirstchar));
            }
            int typeDate = 0;
            int type = cursor.getColumnIndex("type");
            if (type != -1){
                typeDate = cursor.getInt(type);
                cityBean.setType(typeDate);
            }
            int itemcount = cursor.getColumnIndex("itemcount");
            if (itemcount != -1){
                cityBean.setItemTypeCount(cursor.getInt(itemcount));
            }
            // Overwritten on every row, so the last type seen for a char wins, while the first-row
            // index is stored only once.
            mIndexDatas.put(path, typeDate);
            if (mAlphaIndexer.get(path) == null){
                mAlphaIndexer.put(path, i);
            }
            mDataBases.add(cityBean);
        }
        for (Map.Entry<String, Integer> entry : mIndexDatas.entrySet()) {
            String key = entry.getKey();
            Integer integer = entry.getValue();
            LogUtils.e("path",key + "---111----" + integer);

        }
        cursor.close();
        return mDataBases;
    }

    /**
     * The hot-city grid is added as a header before setAdapter. That header shifts the list
     * positions, which onLetterClick counts through getHeaderViewsCount.
     */
    private void setPinnedHeaderListView() {
        mAdapter = new SelectCityAdapter(this,setListDatas());
        mAdapter.setOnCityItemClickListener(this);
        View view = View.inflate(mContext, R.layout.fragment_district,null);
        CityHeadViewAdapter hotAdapter = new CityHeadViewAdapter(this);
        GridView hotGridView = (GridView) view.findViewById(R.id.city_hot);
        hotGridView.setAdapter(hotAdapter);
        mListView.addHeaderView(view);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Scans all cities once per section and adds only non-empty sections, in SECTIONS order. Each
     * section keeps its index in SECTIONS and the type and first char of its last matching city.
     */
    private List<CityBeanListBean> setListDatas() {
        mCityBeanListBeen = new ArrayList<>();
        for (int i = 0 ; i < SECTIONS.length ; i++) {
            ArrayList<CityBean> listHeaders = new ArrayList<>();
            CityBeanListBean cityBeanListBean = new CityBeanListBean();
            for (CityBean cityBean : mDataBases) {
                if (SECTIONS[i].equals(cityBean.getCityFirstChar())) {
                    listHeaders.add(cityBean);
                    cityBeanListBean.setTypeCount(cityBean.getType());
                    cityBeanListBean.setFristchar(cityBean.getCityFirstChar());
                }
            }
            if (listHeaders.size() > 0) {
                cityBeanListBean.setPosition(i);
                cityBeanListBean.setCityBeanList(listHeaders);
                mCityBeanListBeen.add(cityBeanListBean);
            }
        }
        return mCityBeanListBeen;
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onLetterClick(String letter) {
        // The list position counts the header view and, per section before the letter, its
        // header row and its cities. A letter with no cities does nothing.
        int pos = mListView.getHeaderViewsCount();
        for (CityBeanListBean section : mCityBeanListBeen) {
            if (letter.equals(section.getFristchar())) {
                break;
            }
            pos += 1 + section.getCityBeanList().size();
        }
        if (mAlphaIndexer.get(letter) == null) {
            return;
        }
        // A target above the visible range scrolls straight to pos. Otherwise the scroll aims past
        // pos by the visible span minus two, so that pos lands near the top. Example: visible
        // 10–20 and pos 30 scrolls toward 38.
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (pos<firstVisiblePosition){
            mListView.smoothScrollToPosition(pos);
        }else {
            mListView.smoothScrollToPosition(pos+lastVisiblePosition-firstVisiblePosition-2);
        }
    }

    @Override
    public void onCityItemClick(String city) {
        ToastUtil.showToast(city,mContext);
    }
}
