/*
 * Lists contacts page by page so the user can invite them. getServerData posts a page number to
 * /im/terminals and passes the parsed list to handler as a Message whose what is 200 for a first
 * page or refresh, 206 for a further page and 500 for an empty result. handler then replaces or
 * extends mListData and the adapter. The title check box switches selection mode, which shows a
 * bottom bar with reset and confirm, and row taps record choices in the adapter's selectedMap by
 * row index. Confirm joins the selected user IDs into sb and starts InviteMessageActivity with
 * request code 500.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.InviteContactsAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.InviteContactsBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友界面
 */
public class InviteContactsAcitivity extends NewBaseActivity implements XListView.IXListViewListener {

    private TextView mTvLeft;
    private CheckBox mCheckRight;
    private TextView mTvSearch;
    private XListView mPullToRefreshListView;
    private RelativeLayout mRlContent;
    private CheckBox mCheckReset;
    private TextView mTvEnter;
    private LinearLayout mLlContent;
    private InviteContactsAdapter mInviteContactsAdapter;
    private ArrayList<String> array;
    /**
     * Rows currently shown; the keys of selectedMap are indexes into this list.
     */
    List<InviteContactsBean.ListBean> mListData = new ArrayList<>();
    /**
     * Comma-separated user IDs of the selected rows, passed on as the "mUserId" extra.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Message codes: 200 marks a first page or refresh and 206 an appended page, while 500 is used
     * for an empty reply.
     */
    private int responseCode = 200;
    private int responseUpdateCode = 206;
    /**
     * Index of the last page loaded; a refresh resets it to 0 and each load-more increments it
     * before sending.
     */
    private int pageNumber;
    /**
     * Holds the previous adapter's selection map so it can be handed to the adapter built on
     * refresh.
     */
    public Map<Integer, Boolean> selectedMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_contacts;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mCheckRight = (CheckBox) findViewById(R.id.title_right);
        mTvSearch = (TextView) findViewById(R.id.invite_tv_search);
        mPullToRefreshListView = (XListView) findViewById(R.id.invite_ptlv_list);

        mRlContent = (RelativeLayout) findViewById(R.id.invite_rl_content);
        mCheckReset = (CheckBox) findViewById(R.id.invite_check_reset);
        mTvEnter = (TextView) findViewById(R.id.invite_tv_enter);

