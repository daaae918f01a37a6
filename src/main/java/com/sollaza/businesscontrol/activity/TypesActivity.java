/*
 * Shows a paged product catalogue as either a grid or a list, with popups for filtering by product
 * type and choosing a sort order, and an add-to-cart flow. Product pages come from a Retrofit
 * request whose callback posts a message to a Handler. The handler either replaces the shared
 * product list, which both adapters display, or appends a page to it. The query map is a field, so
 * the type and sorter chosen in the popups persist through later pull-to-refresh and paging
 * requests. Adding to cart first checks a stored AllowOrder value and may show a dialog or a
 * dealer-choice popup before posting; the cart count badge is refreshed on resume and after each
 * successful add.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MyBaseAdapter;
import com.sollaza.businesscontrol.adpter.TypePopupWindowAdapter;
import com.sollaza.businesscontrol.adpter.TypeTabAllAdapter;
import com.sollaza.businesscontrol.adpter.TypeTabSortAdapter;
import com.sollaza.businesscontrol.adpter.TypesGridViewAdapter;
import com.sollaza.businesscontrol.adpter.TypesListViewAdapter;
import com.sollaza.businesscontrol.appwidget.NewBadgeView;
import com.sollaza.businesscontrol.bean.CartCountBean;
import com.sollaza.businesscontrol.bean.TypesBean;
import com.sollaza.businesscontrol.bean.TypesTabBean;
import com.sollaza.businesscontrol.interfaces.OnAddShoppingCartListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for four item lists: the product grid and list, the type and sort
 * popups, and the dealer popup. It also receives add-to-cart requests from the product adapters,
 * popup dismissals, and the response to the product types request.
 */
