/*
 * Lets the user pick one terminal from a server-side list filtered by search text, district and
 * terminal type, and returns the pick to the calling screen. initData reads the starting search
 * text, city and district list from the launching intent and loads page 0. The search button, both
 * tab popups and pull-down all reload from page 0, while pull-up asks for the next page.
 * getServerData always sends the current regionId, name and type together, so changing one filter
 * keeps the others. Results reach the list through mHandler, which either replaces the rows and
 * adapter or appends a page, then stops the refresh indicator.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MyBaseAdapter;
import com.sollaza.businesscontrol.adpter.SelectTerminalListAdapter;
import com.sollaza.businesscontrol.adpter.SelectTerminalTabGridViewAdapter;
import com.sollaza.businesscontrol.adpter.TypeTabSortAdapter;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.SelectTerminalListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for popup dismissal, pull-to-refresh and row taps, while view clicks
 * are routed to processClick.
 */
public class SelectTerminalActivity extends NewBaseActivity
        implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    EditText mEtCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.districts_checkbox)
    CheckBox mDistrictsCheckbox;
    @BindView(R.id.select_terminal_ll_districts)
    LinearLayout mSelectTerminalLlDistricts;
    @BindView(R.id.terminal_type)
    CheckBox mTerminalType;
    @BindView(R.id.select_terminal_ll_type)
    LinearLayout mSelectTerminalLlType;
    @BindView(R.id.select_terminal_tab_line)
    View mTabLine;
    @BindView(R.id.select_terminal_listview)
    PullToRefreshListView mSelectTerminalListview;
    /**
     * Page most recently requested: set to 0 on every reload and raised by one for each pull-up.
     */
    private int mPageNumber;
    private ArrayList<String> mTabTypeLists;
    private ArrayList<CityBean> mLocationNameLists;
    private PopupWindow mPopupWindow;
    /**
     * Index of the chosen entry in mTabTypeLists, or -1 until one is chosen; passed to the new
     * adapter's setPosition each time the type popup is rebuilt.
     */
    private int mTypePosition = -1;
    /**
     * Index of the chosen district in mLocationNameLists, or -1 until one is chosen; passed to the
     * grid adapter each time the district popup is rebuilt.
     */
    private int mDistrictPosition = -1;
    /**
     * Sent as regionId. It is set from the intent's CityBean when one is present, and later from a
     * district pick.
     */
    private String mCityId = "";
    private String mCityName = "";
    private String mSearchInfo;
    private List<SelectTerminalListBean.ListBean> mSelectListDatas;
    private SelectTerminalListAdapter mSelectTerminalListAdapter;
    /**
     * Value sent as type. It changes only when a type tab entry is chosen, which maps the tab
     * label to the server string.
     */
    private String mType = "";
    /**
     * Message codes that mHandler tells apart: the first replaces the rows, the second appends a
     * page.
     */
    private int mResponseCode = UiUtils.RESPONSE_CODE;
    private int mResponseUpdateCode = UiUtils.RESPONSE_UPDATE_CODE;
    /**
     * A single result Intent is reused for the extras handed back through setResult.
     */
    private Intent intent = new Intent();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_terminal;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mSelectTerminalLlDistricts.setOnClickListener(this);
        mSelectTerminalLlType.setOnClickListener(this);
        UiUtils.refresh(mSelectTerminalListview);
        mSelectTerminalListview.setOnRefreshListener(this);
        // Row taps come from the inner ListView, whose positions onItemClick offsets by one.
        mSelectTerminalListview.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The district choices in the grid popup come from the caller, not from the server.
        mLocationNameLists = getIntent().getParcelableArrayListExtra("mLocationCityName");
        CityBean cityBean = getIntent().getParcelableExtra("cityId");
        mSearchInfo = getIntent().getStringExtra("searchInfo");
        mEtCenter.setText(UiUtils.getText(mSearchInfo));
        // Places the cursor after the prefilled search text.
        mEtCenter.setSelection(UiUtils.getText(mSearchInfo).length());
        if (cityBean != null) {
            mCityId = cityBean.getCityId();
            mCityName = cityBean.getCityName();
        }
        mTabTypeLists = new ArrayList<>();
        mTabTypeLists.add(mContext.getString(R.string.single_terminal));
        mTabTypeLists.add(mContext.getString(R.string.chain_terminal));
        getServerData(false);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                hideSoftInputView();
                // An empty search box only shows a hint and sends no request. Otherwise the new
                // text replaces mSearchInfo and the list reloads from page 0.
                if (TextUtils.isEmpty(UiUtils.getText(mEtCenter))) {
                    ToastUtil.showToast(mContext, getString(R.string.search_msg));
                } else {
                    mSearchInfo = UiUtils.getText(mEtCenter);
                    getServerData(false);
                }
                break;
            case R.id.select_terminal_ll_districts:
                setTabDistricts(showPopupWindow(R.layout.terminal_item));
                break;
            case R.id.select_terminal_ll_type:
                setTabType(showPopupWindow(R.layout.type_tab_sort));
                break;
            // Taps on a popup's outer layout close it. These listeners are set in setTabType and
            // setTabDistricts, so mPopupWindow is the window that was just shown.
            case R.id.main_ll_view:
            case R.id.linear_main_sort:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of the data index, so position 1 maps to
        // mSelectListDatas index 0. When a row has no county, its city is returned as the district
        // instead.
        String county = mSelectListDatas.get(position - 1).getCounty();
        if (TextUtils.isEmpty(county)) {
            county = mSelectListDatas.get(position - 1).getCity();
        }
        String name = mSelectListDatas.get(position - 1).getName();
        String regionId = mSelectListDatas.get(position - 1).getRegionId();
        String type = mSelectListDatas.get(position - 1).getType();
        intent.putExtra("terminalName", name);
        intent.putExtra("districtsName", county);
        intent.putExtra("districtsId", regionId);
        intent.putExtra("terminalType", type);
        // Result code 200 carries the four extras back to the launching screen.
        setResult(200, intent);
        finish();
    }

    /**
     * Binds the adapter to the view first, then hands it the remembered selection index.
     */
    private void initAdapter(MyBaseAdapter<?> adapter, AbsListView mTabListView, int position) {
        mTabListView.setAdapter(adapter);
        adapter.setPosition(position);
    }

    // 点击类型标签，在弹窗中显示终端类型列表
    private void setTabType(View view) {
        // The two tab checkboxes show which popup is open: opening one toggles its own box and
        // clears the other.
        mTerminalType.toggle();
        mDistrictsCheckbox.setChecked(false);
        ListView mTabListView = (ListView) view.findViewById(R.id.type_tab_sort_listview);
        LinearLayout layoutTypeMainView = (LinearLayout) view.findViewById(R.id.linear_main_sort);
        layoutTypeMainView.setOnClickListener(this);
        // A new adapter and new popup content are built on each open, so the saved mTypePosition
        // is what carries the choice from one open to the next.
        final TypeTabSortAdapter typeTabSortAdapter =
                new TypeTabSortAdapter(mTabTypeLists, mContext);
        initAdapter(typeTabSortAdapter, mTabListView, mTypePosition);
        mTabListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeOnItemClick(typeTabSortAdapter, position);
            }
        });
    }

    // 点击地区标签，在弹窗中显示地区网格
    private void setTabDistricts(View view) {
        mDistrictsCheckbox.toggle();
        mTerminalType.setChecked(false);
        GridView gvTerminal = (GridView) view.findViewById(R.id.gv_terminal);
        LinearLayout layoutMainView = (LinearLayout) view.findViewById(R.id.main_ll_view);
        layoutMainView.setOnClickListener(this);
        // A transparent selector stops the grid from drawing its default pressed highlight.
        gvTerminal.setSelector(new ColorDrawable(0));
        final SelectTerminalTabGridViewAdapter mSelectTerminalTabGridViewAdapter =
                new SelectTerminalTabGridViewAdapter(mLocationNameLists, mContext);
        initAdapter(mSelectTerminalTabGridViewAdapter, gvTerminal, mDistrictPosition);
        gvTerminal.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtOnItemClick(mSelectTerminalTabGridViewAdapter, position);
            }
        });
    }

    /**
     * Records the chosen type, relabels the tab and maps the label to the value sent to the
     * server. For example, choosing the single_terminal label sets mType to the singgle_pharmacy
     * string. A label that matches neither string is sent unchanged. The list then reloads from
     * page 0 and the popup closes.
     */
    private void typeOnItemClick(TypeTabSortAdapter typeTabSortAdapter, int position) {
        mTypePosition = position;
        typeTabSortAdapter.setPosition(position);
        mTerminalType.setText(mTabTypeLists.get(position));
        mType = mTabTypeLists.get(position);
        if (getString(R.string.single_terminal).equals(mType)) {
            mType = getString(R.string.singgle_pharmacy);
        } else if (getString(R.string.chain_terminal).equals(mType)) {
            mType = getString(R.string.chain_pharmacy);
        }
        getServerData(false);
        mPopupWindow.dismiss();
    }

    // GridView的Item被点击（地区行政区）
    private void districtOnItemClick(
            SelectTerminalTabGridViewAdapter mSelectTerminalTabGridViewAdapter, int position) {
        // Stores the picked district's id as the regionId filter and its name as the tab label,
        // then reloads from page 0 and closes the popup.
        mDistrictPosition = position;
        mSelectTerminalTabGridViewAdapter.setPosition(position);
        mDistrictsCheckbox.setText(mLocationNameLists.get(position).getCityName());
        mCityId = mLocationNameLists.get(position).getCityId();
        mCityName = mLocationNameLists.get(position).getCityName();
        getServerData(false);
        mPopupWindow.dismiss();
    }

    /**
     * method desc：获取网络数据，flag为true时加载下一页，否则从第0页重新加载
     */
    public void getServerData(final boolean flag) {
        Map<String, String> map = new HashMap<>();
        map.put("regionId", mCityId);
        map.put("name", mSearchInfo);
        map.put("type", mType);
        String s;
        // Example: after page 0 has loaded, a pull-up increments mPageNumber and sends "1". Any
        // reload sets it back to 0 first.
        if (flag) {
            s = String.valueOf(++mPageNumber);
        } else {
            mPageNumber = 0;
            s = String.valueOf(0);
        }
        map.put("pageNumber", s);
        // Captured so that onError rolls back only its own increment. If a reload has reset
        // mPageNumber in the meantime, the two values differ and nothing is decremented.
        final int requestedPage = mPageNumber;
        RetrofitUtils.getApi(mContext).postUpdate("terminal", map, SelectTerminalListBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<SelectTerminalListBean>() {
                    @Override
                    public void onError() {
                        // On failure the refresh indicator is stopped and the current rows are
                        // kept. A failed next page is requested again on the next pull-up.
                        if (flag && mPageNumber == requestedPage) {
                            mPageNumber--;
                        }
                        mSelectTerminalListview.onRefreshComplete();
                    }

                    @Override
                    public void onNext(SelectTerminalListBean toBean) {
                        // A null body or a null list is passed on as null.
                        List<SelectTerminalListBean.ListBean> list = null;
                        if (toBean != null && toBean.getList() != null) {
                            list = toBean.getList();
                        }
                        // The rows and the flag go to UiUtils.update together with mHandler, which
                        // receives the outcome as a message.
                        UiUtils.update(mSelectTerminalListview, list, mSelectListDatas, flag,
                                mHandler);
                    }
                });
    }

    // 弹出popuwindow
    private View showPopupWindow(int layout) {
        // A new PopupWindow replaces mPopupWindow on every open. It spans the full width and drops
        // down under the tab line.
        View view = View.inflate(mContext, layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mTabLine);
        // Whenever the popup closes, onDismiss clears both tab checkboxes.
        mPopupWindow.setOnDismissListener(this);
        return view;
    }

    @Override
    public void onDismiss() {
        mDistrictsCheckbox.setChecked(false);
        mTerminalType.setChecked(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 0.
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the page after mPageNumber.
        getServerData(true);
    }

    /**
     * Created with the looper of the thread that builds the activity; it applies server results to
     * the list.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A full load replaces the data list and builds a new adapter for it. A null or empty
            // result shows a no-results toast instead of the pull label.
            if (msg.what == mResponseCode) {
                mSelectListDatas = (List<SelectTerminalListBean.ListBean>) msg.obj;
                mSelectTerminalListAdapter =
                        new SelectTerminalListAdapter(mSelectListDatas, mContext);
                mSelectTerminalListview.setAdapter(mSelectTerminalListAdapter);
                if (mSelectListDatas != null && mSelectListDatas.size() > 0) {
                    mSelectTerminalListview.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.search_result_msg));
                }
            } else if (msg.what == mResponseUpdateCode) {
                // A further page is appended only when rows are already held and the message
                // carries a list.
                if (mSelectListDatas != null && msg.obj != null) {
                    mSelectListDatas.addAll((List) msg.obj);
                }
            }
            // Whichever code arrives, the adapter is refreshed if one exists and the pull
            // indicator is stopped.
            if (mSelectTerminalListAdapter != null) {
                mSelectTerminalListAdapter.notifyDataSetChanged();
            }
            mSelectTerminalListview.onRefreshComplete();
        }
    };
}