        mLlContent = (LinearLayout) findViewById(R.id.invite_ll_content);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mCheckRight.setOnClickListener(this);
        mTvEnter.setOnClickListener(this);
        mCheckReset.setOnClickListener(this);
        mLlContent.setOnClickListener(this);
        // Confirm starts disabled until a row is selected.
        mTvEnter.setEnabled(false);
        mPullToRefreshListView.setOnItemClickListener(new MyOnItemClick());
        mPullToRefreshListView.setPullRefreshEnable(true);
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        // Clears any leftover IDs before the first page loads.
        sb.delete(0, sb.length());
        getServerData(false);
    }

    private void getServerData(boolean updataFlag) {
        Map<String, String> map = new HashMap<>();
        // A refresh always asks for page "0"; load-more pre-increments, so with pageNumber 2 it
        // sends "3" and leaves pageNumber at 3.
        map.put("pageNumber", !updataFlag ? "0" : ("" + ++pageNumber));
        NetUtils.post(mContext, "/im/terminals", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                InviteContactsBean toBean = GsonTools.changeGsonToBean(response, InviteContactsBean.class);
                List<InviteContactsBean.ListBean> list = toBean.getList();
                Message msg = new Message();
                // A null or empty page gets code 500, and for load-more pageNumber is decremented
                // so the next load-more asks for the same page again; for that code the handler
                // only stops the loading indicators.
                if (list == null || list.size() == 0) {
                    msg.what = 500;
                    if (updataFlag) {
                        pageNumber--;
                    }
                } else {
                    if (updataFlag) {
                        msg.what = responseUpdateCode;
                    } else {
                        msg.what = responseCode;
                    }
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String error) {
                // A failed load-more rolls pageNumber back in the same way, and both indicators
                // stop without any message being sent to the handler.
                if (updataFlag) {
                    pageNumber--;
                }
                onLoad();
                onMore();
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                //取消
                finish();
                break;
            case R.id.title_right:
                //邀请
                rightCheckd(mCheckRight.isChecked());
                // Every switch of selection mode, on or off, clears all row selections.
                removeState();
                break;
            case R.id.invite_ll_content:
                //搜索
                startUi(SearchInviteContactsAcitivity.class);
                break;

            case R.id.invite_check_reset:
                //清空复选框
                removeState();
                // After a reset nothing is selected, so confirm returns to its normal color and is
                // disabled.
                mTvEnter.setTextColor(getResources().getColor(R.color.invite_contacts_enter_normal));
                mTvEnter.setEnabled(false);
                if (mInviteContactsAdapter != null)
                    mInviteContactsAdapter.notifyDataSetChanged();
                break;
            case R.id.invite_tv_enter:
                //确定
                if (mInviteContactsAdapter != null) {
                    // Rebuilt on each confirm, so earlier selections are not appended twice.
                    sb.setLength(0);
                    // Walks keys 0 to size-1 and skips keys beyond the loaded rows; for example,
                    // rows 0 and 2 selected give "id0,id2," with a trailing comma.
                    for (int i = 0; i < mInviteContactsAdapter.selectedMap.size(); i++) {
                        Boolean selected = mInviteContactsAdapter.selectedMap.get(i);
                        if (selected && i < mListData.size()) {
                            sb.append(mListData.get(i).getUserId()).append(",");
                        }
                    }
                    startUi(InviteMessageActivity.class);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search and invite-message screens both start with code 500, so a result from either
        // one can reset the page here.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            //清空选中状态
            String backData = data.getStringExtra("uiBack");
            // An empty or missing "uiBack" value reloads page 0, leaves selection mode and drops
            // the collected IDs.
            if (TextUtils.isEmpty(backData)) {
                getServerData(false);

                mCheckRight.setChecked(false);
                rightCheckd(false);
                sb = new StringBuilder();
            }
        }
    }

    /**
     * Handles messages on the thread that created the activity and applies each page result to the
     * list; every message, including code 500, ends by refreshing the adapter and stopping both
     * loading indicators.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == responseCode) {
                mListData.clear();
                // A refresh restarts paging at page 0 and swaps in the new list object in place of
                // the cleared one.
                pageNumber = 0;
                mListData = (List<InviteContactsBean.ListBean>) msg.obj;
                // The old adapter's selection map is carried into the new adapter, and removeState
                // then sets the first mListData.size() keys to false.
                if (mInviteContactsAdapter != null && mInviteContactsAdapter.selectedMap != null) {
                    selectedMap = mInviteContactsAdapter.selectedMap;
                }
                mInviteContactsAdapter = new InviteContactsAdapter(mListData, mContext, mCheckRight.isChecked());
                mPullToRefreshListView.setAdapter(mInviteContactsAdapter);
                mInviteContactsAdapter.isShowCheck(mCheckRight.isChecked());
                if (selectedMap != null) {
                    mInviteContactsAdapter.selectedMap = selectedMap;
                }

                removeState();
            } else if (msg.what == responseUpdateCode) {
                //加载更多.
                if (mInviteContactsAdapter == null) {
                    mInviteContactsAdapter = new InviteContactsAdapter(mListData, mContext, mCheckRight.isChecked());
                    mPullToRefreshListView.setAdapter(mInviteContactsAdapter);
                }
                // size and sizeend are equal, so the loop adds false entries for exactly the new
                // rows: with 10 keys and 10 new rows, keys 10 to 19 are added.
                int size = mInviteContactsAdapter.selectedMap.size();
                int sizeend = mInviteContactsAdapter.selectedMap.size();
                for (int i = size; i < sizeend + ((List<?>) msg.obj).size(); i++) {
                    mInviteContactsAdapter.selectedMap.put(i, false);
                }
                // Rows are appended after their keys exist, which keeps selectedMap and mListData
                // aligned by index.
                mListData.addAll((List<InviteContactsBean.ListBean>) msg.obj);

            }
            if (mInviteContactsAdapter != null)
                mInviteContactsAdapter.notifyDataSetChanged();
            onLoad();
            onMore();
        }
    };

    /**
     * 将选中状态设置为初始状态
     */
    private void removeState() {
        // Only indexes 0 to mListData.size()-1 are reset; any keys beyond that keep their values.
        for (int i = 0; i < mListData.size(); i++) {
            mInviteContactsAdapter.selectedMap.put(i, false);
        }
    }

    /**
     * Passes the current sb contents as "mUserId" and starts with request code 500, so
     * onActivityResult can react to the result.
     */
    private void startUi(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("mUserId", sb.toString());
        startActivityForResult(intent, 500);
    }

    private void rightCheckd(boolean checked) {
        // UNSPECIFIED specs let mRlContent report its natural height even while it is GONE. That
        // height is the amount the list shrinks or grows: for example, a 900px list and a 120px
        // bar give 780px when selection mode is on.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRlContent.measure(width, height);
        if (checked) {
            mPullToRefreshListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mPullToRefreshListView.getHeight() - mRlContent.getMeasuredHeight()));
            mRlContent.setVisibility(View.VISIBLE);
        } else {
            mPullToRefreshListView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mPullToRefreshListView.getHeight() + mRlContent.getMeasuredHeight()));
            mRlContent.setVisibility(View.GONE);
        }
        // The label and the adapter's check box visibility follow the check box's current state,
        // not the argument; onActivityResult unchecks the box first so both agree.
        mCheckRight.setText(mCheckRight.isChecked() ? mContext.getString(R.string.cancel) : mContext.getString(R.string.invite));
        if (mInviteContactsAdapter != null)
            mInviteContactsAdapter.isShowCheck(mCheckRight.isChecked());
    }

    @Override
    public void onRefresh() {
        getServerData(false);
    }

    @Override
    public void onLoadMore() {
        getServerData(true);
    }

    /**
     * Stops both the header refresh and the footer load-more, and stamps the refresh time as just
     * now.
     */
    protected void onLoad() {
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();
        mPullToRefreshListView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    protected void onMore() {
        mPullToRefreshListView.stopLoadMore();
    }


    class MyOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's ViewHolder is read from its tag, so the tapped row's check box is toggled
            // directly.
            InviteContactsAdapter.ViewHolder views = (InviteContactsAdapter.ViewHolder) view.getTag();
            views.cheked.toggle();
            // 列表带有下拉刷新头部，因此数据下标为 position - 1
            mInviteContactsAdapter.selectedMap.put(position - 1, views.cheked.isChecked());
            mInviteContactsAdapter.notifyDataSetChanged();

            // Confirm stays enabled while any row is selected, across all loaded pages.
            if (mInviteContactsAdapter.selectedMap.containsValue(true)) {
                mTvEnter.setTextColor(getResources().getColor(R.color.invite_contacts_enter_select));
                mTvEnter.setEnabled(true);
            } else {
                mTvEnter.setEnabled(false);
                mTvEnter.setTextColor(getResources().getColor(R.color.invite_contacts_enter_normal));
            }
            mInviteContactsAdapter.isCheckd(position);
            mInviteContactsAdapter.notifyDataSetChanged();
        }
    }
}