public class TypesActivity extends NewBaseActivity implements
        AdapterView.OnItemClickListener, OnAddShoppingCartListener,
        PopupWindow.OnDismissListener, NetUtils.OnResponseListener {

    private LinearLayout mLayoutMainView;
    private ImageView mImgLeft;
    private TextView mTvCenter;
    private LinearLayout mLayoutRight;
    private ImageView mTvRight;
    private CheckBox mCheckdAll;
    private CheckBox mCheckdSort;
    private CheckBox mCheckdItem;
    private PullToRefreshGridView mTypeGridView;
    private PullToRefreshListView mTypeListView;
    private View mLine;
    private TypesGridViewAdapter mTypesGridViewAdapter;
    private TypesListViewAdapter mTypesListViewAdapter;
    private TypeTabAllAdapter mTypeTabAllAdapter;
    private TypeTabSortAdapter mTypeTabSortAdapter;
    private PopupWindow mPopupWindow;
    private PopupWindow mBottomPopupWindow;
    /**
     * Type entries for the "all" popup, set in onSuccess, with an extra "all" entry at index 0.
     */
    private List<TypesTabBean.ListBean> mTabList;
    /**
     * The product list shared by both the grid and list adapters; page loads append to this same
     * object, so one notify shows new rows in both views.
     */
    private List<TypesBean.ListBean> mTypeData;
    /**
     * Index of the last page requested; the handler resets it to 0 after a full reload, and
     * getServerData raises it before a load-more and lowers it again on error.
     */
    private int mPageNumber;
    private String mUserType;
    private List<String> mTabs;
    /**
     * Request parameters reused by every product request; typeId, sorter and pageNumber are
     * overwritten in place rather than rebuilt.
     */
    private Map<String, String> map;
    private ListView mAllListView;
    /**
     * Selected row index in the type popup; the popup's adapter is rebuilt on every open, so this
     * value is applied again each time.
     */
    private int mAllPosition;
    /**
     * Selected row index in the sort popup, applied again on every open like mAllPosition.
     */
    private int mSortPosition;
    private ListView mTabSortListView;
    private String mServerSum;
    /**
     * Handler message code for a full reload; it matches the check in the handler.
     */
    private int mResponseCode = 200;
    /**
     * Handler message code for an appended page.
     */
    private int mResponseUpdateCode = 203;
    /**
     * Handler message code for a failed or empty response, which only ends the refresh indicators.
     */
    private int mResponseErrorCode = 500;
    /**
     * Type id taken from the launching intent and sent as the initial typeId.
     */
    private String mOrgId = "";
    private NewBadgeView badge;
    private Button mPopWindowBtnEnter;
    private TypePopupWindowAdapter mTypePopupWindowAdapter;
    /**
     * Dealers of the product currently being added, kept so a tap in the dealer popup can read the
     * chosen dealer's id and price.
     */
    private List<TypesBean.ListBean.DealersBean> mDealersList;
    /**
     * Dealer used by addShoppingCart; an empty value means nothing is posted.
     */
    private String mDealerId;
    private String mProductId;
    private double mPrice;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The message code picks the mode: 200 replaces the data and rebuilds both adapters,
            // 203 appends a page, and 500 only stops the refresh indicators.
            if (msg.what == mResponseCode) {
                // A new list object arrives, so both adapters are rebuilt around it instead of
                // being notified.
                mTypeData = (List<TypesBean.ListBean>) msg.obj;
                mTypesGridViewAdapter = new TypesGridViewAdapter(mTypeData, mContext);
                mTypesListViewAdapter = new TypesListViewAdapter(mTypeData, mContext);
                mTypeGridView.setAdapter(mTypesGridViewAdapter);
                mTypeListView.setAdapter(mTypesListViewAdapter);
                // A full reload always starts from page 0, so the paging counter follows it.
                mPageNumber = 0;
            } else if (msg.what == mResponseUpdateCode) {
                List<TypesBean.ListBean> upData = (List<TypesBean.ListBean>) msg.obj;
                // Appends into the existing list, so the current adapters see the rows after the
                // notify calls below.
                mTypeData.addAll(upData);
            } else if (msg.what == mResponseErrorCode) {
                mTypeListView.onRefreshComplete();
                mTypeGridView.onRefreshComplete();
                // Returning here skips the listener and notify steps, because the data did not
                // change.
                return;
            }
            // Listeners are attached again because the adapters may have just been replaced above.
            if (mTypesListViewAdapter != null) {
                mTypesListViewAdapter.setOnAddShoppingCartListener(TypesActivity.this);
            }
            if (mTypesGridViewAdapter != null) {
                mTypesGridViewAdapter.setOnAddShoppingCartListener(TypesActivity.this);
            }


            if (mTypesGridViewAdapter != null) {
                mTypesGridViewAdapter.notifyDataSetChanged();
            }
            if (mTypesListViewAdapter != null) {
                mTypesListViewAdapter.notifyDataSetChanged();
            }

            // Both views are stopped, because either the grid or the list may have started the
            // refresh.
            mTypeListView.onRefreshComplete();
            mTypeGridView.onRefreshComplete();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_types;
    }

    @Override
    public void initView() {
        mLayoutMainView = (LinearLayout) findViewById(R.id.layout_mainvie);
        mImgLeft = (ImageView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mLayoutRight = (LinearLayout) findViewById(R.id.title_right);
        mTvRight = (ImageView) findViewById(R.id.title_right_cart);
        mCheckdAll = (CheckBox) findViewById(R.id.type_check_all);
        mCheckdSort = (CheckBox) findViewById(R.id.type_check_sort);
        mCheckdItem = (CheckBox) findViewById(R.id.type_check_item);
        mTypeGridView = (PullToRefreshGridView) findViewById(R.id.type_gridview);
        mTypeListView = (PullToRefreshListView) findViewById(R.id.type_listview);
        mLine = findViewById(R.id.type_line);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);
        mLayoutRight.setOnClickListener(this);
        mCheckdAll.setOnClickListener(this);
        mCheckdSort.setOnClickListener(this);
        mCheckdItem.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only user type "3" sees the cart button; setTitleDots uses the same check for the badge.
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        if ("3".equals(mUserType)) {
            mLayoutRight.setVisibility(View.VISIBLE);
        } else {
            mLayoutRight.setVisibility(View.GONE);
        }
        mTabs = new ArrayList<String>();
        mTabs.add(getString(R.string.type_tab_sort_0));
        mTabs.add(getString(R.string.type_tab_sort_1));
        // Syncs grid visibility with the checkbox's starting state; after this, changeUI keeps the
        // grid and list in step.
        mTypeGridView.setVisibility(mCheckdItem.isChecked() ? View.VISIBLE : View.GONE);

        // Fetches the type list for the "all" popup; the result is handled in onSuccess.
        NetUtils.post(mContext, "/product/types", new HashMap<String, String>(), this);
        mOrgId = getIntent().getStringExtra(getString(R.string.types_activity_orgid));
        map = new HashMap<>();
        map.put("typeId", UiUtils.getText(mOrgId));
        // First load, sent as page 0 with the type from the intent.
        getServerData(map, false);
        UiUtils.refresh(mTypeGridView);
        UiUtils.refresh(mTypeListView);
        // Pull down reloads page 0 and the cart count; pull up requests the next page into the
        // same list.
        mTypeListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getShoppingCartSum();
                        getServerData(map, false);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getServerData(map, true);
                    }
                });

        mTypeGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        getServerData(map, false);
                        getShoppingCartSum();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        getServerData(map, true);
                    }
                });
    }

    /**
     * Sends the shared map with a page index and forwards the result to the handler. For example,
     * with mPageNumber at 2 and flag true, page 3 is sent, and on error the counter goes back to
     * 2. With flag false, page 0 is sent and the counter is left alone until the handler resets
     * it.
     */
    private void getServerData(Map<String, String> map, final boolean flag) {
        int page = 0;
        if (flag) {
            page = ++mPageNumber;
        }
        // Writes into the caller's map, which is the shared field, so the last page number stays
        // in it.
        map.put("pageNumber", String.valueOf(page));
        RetrofitUtils.getApi(mContext).post("product", "list", map, TypesBean.class, new RetrofitUtils.OnRetrofitErrorResponse<TypesBean>() {
            @Override
            public void onError() {
                // Undoes the increment, so the next pull up asks for the same page again.
                if (flag) {
                    mPageNumber--;
                }
                mHandler.sendEmptyMessage(mResponseErrorCode);
            }

            @Override
            public void onNext(TypesBean toBean) {
                // A non-null list is posted to the handler; a null bean or a null list posts the
                // error code.
                if (toBean != null) {
                    android.os.Message msg = new android.os.Message();
                    List<TypesBean.ListBean> list = toBean.getList();
                    if (list == null) {
                        msg.what = mResponseErrorCode;
                    } else {
                        if (flag) {
                            msg.what = mResponseUpdateCode;
                        } else {
                            msg.what = mResponseCode;
                        }
                        msg.obj = list;
                    }
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(mResponseErrorCode);
                }
            }
        });
    }

    /**
     * Routes clicks from the title bar, the tab checkboxes and both popups.
     */
    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.type_check_all:
                // The popup and its adapter are built fresh on each open, so the saved selection
                // is applied to the new adapter before it draws.
                View view1 = showPopupWindow(R.layout.type_tab_all,
                        mCheckdAll);
                allView(view1);
                mTypeTabAllAdapter.setPosition(mAllPosition);
                mTypeTabAllAdapter.notifyDataSetChanged();
                break;
            case R.id.type_check_sort:
                View view2 = showPopupWindow(R.layout.type_tab_sort,
                        mCheckdSort);
                sortView(view2);
                mTypeTabSortAdapter.setPosition(mSortPosition);
                mTypeTabSortAdapter.notifyDataSetChanged();
                break;
            case R.id.title_right:
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
            case R.id.title_center:
                startUI(SearchTypesActivity.class, 0);
                break;
            case R.id.type_check_item:
                changeUI();
                break;
            // Tapping the dimmed area or the title row of the dealer popup clears the chosen
            // dealer and closes the popup without adding.
            case R.id.type_pop_view:
            case R.id.type_pop_layout_title:
                mDealerId = "";
                mBottomPopupWindow.dismiss();
                break;
            case R.id.type_pop_btn_enter:
                // Adds only when the dealer adapter reports a position other than -1.
                if (mTypePopupWindowAdapter.getBasePosition() != -1) {
                    addShoppingCart(mProductId,mPrice);
                }
                mBottomPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 改变UI
     */
    private void changeUI() {
        // Checked shows the grid and hides the list; unchecked does the reverse, and the label
        // switches between the two strings.
        mTypeListView.setVisibility(mCheckdItem.isChecked() ? View.GONE : View.VISIBLE);
        mTypeGridView.setVisibility(mCheckdItem.isChecked() ? View.VISIBLE : View.GONE);
        mCheckdItem.setText(mCheckdItem.isChecked() ? getString(R.string.type_tab_photo) : getString(R.string.type_tab_list));
    }

    /**
     * 启动UI
     *
     * @param class_name 要启动的页面
     */
    private void startUI(Class<?> class_name, int position) {
        // Puts the product id of the given row into the intent when that row exists. From the
        // title bar, position 0 is passed, so the first product's id is attached when the list has
        // one.
        Intent intent = new Intent(mContext, class_name);
        if (mTypeData != null && position < mTypeData.size()) {
            if (mTypeData.get(position) != null) {
                intent.putExtra(getString(R.string.products_details_activity_id), mTypeData.get(position).getId());
            }
        }
        startActivity(intent);

    }

    // 列表、经销商弹窗、全部 和 排序 的点击处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.type_listview:
            case R.id.type_gridview:
                startUI(ProductsDetailsActivity.class, position);
                break;
            case R.id.type_tab_all_listview:
                mAllPosition = position;
                // The prepended "all" entry has an empty id, so choosing it sends an empty typeId.
                map.put("typeId", mTabList.get(position).getId());
                mCheckdAll.setText(mTabList.get(position).getName());
                getTabFlag(mTypeTabAllAdapter, map, position, false);
                break;
            case R.id.type_tab_sort_listview:
                mSortPosition = position;
                mCheckdSort.setText(mTabs.get(position));
                // Row 1 sends "sales"; every other row sends "ai".
                map.put("sorter", position == 1 ? "sales" : "ai");
                // Passing false reloads from page 0 with the new filter.
                getTabFlag(mTypeTabSortAdapter, map, position, false);
                break;
            case R.id.type_pop_lv_item:
                // Records the tapped dealer's id and price for the pending add, then marks the row
                // and updates the confirm button.
                mDealerId = mDealersList.get(position).getDealerId();
                mPrice = mDealersList.get(position).getPrice();
                mTypePopupWindowAdapter.setPosition(position);
                changedPopupwindowSelectorStateColor();
                break;
        }
    }

    /**
     * Enables the confirm button and gives it one color when a product id is pending; otherwise it
     * disables the button and uses the other color.
     */
    private void changedPopupwindowSelectorStateColor() {
        if (mPopWindowBtnEnter != null) {
            if (mProductId != null) {
                mPopWindowBtnEnter.setBackgroundColor(Color.parseColor("#F7913E"));
                mPopWindowBtnEnter.setEnabled(true);
            } else {
                mPopWindowBtnEnter.setEnabled(false);
                mPopWindowBtnEnter.setBackgroundColor(Color.parseColor("#D0D0D0"));
            }
        }
    }

    /**
     * Marks the chosen row, reloads products with the updated map, then closes the type or sort
     * popup.
     */
    private void getTabFlag(MyBaseAdapter<?> baseAdapter,
                            Map<String, String> map, int position, boolean flag) {
        updataAdapter(baseAdapter, position);
        getServerData(map, flag);
        mPopupWindow.dismiss();
    }

    private void updataAdapter(MyBaseAdapter<?> baseAdapter, int position) {
        baseAdapter.setPosition(position);
    }

    /**
     * Wires up the dealer-choice popup. The confirm button starts disabled until a dealer row is
     * tapped, and the count label shows how many dealers there are.
     */
    private void bottonView(List<TypesBean.ListBean.DealersBean> dealers, View view) {
        ListView mListView = (ListView) view.findViewById(R.id.type_pop_lv_item);
        TextView viewTop = (TextView) view.findViewById(R.id.type_pop_view);
        LinearLayout layoutTitleDelete = (LinearLayout) view.findViewById(R.id.type_pop_layout_title);
        TextView tvCount = (TextView) view.findViewById(R.id.type_pop_tv_count);
        mPopWindowBtnEnter = (Button) view.findViewById(R.id.type_pop_btn_enter);
        // The tappable top area takes 37% of the screen height; for example, a 2000 px screen
        // gives a 740 px strip above the dealer list.
        viewTop.setHeight((int) (Util.getScreenHeight(this) * 0.37));
        viewTop.setOnClickListener(this);
        mTypePopupWindowAdapter = new TypePopupWindowAdapter(dealers, mContext);
        mListView.setAdapter(mTypePopupWindowAdapter);
        mPopWindowBtnEnter.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        layoutTitleDelete.setOnClickListener(this);
        mPopWindowBtnEnter.setEnabled(false);
        tvCount.setText("(共" + dealers.size() + "个)");
    }

    private void setTitleDots(String number) {
        if ("3".equals(mUserType)) {
            // The badge is created once and then reused, so later counts only update its text.
            if (badge == null) {
                badge = new NewBadgeView(mContext);
            }
            badge.setTargetView(mLayoutRight);
            badge.setTextColor(Color.parseColor("#ffffff"));
            badge.setTextSize(9);
            badge.setBackground(20, Color.parseColor("#fc1808"));
            badge.setBadgeCount(number);
            badge.setBadgeMargin(0, 5, 2, 0);
        }
    }

    private void sortView(View view2) {
        mTabSortListView = (ListView) view2
                .findViewById(R.id.type_tab_sort_listview);

        mTypeTabSortAdapter = new TypeTabSortAdapter(mTabs, mContext);
        mTabSortListView.setAdapter(mTypeTabSortAdapter);
        mTabSortListView.setOnItemClickListener(this);
    }

    private void allView(View view) {
        mAllListView = (ListView) view
                .findViewById(R.id.type_tab_all_listview);

        mTypeTabAllAdapter = new TypeTabAllAdapter(mTabList, mContext);
        mAllListView.setAdapter(mTypeTabAllAdapter);
        mAllListView.setOnItemClickListener(this);
    }

    /**
     * Shows a full-screen dealer popup offset down by the status bar height, and returns its
     * inflated view for bottonView to fill in.
     */
    private View getPopupWindow(int layout, View locationView) {
        View view = View.inflate(mContext, layout, null);
        mBottomPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mBottomPopupWindow.setOutsideTouchable(true);
        mBottomPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mBottomPopupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        return view;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension; if no such resource exists, the result
        // stays 0 and the popup is not offset.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Shows a tab popup under the divider line; when it closes, onDismiss unchecks both tab
     * checkboxes.
     */
    private View showPopupWindow(int layout, CheckBox allView) {
        View view = View.inflate(mContext, layout, null);
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mLine);
        mPopupWindow.setOnDismissListener(this);
        return view;
    }

    @Override
    public void onDismiss() {
        // Unchecks both tab boxes, since either popup may have been the one open.
        mCheckdAll.setChecked(false);
        mCheckdSort.setChecked(false);
    }

    @Override
    public void onSuccess(String response) {
        // Builds the type list for the "all" popup and preselects the entry whose name matches the
        // type name passed in the intent.
        TypesTabBean toBean = GsonTools.changeGsonToBean(response,
                TypesTabBean.class);
        if (toBean != null) {
            mTabList = toBean.getList();
            TypesTabBean.ListBean listBean = new TypesTabBean.ListBean();
            listBean.setId("");
            listBean.setName(getString(R.string.type_tab_all));
            // Inserts an "all" entry with an empty id at index 0, so every server type shifts down
            // by one row.
            mTabList.add(0, listBean);
            String typeName = getIntent().getStringExtra(getString(R.string.type_name));
            mCheckdAll.setText(UiUtils.getText(typeName));
            // Stops at the first name match; if no name matches, mAllPosition keeps its previous
            // value.
            for (int i = 0; i < mTabList.size(); i++) {
                if (TextUtils.equals(typeName, mTabList.get(i).getName())) {
                    mAllPosition = i;
                    break;
                }
            }
        } else {
            // With an unreadable response the list is empty, so the popup shows no rows.
            mTabList = new ArrayList<TypesTabBean.ListBean>();
        }
    }

    @Override
    public void getDialog(String content, int number) {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        Button mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        if (number == 1) {
            //显示确定和取消
            mDialogCancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            mDialogEnter.setText(getString(R.string.type_dialog_enter));
        } else {
            mDialogCancel.setText(getString(R.string.type_dialog_cancel));
            mDialogCancel.setVisibility(View.VISIBLE);
            mDialogEnter.setVisibility(View.GONE);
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
                Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                startActivity(intent);
            }
        });
    }


    // 判断购物车状态：AllowOrder 为 0 或 -1 时弹出认证提示，为 2 时弹出提示，其余可加入购物车
    @Override
    public void addCartState(List<TypesBean.ListBean.DealersBean> dealers, String dealerId, String productId,double price) {
        // The default is -2 when the key is missing, which falls through to the add path. For
        // example, 0 or -1 gives the certificate dialog, 2 gives a message-only dialog, and 1 or
        // -2 proceeds.
        int value = SharePreferenceUtil.getInt(mContext, "AllowOrder", -2);
        if (value == 0 || value == -1) {
            //弹出认证页面
            getDialog(getString(R.string.type_dialog_state_0_1), 1);
        } else if (2 == value) {
            getDialog(getString(R.string.type_dialog_state_2), 0);
        } else {
            // Saves the product, dealer and price so a later dealer-popup confirm can finish the
            // add.
            mDealersList = dealers;
            mProductId = productId;
            mDealerId = dealerId;
            mPrice = price;
            // More than one dealer opens the chooser; otherwise the item is added directly with
            // the dealer that was passed in.
            if (dealers.size() > 1) {
                bottonView(dealers, getPopupWindow(R.layout.types_popupwindow, mLayoutMainView));
            } else {
                addShoppingCart(productId,price);
            }
        }
    }

    /**
     * Posts one unit of the product for the dealer held in mDealerId, not a parameter. With an
     * empty dealer nothing is sent, and a success shows a toast and refreshes the badge count.
     */
    private void addShoppingCart(String productId, double price) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mDealerId)) {
            map.put("dealerId", mDealerId);
            map.put("productId", TextUtils.isEmpty(productId) ? "" : productId);
            map.put("quantity", "1");
            map.put("price", String.valueOf(price));
            NetUtils.post(mContext, "/shopcart/add", map, new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.add_shopping_cart_success));
                    getShoppingCartSum();
                }
            });
        }
    }

    private void getShoppingCartSum() {
        // Fetches the cart quantity and shows it on the badge; an unreadable response leaves the
        // badge unchanged.
        NetUtils.post(mContext, "/shopcart/sum", new HashMap<String, String>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                CartCountBean bean = GsonTools.changeGsonToBean(response, CartCountBean.class);
                if (bean == null) {
                    return;
                }
                mServerSum = bean.getQuantity();
                setTitleDots(mServerSum);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every return to this screen, for example after leaving the cart
        // screen.
        getShoppingCartSum();
    }
}
