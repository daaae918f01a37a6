/*
 * Shows platform messages of the message center in a pull-to-refresh XListView. Tapping a row
 * whose jumping flag is "1" opens the certificate screen when the title matches the audit-notice
 * string, and otherwise opens a detail screen for the row's url. initData and onRefresh load page
 * 0 with the "-1" flag, onLoadMore loads the next page with "0", and initeListView's callback
 * either replaces msgList or appends to the adapter. The listeners and the callback share the page
 * counter, and the callback lowers it again when a load-more returns nothing.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MessagePlatAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.appwidget.XListViewHeader;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：消息中心-平台消息
 */
public class MessagePlatActivity extends NewBaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    /**
     * Rows the click handler indexes into; reassigned on each non-null refresh and when a
     * load-more has to create the adapter.
     */
    private List<MessageCenterListBean.ListBean> msgList;
    private MessagePlatAdapter msgInforAdapter;
    /**
     * Zero-based page index sent as pageNumber; reset on refresh, raised before load-more and
     * lowered when that page is null or empty.
     */
    private int page;
    /**
     * Message type sent as typeId on every request from this screen.
     */
    private String typeId = "3";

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
        listView = (XListView) findViewById(R.id.pull_to_refresh_list);
        XListViewHeader headerView = listView.getHeaderView();
        headerView.setBackgroundColor(mContext.getResources().getColor(R.color.msg_center_bg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and later positions are shifted down by one to index
                // msgList.
                if(position != 0){
                    MessageCenterListBean.ListBean msgInforBean = msgList.get(position -1);
                    // Rows whose jumping flag is anything other than "1", including null, do
                    // nothing when tapped.
                    if("1".equals(msgInforBean.getJumping())){
                        // The title is compared with a localized string, so this route depends on
                        // the server title matching the current resource text exactly.
                        if(mContext.getString(R.string.advice_of_audit).equals(msgInforBean.getTitle())){
                            Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            String url =  msgInforBean.getUrl();
                            // A jumping row with a null or empty url is ignored rather than
                            // opening an empty detail page.
                            if(!TextUtils.isEmpty(url)){
                                Intent intent = new Intent(mContext,MsgPlatDetailActivity.class);
                                intent.putExtra("url",url);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        listView.setPullRefreshEnable(true);
        // Load-more starts on and is switched off by the callback when a refresh returns fewer
        // than 10 rows.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        // "-1" marks this request as a refresh, so its result replaces any rows.
        page = 0;
        initeListView(String.valueOf(page), "-1", typeId);
    }

    @Override
    public void processClick(View v) {
    }

    @Override
    public void onRefresh() {
        page = 0;
        initeListView(String.valueOf(page), "-1", typeId);
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the reply; the callback undoes it for a null or empty page
        // so the same page is retried.
        page++;
        initeListView(String.valueOf(page), "0", typeId);
    }

    /**
     * Ends the pull-down animation and records the refresh time; every response calls it, whatever
     * the mode.
     */
    protected void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    protected void onMore() {
        listView.stopLoadMore();
    }

    /**
     * 加载消息列表（"-1" 为刷新，其他为加载更多）
     */
    public void initeListView(String pagenumber, final String isLoadMoreString, String typeIdString) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", pagenumber);
        params.put("typeId", typeIdString);
        // Everything is handled in onNext; onCompleted is empty.
        RetrofitUtils.getApi(mContext).postUpdate("message", "messageList", params, MessageCenterListBean.class, new RetrofitUtils.OnRetrofitResponse<MessageCenterListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MessageCenterListBean toBean) {

                // Both indicators are stopped before any checks, so a null body still ends the
                // gesture.
                onLoad();
                onMore();
                if (toBean == null) {
                    return;
                }
                if (isLoadMoreString.equals("-1")) {
                    List<MessageCenterListBean.ListBean> newList = toBean.getList();
                    // A null first page returns before the adapter is touched, so earlier rows stay
                    // on screen; an empty one clears them.
                    if (newList == null) {
                        Util.showToast(R.string.network_error_msg, MessagePlatActivity.this);
                        return;
                    } else if (newList.size() == 0) {
                        Util.showToast(R.string.no_data, MessagePlatActivity.this);
                        if (msgInforAdapter != null) {
                            msgList = newList;
                            msgInforAdapter.setList(msgList);
                        }
                        return;
                    }
                    msgList = newList;
                    // 9 rows on a refresh switch pull-up loading off, while 10 or more keep it
                    // available.
                    if (msgList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (msgInforAdapter == null) {
                        msgInforAdapter = new MessagePlatAdapter(MessagePlatActivity.this, msgList, mContext) {
                        };
                        listView.setAdapter(msgInforAdapter);
                    } else {
                        msgInforAdapter.setList(msgList);
                    }
                } else {
                    List<MessageCenterListBean.ListBean> mBeans = toBean.getList();
                    if (mBeans == null) {
                        // Rolls back the page raised in onLoadMore so the next pull repeats this
                        // page.
                        page--;
                        Util.showToast(R.string.network_error_msg, MessagePlatActivity.this);
                    } else if (mBeans.size() == 0) {
                        page--;
                        Util.showToast(mContext.getString(R.string.last_pager), MessagePlatActivity.this);
                    } else {
                        // Without an adapter, for example after an empty first page, this page
                        // becomes the list; otherwise its rows are appended.
                        if (msgInforAdapter == null) {
                            msgList = mBeans;
                            msgInforAdapter = new MessagePlatAdapter(MessagePlatActivity.this, msgList, mContext) {
                            };
                            listView.setAdapter(msgInforAdapter);
                        } else {
                            msgInforAdapter.addAll(mBeans);
                        }
                    }
                }
            }
        });


    }



}
