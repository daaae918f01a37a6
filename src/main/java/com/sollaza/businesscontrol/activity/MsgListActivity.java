/*
 * Lists the server's messages of one type in a pull-to-refresh, load-more list and opens a detail
 * screen when an item is tapped. onCreate sets the layout, finds the views, reads the message type
 * from the launching intent and requests page 0. The list widget then calls onRefresh to go back
 * to page 0 and onLoadMore to move the page counter forward. initeListView replaces the list on a
 * refresh and appends to it on a load-more, moving the counter back when a page comes back null or
 * empty. Tapping an unread item marks it read locally, reports it through msgReaded, and starts
 * NoticeInforActivity with either the text fields or the link.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.MessageDetailBean;
import com.sollaza.businesscontrol.bean.MessageListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MsgListActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView backImageView;
    private XListView listView;
    /**
     * Holds the rows of the last refresh; each refresh replaces it as a whole.
     */
    private List<MessageListBean.ListBean> msgList;
    private MsgInforAdapter msgInforAdapter;// 通知信息适配器
    /**
     * Zero-based page counter shared by onRefresh, onLoadMore and the rollback in initeListView.
     */
    private int page = 0;
    private TextView titleTextView;
    /**
     * Message type taken from the intent extra "typeId" and sent again with every page request.
     */
    String typeId;

    @Override
    public void findViewById() {
        super.findViewById();
        titleTextView = (TextView) findViewById(R.id.text_title);
        backImageView = (ImageView) findViewById(R.id.img_back);
        listView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);

    }

    @Override
    public void inite() {
        super.inite();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // The launching intent must supply "typeId". Any type other than "1", "2" or "-1" keeps
        // the layout's default title.
        typeId = getIntent().getStringExtra("typeId");

        if (typeId.equals("1")) {
            titleTextView.setText(mContext.getString(R.string.active_message));
        } else if (typeId.equals("2")) {
            titleTextView.setText(mContext.getString(R.string.point_message));
        } else if (typeId.equals("-1")) {
            titleTextView.setText(mContext.getString(R.string.platform_notification));
        }
        // The first load is treated as a refresh of page 0.
        initeListView(String.valueOf(page), "-1", typeId);

    }

    @Override
    public void setListner() {
        super.setListner();
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msginfor);
        // findViewById must come before inite and setListner, because both use the views it
        // assigns.
        findViewById();
        inite();
        setListner();
    }

    /**
     * 初始化消息通知信息列表
     *
     * @param pagenumber       页码(刷新时传"0")
     * @param isLoadMoreString "-1"表示刷新，其他表示加载更多
     * @param typeIdString     消息类型
     */
    public void initeListView(String pagenumber, final String isLoadMoreString, String typeIdString) {
        Map<String, String> map = new HashMap<String, String>();
        // The page number and type travel as strings in the request map.
        map.put("pageNumber", pagenumber);
        map.put("typeId", typeIdString);
        RetrofitUtils.getApi(mContext)
                .postUpdate("message", "list", map, MessageListBean.class, new RetrofitUtils.OnRetrofitResponse<MessageListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MessageListBean toBean) {
                // Both the refresh and the load-more indicators are stopped on every response,
                // whichever kind of request it was.
                onLoad();
                onMore();
                if (toBean != null) {
                    // Refresh branch: the whole list is replaced rather than extended.
                    if (isLoadMoreString.equals("-1")) {
                        msgList = toBean.getList();
                        if (msgList == null) {
                            Util.showToast(R.string.network_error_msg, MsgListActivity.this);
                        } else if (msgList.size() == 0) {
                            Util.showToast(R.string.no_data, MsgListActivity.this);
                            // An empty refresh clears the rows of an existing adapter; with no
                            // adapter yet, nothing is shown.
                            if (msgInforAdapter != null) {
                                msgInforAdapter.setList(msgList);
                            }
                        } else {
                            // Ten or more items keeps load-more on, while fewer turns it off. For
                            // example, 7 items on page 0 disables further loading.
                            listView.setPullLoadEnable(msgList.size() >= 10);
                            if (msgInforAdapter == null) {
                                msgInforAdapter = new MsgInforAdapter(MsgListActivity.this, msgList) {
                                };
                                listView.setAdapter(msgInforAdapter);
                            } else {
                                msgInforAdapter.setList(msgList);

                            }
                        }
                    } else {
                        List<MessageListBean.ListBean> mBeans = toBean.getList();
                        if (mBeans == null) {
                            // Rolling back keeps the counter on the last page actually shown. If
                            // page 2 fails, page returns to 1, and the next load-more asks for
                            // page 2 again.
                            page--;
                            Util.showToast(R.string.network_error_msg, MsgListActivity.this);
                        } else if (mBeans.size() == 0) {
                            page--;
                            Util.showToast(mContext.getString(R.string.last_pager), MsgListActivity.this);

                        } else if (msgInforAdapter == null) {
                            msgInforAdapter = new MsgInforAdapter(MsgListActivity.this, mBeans);
                            listView.setAdapter(msgInforAdapter);
                        } else {
                            // Appends the new page to the rows the adapter already holds.
                            msgInforAdapter.addAll(mBeans);
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 before the request means the next load-more asks for page 1.
        page = 0;
        initeListView(String.valueOf(page), "-1", typeId);
    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before the request; initeListView moves it back if the page
        // turns out null or empty.
        page++;
        initeListView(String.valueOf(page), "0", typeId);
    }

    protected void onLoad() {
        // Ends the pull-to-refresh animation and sets its timestamp label to "刚刚" ("just now").
        listView.stopRefresh();
        listView.setRefreshTime("刚刚");
    }

    protected void onMore() {
        listView.stopLoadMore();
    }

    /**
     * 修改消息阅读状态
     *
     * @param msgId 消息id
     */
    public void msgReaded(String msgId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", msgId);
        // Posts the message id to the detail endpoint. The response is not used, so the read mark
        // already shown on screen stays as it is.
        RetrofitUtils.getApi(mContext)
                .post("message", "detail", map, MessageDetailBean.class, new RetrofitUtils.OnRetrofitResponse<MessageDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MessageDetailBean toBean) {
            }
        });
    }

    /**
     * 信息适配器
     */
    class MsgInforAdapter extends BaseListAdapter<MessageListBean.ListBean> {

        public MsgInforAdapter(Activity activity, List<MessageListBean.ListBean> list) {
            super(activity, list);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            // list and mInflater are inherited from BaseListAdapter.
            final MessageListBean.ListBean msgInforBean = list.get(position);
            // A row is inflated only when the list offers no recycled view; otherwise the recycled
            // row's child views are rebound below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_msg, null);
            }
            TextView titleTextView = ViewHolder.get(convertView,
                    R.id.titletext_id);
            TextView contentTextView = ViewHolder.get(convertView,
                    R.id.infortext_id);
            final TextView timeTextView = ViewHolder.get(convertView,
                    R.id.text_time);
            final TextView pointTextView = ViewHolder.get(
                    convertView, R.id.text_msgattention);
            titleTextView.setText(msgInforBean.getTitle());
            // createDate is turned into a string before Util.getSystemDateTime formats it for
            // display.
            timeTextView.setText(Util.getSystemDateTime(msgInforBean.getCreateDate() + ""));
            titleTextView.setText(msgInforBean.getTitle());
            pointTextView.setVisibility(View.GONE);
            final String urlString = msgInforBean.getUrl();
            contentTextView.setText(msgInforBean.getContent());
            // The unread dot shows only when isReaded is 0. The else branch also hides it on a
            // recycled row that showed an unread message before.
            if (msgInforBean.getIsReaded() == 0)
                pointTextView.setVisibility(View.VISIBLE);
            else
                pointTextView.setVisibility(View.GONE);

            // A new listener is set on each bind, so a recycled row always acts on its current
            // message.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MsgListActivity.this,
                            NoticeInforActivity.class);
                    // With no url the message is plain text and is sent as type "0" with its
                    // title, time, content and sender. Otherwise type "1" carries only the url.
                    if (TextUtils.isEmpty(urlString)) {
                        // 非链接
                        intent.putExtra("type", "0");
                        intent.putExtra("title", msgInforBean.getTitle());
                        // The time comes from the row's formatted label, not from the raw
                        // createDate.
                        intent.putExtra("time", timeTextView.getText()
                                .toString());
                        intent.putExtra("content", msgInforBean.getContent());
                        intent.putExtra("sendperson", msgInforBean.getSendBy());

                    } else {
                        intent.putExtra("type", "1");
                        intent.putExtra("url", urlString);
                    }
                    // Only unread items are marked and reported, so tapping an item that is
                    // already read sends no request.
                    if (msgInforBean.getIsReaded() == 0) {
                        msgInforBean.setIsReaded(1);
                        MsgInforAdapter.this.notifyDataSetChanged();
                        msgReaded(msgInforBean.getId());
                    }

                    startActivity(intent);

                }
            });
            return convertView;
        }

    }

}
