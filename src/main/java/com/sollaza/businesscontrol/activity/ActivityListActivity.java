/*
 * Shows a pageable list of activities fetched from /activity/list and lets the user narrow it
 * through three drop-down popups: an organisation picker, a sort picker and a filter panel. Every
 * query parameter lives in mSearchMap, and popup clicks edit it before calling getServerData,
 * which posts the map and hands the parsed list to mHandler. In the handler a fresh load replaces
 * the adapter and a paged load appends to the current list. initData relies on the views bound by
 * initView, and it sets the default runStatus and sorter before the first request. Factory and
 * dealer lists for the organisation popup are fetched up front and requested again while either is
 * still missing.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActivityLeftListAdapter;
import com.sollaza.businesscontrol.adpter.ActivityListAdapter;
import com.sollaza.businesscontrol.adpter.ActivityRightListAdapter;
import com.sollaza.businesscontrol.adpter.MyBaseAdapter;
import com.sollaza.businesscontrol.adpter.TypeTabSortAdapter;
import com.sollaza.businesscontrol.bean.ActivityListBean;
import com.sollaza.businesscontrol.bean.ActivityTabBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.DateUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>类描述:活动列表（申请）界面
 */
@SuppressLint("ResourceAsColor")
public class ActivityListActivity extends NewBaseActivity implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Rebuilt by every showPopupWindow call, so it always refers to the most recently opened
     * popup; dismiss calls elsewhere act on that one.
     */
    private PopupWindow mPopupWindow;// 弹出框

    /**
     * These three values are message tags for mHandler, not HTTP statuses: a first-page load, an
     * appended page, and a failed or empty response.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;

    private PullToRefreshListView mListView;// listView

    private ListView mAllLeftListView, mAllRightListView, mTabListView;// 左边/右边//排序

    private TypeTabSortAdapter mTypeTabAdapter;

    /**
     * Last page index requested; reset to 0 on each fresh load and pre-incremented by
     * getServerData for each pull-up.
     */
    private int mPageNumber;// 页数

    private ActivityListAdapter mTypeListAdapter;

    private ActivityRightListAdapter mActivityRightListAdapter;

    private List<ActivityTabBean.ListBean> mFactorysList, mDealersList;

    /**
     * Device clock minus server clock in milliseconds, passed to the list adapter and to the
     * screens opened by startUI.
     */
    private long mDeviationTime;

    private int mSortPosition;

    /**
     * Keeps the first non-null list ever received, because it is assigned only while still null;
     * setTabData shows it again when the user picks the first organisation row.
     */
    private List<ActivityListBean.ListBean> mAllData;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {
                mTypeData = (List<ActivityListBean.ListBean>) msg.obj;
                // A fresh load builds a new adapter over the received list, so rows from any
                // earlier query or page are dropped.
                mTypeListAdapter = new ActivityListAdapter(mTypeData, mContext, mDeviationTime);
                mListView.setAdapter(mTypeListAdapter);
                mPageNumber = 0;
            } else if (msg.what == mResponseUpdateCode) {
                if (mTypeData != null) {
                    // Appends into mTypeData, the list the current adapter was built with, and the
                    // notify below then shows the new rows; with no prior fresh load there is
                    // nothing to append to.
                    mTypeData.addAll((List<ActivityListBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                // This returns before notifyDataSetChanged, so nothing in the list changes on
                // this tag; only the refresh indicator is stopped.
                mListView.onRefreshComplete();
                return;
            }
            if (mTypeListAdapter != null) {
                mTypeListAdapter.notifyDataSetChanged();
            }
            mListView.onRefreshComplete();
        }
    };

    private List<String> mLeftLists;

    private List<String> mTabs;

    private ActivityLeftListAdapter mActivityLeftListAdapter;

    // 筛选
    private LinearLayout mLinearFilter;

    private RadioGroup mRadioDroupTime, mRadioDroupActivityState, mRadioDroupActivityType;

    private RadioButton mRabLimit, mRabQuantity, mRabNotstart, mRabWay, mRabDay, mRabWeek, mRabMonth, mRabLimitDef,
            mRabFinsh;

    private LinearLayout mLinearSort, mLinearAll;

    private TextView mCheckdClear, mCheckdEnter;

    private ImageView mImgLeft;

    private EditText mEtCenter;

    private TextView mTvRight;

    private View mLine;

    /**
     * Index of the picked row in the organisation (right) list, or -1 when none is picked; reset
     * to -1 whenever the left row changes.
     */
    private int mRightPosition = -1;

    /**
     * Request parameters for /activity/list: runStatus, sorter, typeId, startDate, endDate, orgId
     * and pageNumber, edited by the popups and re-sent whole on each request.
     */
    private Map<String, String> mSearchMap;

    private String todayDate = "";

    private CheckBox mCheckdAll, mCheckdSort, mCheckdFilter;

    /**
     * Only mActivityTypeCheckId gets an initial value, matching the default runStatus RUNNING that
     * initData puts; the other two start at 0. By the code, mActivityStateCheckId records the
     * chosen type button (常规/时限/限量) and mActivityTypeCheckId the chosen run-status button.
     */
    private int mActivityStateCheckId, mDroupTimeCheckId, mActivityTypeCheckId = R.id.filter_rdb_under_way;

    private boolean filterFlag;
    /**
     * 0 means the "all" row, 1 the factory list and 2 the dealer list; onItemClick reads it to
     * pick which list supplies orgId.
     */
    private int mTabPositionFlag;// 标记选择“医药/业务”排名位置
    private long dayTime;
    /**
     * -1 means no left row is stored; updataAdapter also resets it to -1 when row 0 is clicked, so
     * a stored 0 never remains after a click.
     */
    private int mLeftPosition = -1;
    private List<ActivityListBean.ListBean> mTypeData;// 活动列表数据源

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_list;
    }

    @Override
    public void initView() {
        //加载全部内容
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mEtCenter = (EditText) findViewById(R.id.et_center);
        mTvRight = (TextView) findViewById(R.id.tv_right);

        mCheckdAll = (CheckBox) findViewById(R.id.type_check_all);
        mCheckdSort = (CheckBox) findViewById(R.id.type_check_sort);
        mCheckdFilter = (CheckBox) findViewById(R.id.type_check_filter);

        mListView = (PullToRefreshListView) findViewById(R.id.item_listview);
        mLine = findViewById(R.id.type_line);
    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mEtCenter.setOnClickListener(this);

        mCheckdAll.setOnClickListener(this);
        mCheckdSort.setOnClickListener(this);
        mCheckdFilter.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        UiUtils.refresh(mListView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mEtCenter.setFocusable(false);
        mEtCenter.setHint(getString(R.string.sales_activity_title_hint));

        mTvRight.setText("");
        mTvRight.setVisibility(View.INVISIBLE);
        // 获取校正时间
        mDeviationTime = getIntent().getLongExtra("ActivityListActivityTime", 0);
        // 参数
        mSearchMap = new HashMap<String, String>();

        //获取筛选类型数据
        String typeId = getIntent().getStringExtra("ActivityListActivityUserTypeId");
        // The user-type extra preselects a type filter: standard sends typeId 1, time limit 2,
        // number limit 3, and running only preselects the run-status button. The filter checkbox
        // is then highlighted so the user can see a filter is active.
        if (mContext.getString(R.string.standard).equals(typeId)) {
            mSearchMap.put("typeId", "1");
            mActivityStateCheckId = R.id.filter_rab_def;
            mCheckdFilter.setChecked(true);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
        } else if (mContext.getString(R.string.time_limit).equals(typeId)) {
            mActivityStateCheckId = R.id.filter_rdb_limit;
            mSearchMap.put("typeId", "2");
            mCheckdFilter.setChecked(true);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
        } else if (mContext.getString(R.string.number_limit).equals(typeId)) {
            mActivityStateCheckId = R.id.filter_rab_quantity;
            mSearchMap.put("typeId", "3");
            mCheckdFilter.setChecked(true);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
        } else if (mContext.getString(R.string.running).equals(typeId)) {
            mActivityStateCheckId = R.id.filter_rdb_under_way;
            mCheckdFilter.setChecked(true);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
        }

        // The server date is fetched only when the caller passed no correction; until that
        // response arrives mDeviationTime stays 0.
        if (0 == mDeviationTime) {
            getServerDate();
        }
        //默认在进行中状态
        mSearchMap.put("runStatus", "RUNNING");
        //默认发布时间排序（降序）
        mSearchMap.put("sorter", "publishDate/desc");

        // The first page is requested after the defaults above are in the map, so it already
        // carries runStatus and sorter.
        getServerData(false);

        // Both organisation lists are needed before the "all" popup can fill its right column;
        // setTabData requests them again if either is still null.
        getFactorysData();
        getDealers();
    }

    // 查询factorys
    private void getFactorysData() {
        NetUtils.get(mContext, "/activity/factorys", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ActivityTabBean toBean = GsonTools.changeGsonToBean(response, ActivityTabBean.class);
                mFactorysList = toBean.getList();
            }
        });
    }

    // 查询dealers
    private void getDealers() {
        NetUtils.get(mContext, "/activity/dealers", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ActivityTabBean toBean = GsonTools.changeGsonToBean(response, ActivityTabBean.class);
                mDealersList = toBean.getList();
            }
        });
    }

    // 获取服务器时间
    private void getServerDate() {
        NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                long mServerDate = toBean.getDate();
                // 校正时间
                mDeviationTime = System.currentTimeMillis() - mServerDate;
            }
        });
    }

    private void getServerData(final boolean flag) {
        // A fresh load always asks for page "0". A paged load pre-increments the counter, so after
        // a fresh load (counter 0) the first pull-up sends "1" and the next "2".
        mSearchMap.put("pageNumber", flag ? String.valueOf(++mPageNumber) : "0");
        NetUtils.post(mContext, "/activity/list", mSearchMap, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ActivityListBean toBean = GsonTools.changeGsonToBean(response, ActivityListBean.class);
                List<ActivityListBean.ListBean> list = null;
                if (toBean != null) {
                    list = toBean.getList();
                    // Only the first successful response fills mAllData; later queries leave it
                    // unchanged.
                    if (mAllData == null) {
                        mAllData = list;
                    }
                }
                Message msg = new Message();
                // A missing body or a null list sends the error tag, so the handler still ends
                // the refresh.
                if (list == null) {
                    msg.what = mResponseErrorCode;
                } else {
                    // The flag picks append or replace in the handler, so a pull-up adds rows
                    // while every other caller replaces them.
                    msg.what = flag ? mResponseUpdateCode : mResponseCode;
                    msg.obj = list;
                }
                mHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.type_check_all: // 全部
                // The popup must exist before allView and setTabData run, since setTabData may
                // dismiss mPopupWindow.
                View viewAll = showPopupWindow(R.layout.item_activity_all);
                allView(viewAll);// 全部
                // On first open mLeftPosition is -1, which matches none of the branches in
                // setTabData. When both organisation lists are loaded, the right column still gets
                // whatever adapter was last built (or null).
                setTabData(mLeftPosition);
                mActivityLeftListAdapter.setPosition(mLeftPosition);
                if (mActivityRightListAdapter != null) {
                    mActivityRightListAdapter.setPosition(mRightPosition);
                }
                // With no stored left row, row 0 ("all") is highlighted by default.
                if (mLeftPosition == -1) {
                    mActivityLeftListAdapter.setPosition(0);
                }
                break;
            case R.id.type_check_sort: // 排序
                View viewSort = showPopupWindow(R.layout.type_tab_sort);
                sortView(viewSort);
                mTypeTabAdapter.setPosition(mSortPosition);
                break;
            case R.id.type_check_filter: // 筛选
                View viewFilter = showPopupWindow(R.layout.item_activity_tab_filter);
                filterView(viewFilter);
                // Re-checks the buttons saved from the last use of the panel, since the popup view
                // is freshly inflated each time and starts with nothing checked.
                setFilterStateCheckd(viewFilter, mActivityTypeCheckId);
                setFilterStateCheckd(viewFilter, mDroupTimeCheckId);
                setFilterStateCheckd(viewFilter, mActivityStateCheckId);

                if (mPopupWindow.isShowing()) {
                    mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_type_title, 0);
                    mCheckdFilter.setChecked(true);
                }
                break;

            // A tap on the popup's outer layout, outside its inner content, closes the popup.
            case R.id.linear_main_all:
            case R.id.linear_main_sort:
            case R.id.linear_main_filter:
                mPopupWindow.dismiss();
                break;
            // Each filter button below only edits mSearchMap and remembers its button id; nothing
            // is requested until 确定 is pressed.
            case R.id.filter_day: // 日
                todayDate = DateUtils.getTodayDate(System.currentTimeMillis());
                // For "day" both ends of the range are today's date, so the range covers a single
                // day.
                mSearchMap.put("startDate", todayDate);
                mSearchMap.put("endDate", DateUtils.getTodayDate(System.currentTimeMillis()));
                mDroupTimeCheckId = R.id.filter_day;
                filterFlag = false;
                break;
            case R.id.filter_week: // 周
                // 6天
                dayTime = 518400000L;
                todayDate = DateUtils.getTodayDate(System.currentTimeMillis() - dayTime);
                mSearchMap.put("startDate", todayDate);
                mSearchMap.put("endDate", DateUtils.getTodayDate(System.currentTimeMillis()));
                mDroupTimeCheckId = R.id.filter_week;
                filterFlag = false;
                break;
            case R.id.filter_month: // 月
                // 29天
                dayTime = 2505600000L;

                todayDate = DateUtils.getTodayDate(System.currentTimeMillis() - dayTime);
                mSearchMap.put("startDate", todayDate);
                mSearchMap.put("endDate", DateUtils.getTodayDate(System.currentTimeMillis()));
                mDroupTimeCheckId = R.id.filter_month;
                filterFlag = false;
                break;
            case R.id.filter_rab_def: // 常规
                mSearchMap.put("typeId", "1");
                mActivityStateCheckId = R.id.filter_rab_def;
                filterFlag = false;
                break;
            case R.id.filter_rdb_limit: // 时限
                mSearchMap.put("typeId", "2");
                mActivityStateCheckId = R.id.filter_rdb_limit;
                filterFlag = false;
                break;
            case R.id.filter_rab_quantity: // 限量
                mSearchMap.put("typeId", "3");
                mActivityStateCheckId = R.id.filter_rab_quantity;
                filterFlag = false;
                break;
            case R.id.filter_rdb_under_way: // 进行中
                mSearchMap.put("runStatus", "RUNNING");
                mActivityTypeCheckId = R.id.filter_rdb_under_way;
                filterFlag = false;
                break;
            case R.id.filter_rdb_notstart: // 未开始
                mSearchMap.put("runStatus", "NOT_STARTED");
                mActivityTypeCheckId = R.id.filter_rdb_notstart;
                filterFlag = false;
                break;
            case R.id.filter_rdb_finish: // 已结束
                mSearchMap.put("runStatus", "END");
                mActivityTypeCheckId = R.id.filter_rdb_finish;
                filterFlag = false;
                break;
            case R.id.filter_tv_clear: // 清空
                mRadioDroupActivityState.clearCheck();
                mRadioDroupActivityType.clearCheck();
                mRadioDroupTime.clearCheck();
                mDroupTimeCheckId = 0;
                mActivityStateCheckId = 0;
                mActivityTypeCheckId = 0;
                // Removes every parameter, including sorter, orgId and pageNumber, so the next
                // request sends only the page number that getServerData adds.
                mSearchMap.clear();
                filterFlag = true;
                break;
            case R.id.filter_tv_enter: // 确定
                // Sends page 0 with whatever the map now holds, then closes the panel; onDismiss
                // then updates the filter highlight from the map.
                getServerData(false);
                mPopupWindow.dismiss();
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.et_center:
                // An empty id is passed, as the search screen opens with no activity preselected.
                startUI(SearchActivityListActivity.class, "");
                break;
            default:
                break;
        }
    }

    private void setFilterStateCheckd(View view, int checkdId) {
        // The null check skips any id the freshly inflated layout does not contain, such as the 0
        // left by clearing.
        RadioButton check = (RadioButton) view.findViewById(checkdId);
        if (check != null) {
            check.setChecked(true);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            // 全部列表
            case R.id.item_left_listview:
                mLeftPosition = position;
                // setTabData runs before the checkbox text is set; for row 0 it also resets the
                // filters, reloads and closes the popup.
                setTabData(position);
                mCheckdAll.setText(mLeftLists.get(position));
                // Passing true makes updataAdapter treat row 0 specially: mLeftPosition returns to
                // -1 and no highlight is set.
                updataAdapter(mActivityLeftListAdapter, position, true);
                mRightPosition = -1;
                break;
            case R.id.item_right_listview:
                mRightPosition = position;
                // The right-row index indexes the list that setTabData gave the right adapter,
                // chosen by the same flag, so both must match. Example: flag 2 with row 3 sends
                // the id of mDealersList entry 3 as orgId.
                if (mTabPositionFlag == 1) {
                    if (mFactorysList != null) {
                        String orgId = UiUtils.getText(mFactorysList.get(position).getId());
                        mSearchMap.put("orgId", orgId);
                    }
                } else if (mTabPositionFlag == 2) {
                    if (mDealersList != null) {
                        String orgId = UiUtils.getText(mDealersList.get(position).getId());
                        mSearchMap.put("orgId", orgId);
                    }
                } else if (mTabPositionFlag == 0) {
                    mSearchMap.remove("orgId");
                }
                // Reloads page 0 with the new orgId and closes the popup.
                setAllType(view);
                updataAdapter(mActivityRightListAdapter, position, false);
                break;
            case R.id.type_tab_sort_listview: // 排序
                mSortPosition = position;
                mCheckdSort.setText(mTabs.get(position));
                // mTabs order (default, heat, comment) must stay aligned with the position mapping
                // in setSortType.
                setSortType(position);
                updataAdapter(mTypeTabAdapter, position, false);
                break;
            // 活动申请列表详情界面
            case R.id.item_listview:
                // The tapped position indexes mTypeData directly, so the adapter rows must stay in
                // the same order as this list.
                String activityId = mTypeData.get(position).getId();
                String orgId = mTypeData.get(position).getOrgId();
                setClickActivityState(orgId, activityId);
                break;
            default:
                break;
        }
    }

    // 筛选
    private View filterView(View viewFilter) {
        mLinearFilter = (LinearLayout) viewFilter.findViewById(R.id.linear_main_filter);

        mRadioDroupTime = (RadioGroup) viewFilter.findViewById(R.id.filter_rdg_time);// 按活动时间
        mRabDay = (RadioButton) viewFilter.findViewById(R.id.filter_day);// 日
        mRabWeek = (RadioButton) viewFilter.findViewById(R.id.filter_week);// 周
        mRabMonth = (RadioButton) viewFilter.findViewById(R.id.filter_month);// 月

        mRadioDroupActivityState = (RadioGroup) viewFilter.findViewById(R.id.filter_rdg_activity_state);// 活动状态
        mRabWay = (RadioButton) viewFilter.findViewById(R.id.filter_rdb_under_way);// 进行中
        mRabNotstart = (RadioButton) viewFilter.findViewById(R.id.filter_rdb_notstart);// 未开始
        mRabFinsh = (RadioButton) viewFilter.findViewById(R.id.filter_rdb_finish);// 已结束

        mRadioDroupActivityType = (RadioGroup) viewFilter.findViewById(R.id.filter_rdg_activity);// 活动类型
        mRabLimit = (RadioButton) viewFilter.findViewById(R.id.filter_rdb_limit);// 时限
        mRabLimitDef = (RadioButton) viewFilter.findViewById(R.id.filter_rab_def);// 常规
        mRabQuantity = (RadioButton) viewFilter.findViewById(R.id.filter_rab_quantity);// 限量

        mCheckdClear = (TextView) viewFilter.findViewById(R.id.filter_tv_clear); // 清空
        mCheckdEnter = (TextView) viewFilter.findViewById(R.id.filter_tv_enter); // 确定

        // 活动类型
        mRabLimit.setOnClickListener(this);// 时限
        mRabLimitDef.setOnClickListener(this);// 常规
        mRabQuantity.setOnClickListener(this);// 限量
        // 活动状态
        mRabWay.setOnClickListener(this);// 进行中
        mRabNotstart.setOnClickListener(this);// 未开始
        mRabFinsh.setOnClickListener(this);// 已经结束
        // 按活动时间
        mRabDay.setOnClickListener(this);// 日
        mRabWeek.setOnClickListener(this);// 周
        mRabMonth.setOnClickListener(this);// 月

        mCheckdClear.setOnClickListener(this);// 清空
        mCheckdEnter.setOnClickListener(this);// 确定
        mLinearFilter.setOnClickListener(this);
        return viewFilter;
    }

    // 排序
    private void sortView(View viewSort) {
        mTabListView = (ListView) viewSort.findViewById(R.id.type_tab_sort_listview);
        mLinearSort = (LinearLayout) viewSort.findViewById(R.id.linear_main_sort);
        mLinearSort.setOnClickListener(this);

        mTabs = new ArrayList<String>();
        mTabs.add(mContext.getString(R.string.default_sort));
        mTabs.add(mContext.getString(R.string.heat_sort));
        mTabs.add(mContext.getString(R.string.comment_sort));

        mTabListView.setOnItemClickListener(this);
        mTypeTabAdapter = new TypeTabSortAdapter(mTabs, mContext);
        mTabListView.setAdapter(mTypeTabAdapter);
    }

    // 全部
    private void allView(View viewAll) {
        mAllLeftListView = (ListView) viewAll.findViewById(R.id.item_left_listview);
        mAllRightListView = (ListView) viewAll.findViewById(R.id.item_right_listview);
        mLinearAll = (LinearLayout) viewAll.findViewById(R.id.linear_main_all);
        mLinearAll.setOnClickListener(this);

        mAllLeftListView.setOnItemClickListener(this);
        mAllRightListView.setOnItemClickListener(this);

        mLeftLists = new ArrayList<String>();
        mLeftLists.add(mContext.getString(R.string.all));
        mLeftLists.add(mContext.getString(R.string.medicine_company));
        // The business-company row is added only when the user-type extra is not "1", so left
        // position 2 (dealers) exists only for those users.
        if (!"1".equals(getIntent().getStringExtra("ActivityListActivityUserType"))) {
            mLeftLists.add(mContext.getString(R.string.business_company));
        }
        mActivityLeftListAdapter = new ActivityLeftListAdapter(mLeftLists, mContext);
        mAllLeftListView.setAdapter(mActivityLeftListAdapter);
    }

    private void startUI(Class<?> clazz, String id) {
        Intent intent = new Intent(mContext, clazz);
        // The clock correction travels with every screen opened from here, so those screens can
        // use the same corrected time.
        intent.putExtra("ActivityListActivityTime", mDeviationTime);
        intent.putExtra("ActionDetailsInforActivityId", id);
        startActivity(intent);
    }

    private void setClickActivityState(String orgId, String id) {
        // Users with AllowOrder 1 go straight to the details screen. Others instead post an
        // expectJoin request for the activity's organisation and are shown the notice dialog.
        if (SharePreferenceUtil.getInt(mContext, "AllowOrder") == 1) {
            startUI(ActionDetailsInforActivity.class, id);// 申请完界面
        } else {
            asyncPost(orgId);
            getDialog();
        }
    }

    /***
     * <br>
     * 功能简述: 提示dialog
     */
    public void getDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        // The dialog is shown before setContentView, as its window content is replaced after show.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_item);
        // 取消
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        // 确定
        Button enter = (Button) window.findViewById(R.id.btn_enter);
        // Both buttons close the dialog.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        cancel.setOnClickListener(dismissListener);
        enter.setOnClickListener(dismissListener);
    }

    /**
     * Posts the organisation id to /activity/expectJoin; the response body is not used.
     */
    public void asyncPost(String orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        NetUtils.post(mContext, "/activity/expectJoin", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    private void setAllType(View view) {
        CheckBox box = (CheckBox) view.findViewById(R.id.type_checkbox);

        getServerData(false);
        mPopupWindow.dismiss();
    }

    // 设置排序类型
    private void setSortType(int position) {
        // Positions outside 0..2 leave the sorter as it was but still reload and dismiss.
        if (position == 0) {
            mSearchMap.put("sorter", "publishDate/desc");
        } else if (position == 1) {
            mSearchMap.put("sorter", "statistic.terminalTotal/desc");
        } else if (position == 2) {
            mSearchMap.put("sorter", "statistic.praiseRate/desc");
        }
        getServerData(false);
        mPopupWindow.dismiss();
    }

    private void setTabData(int position) {
        // Until both organisation lists have arrived, any left-row choice only re-requests them
        // and returns, leaving the right column and filters unchanged.
        if (mFactorysList == null || mDealersList == null) {
            getFactorysData();
            getDealers();
            return;
        } else if (position == 0) {
            mTabPositionFlag = 0;
            mActivityRightListAdapter = new ActivityRightListAdapter(null, mContext);

            mSearchMap.clear();
            mCheckdFilter.setChecked(false);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_type_title, 0);

            getServerData(false);

            clearAllFlag();
            // mTypeData must point at the list the new adapter shows, so item clicks and appended
            // pages use the same rows.
            mTypeData = mAllData;
            mTypeListAdapter = new ActivityListAdapter(mAllData, mContext, mDeviationTime);
            mListView.setAdapter(mTypeListAdapter);
            mPopupWindow.dismiss();
        } else if (position == 1) {
            mActivityRightListAdapter = new ActivityRightListAdapter(mFactorysList, mContext);
            mTabPositionFlag = 1;
        } else if (position == 2) {
            mActivityRightListAdapter = new ActivityRightListAdapter(mDealersList, mContext);
            mTabPositionFlag = 2;
        }
        // This runs for every branch past the first, including row 0 where the adapter has no
        // data, which empties the right column.
        mAllRightListView.setAdapter(mActivityRightListAdapter);
    }

    /**
     * Zeroing the saved ids means the filter panel next opens with no buttons checked.
     */
    private void clearAllFlag() {
        mCheckdFilter.setChecked(false);
        mDroupTimeCheckId = 0;
        mActivityStateCheckId = 0;
        mActivityTypeCheckId = 0;
        mSearchMap.clear();
    }

    private void updataAdapter(MyBaseAdapter<?> adapter, int position, boolean flag) {
        // Only left-list clicks pass true; for row 0 the method resets mLeftPosition to -1 and
        // skips the highlight and refresh.
        if (flag) {
            if (position == 0) {
                mLeftPosition = -1;
                return;
            }
        }
        adapter.setPosition(position);
        adapter.notifyDataSetChanged();
    }

    private View showPopupWindow(int layoutId) {
        View view = View.inflate(mContext, layoutId, null);
        // The popup is full width, as tall as its content, and focusable from construction.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置空白背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 获取焦点,然后处理返回按钮事件
        mPopupWindow.setFocusable(true);

        // Anchored under the divider line, so every popup drops down from the same spot below the
        // tab row.
        mPopupWindow.showAsDropDown(mLine);
        mPopupWindow.setOnDismissListener(this);
        return view;
    }

    @Override
    public void onDismiss() {
        mCheckdAll.setChecked(false);
        mCheckdSort.setChecked(false);
        // The filter tab stays highlighted while any filter key remains in the map. Since initData
        // always puts runStatus, it stays highlighted until the filters are cleared or the "all"
        // row resets them.
        if (mSearchMap.containsKey("runStatus") || mSearchMap.containsKey("startDate")
                || mSearchMap.containsKey("typeId")) {
            mCheckdFilter.setChecked(true);
            mCheckdFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_blue, 0);
        } else {
            mCheckdFilter.setChecked(false);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 0 and replaces the list; pull-up below asks for the next page and
        // appends it.
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(true);
    }

}
