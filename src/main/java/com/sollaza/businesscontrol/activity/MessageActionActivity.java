/*
 * Shows a paged list of activity messages in a pull-to-refresh XListView. The first load and each
 * refresh request page 0 with the "-1" flag and replace the list; load-more increments page, sends
 * "0" and appends the results. Every response stops both the refresh and the load-more indicators.
 * A load-more that returns nothing decrements page again, so the next pull asks for the same page.
 * Tapping a row whose jumping flag is "1" opens ActionDetailsInforActivity with that message's
 * resource id.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MessageActionAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.appwidget.XListViewHeader;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActionActivity extends NewBaseActivity implements XListView.IXListViewListener{

    private TextView titleCenter;
    private XListView listView;
    private String typeId;
    /**
     * Zero-based index of the last page requested. Load-more raises it before the request and the
     * response lowers it again when nothing came back.
     */
    private int page;
    /**
     * The list most recently handed to the adapter on a refresh or first load.
     */
    private List<MessageCenterListBean.ListBean> msgList;

    private MessageActionAdapter msgInforAdapter;
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_plat;
    }

    @Override
    public void initView() {
        titleCenter = (TextView) findViewById(R.id.title_center);
        listView = (XListView) findViewById(R.id.pull_to_refresh_list);
        XListViewHeader headerView = listView.getHeaderView();
        headerView.setBackgroundColor(mContext.getResources().getColor(R.color.msg_center_bg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the list header, so rows are offset by one: position 3 reads
                // msgList index 2.
                if (position != 0) {
                    MessageCenterListBean.ListBean msgInforBean = msgList.get(position - 1);
                    if ("1".equals(msgInforBean.getJumping())) {//可以点击
                        Intent intent = new Intent(mContext,
                                ActionDetailsInforActivity.class);
                        String actionId = msgInforBean.getResourceVO().getId();
                        intent.putExtra("ActionDetailsInforActivityId",
                                actionId);
                        mContext.startActivity(intent);
                    }

                }
            }

        });

    }

    @Override
    public void initListener() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        titleCenter.setText(mContext.getString(R.string.msg_center_action_title));
        typeId = "1";//活动信息
        page = 0;
        // The first load uses the same refresh path as a pull-down.
        initeListView(String.valueOf(page),"-1",typeId);

    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 0;
        initeListView(String.valueOf(page),"-1",typeId);
    }

    @Override
    public void onLoadMore() {
        page ++;
        // Any flag other than "-1" is handled as load-more in the response.
        initeListView(String.valueOf(page),"0",typeId);
    }

    protected void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(mContext.getString(R.string.just_now));
    }
    /**
     * 加载后调用
     */
    protected void onMore() {

        listView.stopLoadMore();
    }

    /**
     * 初始化listView
     *
     * @param pagenumber       页数
     * @param isLoadMoreString "-1" 为刷新，其他为加载更多
     * @param typeIdString     消息类型
     */
    public void initeListView(String pagenumber, final String isLoadMoreString, String typeIdString) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNumber", pagenumber);
        map.put("typeId", typeIdString);
        // onCompleted is left empty; all handling happens in onNext, including stopping the
        // indicators.
        RetrofitUtils.getApi(mContext).postUpdate("message","messageList",map,MessageCenterListBean.class,
                new RetrofitUtils.OnRetrofitResponse<MessageCenterListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(MessageCenterListBean toBean) {
                        // One callback serves both refresh and load-more, so both indicators are
                        // stopped whichever started the request.
                        onLoad();
                        onMore();
                        if (toBean != null){
                            if (isLoadMoreString.equals("-1")) {
                                List<MessageCenterListBean.ListBean> refreshList = toBean.getList();
                                if (refreshList == null) {
                                    Util.showToast(R.string.network_error_msg, MessageActionActivity.this);
                                } else if (refreshList.size() == 0) {
                                    Util.showToast(R.string.no_data, MessageActionActivity.this);
                                    // An empty refresh only clears an existing adapter. If there
                                    // is no adapter yet, the list stays without one.
                                    if (msgInforAdapter != null) {
                                        msgList = refreshList;
                                        msgInforAdapter.setList(msgList);
                                    }
                                } else {
                                    msgList = refreshList;
                                    // A page with fewer than 10 items is taken as the last one: 7
                                    // items turns pull-load off, and exactly 10 keeps it on.
                                    if (msgList.size() < 10) {// 小于10条
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // Each non-empty refresh builds a new adapter over the new
                                    // list instead of updating the old one.
                                    msgInforAdapter = new MessageActionAdapter(MessageActionActivity.this, msgList, mContext);
                                    listView.setAdapter(msgInforAdapter);
                                }
                            } else {
                                List<MessageCenterListBean.ListBean> mBeans = toBean.getList();
                                if (mBeans == null) {
                                    // Undoes the increment from onLoadMore, so the failed page is
                                    // requested again next time.
                                    page--;
                                    Util.showToast(R.string.network_error_msg, MessageActionActivity.this);
                                } else if (mBeans.size() == 0) {
                                    page--;
                                    Util.showToast(mContext.getString(R.string.last_pager), MessageActionActivity.this);
                                } else if (msgInforAdapter == null) {
                                    msgList = mBeans;
                                    msgInforAdapter = new MessageActionAdapter(MessageActionActivity.this, msgList, mContext);
                                    listView.setAdapter(msgInforAdapter);
                                } else {
                                    msgInforAdapter.addAll(mBeans);
                                }
                            }
                        } else if (!isLoadMoreString.equals("-1")) {
                            page--;
                        }
                    }
                });

    }
}
