/*
 * Shows points messages of the message center in a pull-to-refresh XListView. Tapping a row whose
 * jumping flag is "1" runs pointVerify, which reads the stored gesture settings and opens either
 * the gesture screen or the points screen for a result. initData and onRefresh load page 0 with
 * the "-1" flag, onLoadMore loads the next page with "0", and initeListView's callback replaces
 * msgList or appends to the adapter. The listeners and the callback share the page counter, and
 * the callback lowers it again when a load-more returns nothing. readMsg posts a read mark for a
 * message id and ignores the reply.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MessageScoreAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.appwidget.XListViewHeader;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：消息中心-积分消息
 */
public class MessageScoreActivity extends NewBaseActivity implements XListView.IXListViewListener{

    private XListView listView;
    private List<MessageCenterListBean.ListBean> msgList;
    private MessageScoreAdapter msgInforAdapter;
    /**
     * Zero-based page index sent as pageNumber; reset on refresh, raised before load-more and
     * lowered when that page is null or empty.
     */
    private int page;
    /**
     * Message type sent as typeId on every request from this screen.
     */
    private String typeId = "2";
    private TextView titleCenter;

    //解析字符串所得时间和现在时间比较
    private Date lastDate;
    /**
     * Stored timestamp string read from preferences on each pointVerify call and handed to
     * outTime.
     */
    private String outTime;
    /**
     * A value of "1" routes a recent verification to the gesture screen instead of the points
     * screen.
     */
    private String passwordChange;
    /**
     * Decides the route when there is no stored timestamp or it is 60 seconds old or more.
     */
    private boolean gestureEnable;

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and later positions are shifted down by one to index
                // msgList.
                if(position != 0){
                    MessageCenterListBean.ListBean msgInforBean = msgList.get(position -1);
                    // Only rows flagged "1" trigger verification; the row's own data is not passed
                    // on.
                    if("1".equals(msgInforBean.getJumping())){
                        pointVerify();
                    }
                }
            }
        });

    }




    /**
     * Posts the id to the readMessage action; both callbacks are empty, so the caller gets no
     * confirmation.
     */
    public void readMsg(String id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        RetrofitUtils.getApi(mContext).postUpdate("message", "readMessage", params, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onNext(SuccessBean toBean) {

            }
        });
    }

    /**
     * 检测手势是否开启
     */
    private void pointVerify(){
        // All three settings are re-read from preferences on every tap, so changes made elsewhere
        // take effect at once.
        outTime = SharePreferenceUtil.getString(mContext, "gestureouttime");
        passwordChange = SharePreferenceUtil.getString(mContext, "gesturechange");
        gestureEnable = SharePreferenceUtil.getBoolean(mContext,"gestureenable");
        // Within 60 seconds of the stored time, passwordChange alone picks the screen; otherwise
        // the gesture flag decides. Every branch uses request code 1.
        if (!TextUtils.isEmpty(outTime) && outTime(outTime)) {
            if (!TextUtils.isEmpty(passwordChange) && passwordChange.equals("1")) {
                Intent intent = new Intent(this, GestureModifyPWActivity.class);
                intent.putExtra("IN", "in");
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, PointsActivity.class);
                intent.putExtra("msg", "msg");
                startActivityForResult(intent,1);
            }
        } else {            //手势登录判断
            // With no recent timestamp, an enabled gesture login sends the user to the gesture
            // screen, and a disabled one goes straight to points.
            if (gestureEnable) {//开启了手势登录
                Intent intent = new Intent(this, GestureModifyPWActivity.class);
                intent.putExtra("IN", "in");
                startActivityForResult(intent, 1);
            } else {           //未开启
                Intent intent = new Intent(mContext,PointsActivity.class);
                intent.putExtra("msg", "msg");
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 检测时间跨度
     */
    protected boolean outTime(String outTime) {
        // Example: a stored 12:00:00 with the clock at 12:00:45 gives 45 seconds, which is under
        // 60, so the result is true. A stored time later than now gives a negative count and is
        // also true.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            lastDate = df.parse(outTime);  //将字符串时间数据解析
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date d = new Date();    //所得的现在时间
        // The millisecond difference is divided by 1000 with integer division, so 59.9 seconds
        // counts as 59.
        long time = (d.getTime() - lastDate.getTime()) / 1000; //化为秒
        return (new Long(time)).intValue() < 60;  //60秒内
    }

    @Override
    public void initListener() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        // The title is set here rather than in initView, because this is where the screen's data
        // is filled in.
        titleCenter.setText(mContext.getString(R.string.msg_center_score_title));
        page = 0;
        // "-1" marks this as a refresh, so its result replaces any rows.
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
        // The increment happens before the reply; the callback undoes it when the page is null or
        // empty, so the same page is retried.
        page++;
        initeListView(String.valueOf(page), "0", typeId);
    }

    /**
     * Ends the pull-down animation and records the refresh time; every response calls it.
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
                // Both indicators stop before any checks, so a null body still ends the gesture.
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
                        Util.showToast(R.string.network_error_msg, MessageScoreActivity.this);
                        return;
                    } else if (newList.size() == 0) {
                        Util.showToast(R.string.no_data, MessageScoreActivity.this);
                        if (msgInforAdapter != null) {
                            msgList = newList;
                            msgInforAdapter.setList(msgList);
                        }
                        return;
                    }
                    msgList = newList;
                    // A refresh returning 9 rows turns load-more off, while 10 or more leave it
                    // on.
                    if (msgList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (msgInforAdapter == null) {
                        msgInforAdapter = new MessageScoreAdapter(MessageScoreActivity.this, msgList, mContext) {
                        };
                        listView.setAdapter(msgInforAdapter);
                    } else {
                        msgInforAdapter.setList(msgList);
                    }
                } else {
                    List<MessageCenterListBean.ListBean> mBeans = toBean.getList();
                    if (mBeans == null) {
                        // Rolls back the page raised in onLoadMore so the next pull asks for it
                        // again.
                        page--;
                        Util.showToast(R.string.network_error_msg, MessageScoreActivity.this);
                    } else if (mBeans.size() == 0) {
                        page--;
                        Util.showToast(mContext.getString(R.string.last_pager), MessageScoreActivity.this);
                    } else if (msgInforAdapter == null) {
                        msgList = mBeans;
                        msgInforAdapter = new MessageScoreAdapter(MessageScoreActivity.this, msgList, mContext) {
                        };
                        listView.setAdapter(msgInforAdapter);
                    } else {
                        msgInforAdapter.addAll(mBeans);
                    }
                }
            }
        });


    }

}
