/*
 * Shows a paged, pull-to-refresh list of chat-topic messages (typeId "5") and lets the user open,
 * accept or delete them. getServerData posts the page request, and UiUtils.update hands the result
 * to mHandler, which either replaces mDatas with a new adapter or appends to mDatas. Item clicks
 * mark a message read locally, then open ChatActivity or arm the row's accept button, which calls
 * agreement. A long click or the clean text opens a confirm dialog leading to deleteItem, which
 * edits mDatas and the adapter only after the server answers. mDatas stays null until the first
 * handler message, and the click, delete and handler code all share it.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.MessageChatAdapter;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.MsgReadUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心---->聊天话题
 */
public class MessageChatActivity extends NewBaseActivity {
    private TextView cleanTextView;
    /**
     * Current list rows, shared with the adapter; assigned only in mHandler, so it is null before
     * the first response.
     */
    private List<MessageCenterListBean.ListBean> mDatas;
    private PullToRefreshListView listView;
    private MessageChatAdapter mMessageChatAdapter;
    /**
     * Last page number sent; a refresh resets it to 0 and each load-more increments it before
     * sending.
     */
    private int mPageNumber;
    /**
     * Message codes that mHandler compares against: the first means replace the list, the update
     * code means append a page.
     */
    private int mResponseCode = UiUtils.RESPONSE_CODE;
    private int mResponseUpdateCode = UiUtils.RESPONSE_UPDATE_CODE;


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(MessageChatActivity.this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_chat;
    }

    @Override
    public void initView() {
        cleanTextView = (TextView) findViewById(R.id.clean_text);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        UiUtils.refresh(listView);
        // Pull-down reloads from page 0; pull-up asks for the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServerData(false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServerData(true);

            }

        });

    }

    @Override
    public void initListener() {
        cleanTextView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the index in mDatas, so position 1 reads
                // mDatas.get(0).
                final MessageCenterListBean.ListBean msgInforBean = mDatas.get(position - 1);

                // The read call goes to the server, but the row is also flagged read locally so
                // the adapter redraws it at once without a reload.
                if (msgInforBean.getIsReaded() == 0) {
                    MsgReadUtil.readMsg(msgInforBean.getId(), mContext);//已读逻辑
                    msgInforBean.setIsReaded(1);
                    mMessageChatAdapter.notifyDataSetChanged();
                }
                // A jumping value of "1" opens the chat screen with the sender's image, name and
                // id; any other value falls to the accept-button handling.
                if ("1".equals(msgInforBean.getJumping())) {//1跳转到聊天详情
                    Intent chatIntent = new Intent(mContext, ChatActivity.class);
                    chatIntent.putExtra("msg_chat", "msg_chat");
                    chatIntent.putExtra("img_url", msgInforBean.getResourceVO().getImgUrl());
                    chatIntent.putExtra("name", msgInforBean.getResourceVO().getInstantMessageVO().getSendBy());
                    chatIntent.putExtra("userIdString", msgInforBean.getResourceVO().getInstantMessageVO().getSendId());
                    mContext.startActivity(chatIntent);
                } else {
                    // Tapping the row only attaches a click listener to its accept button, and
                    // only while it is visible and still shows the accept text; the request is
                    // sent when that button is then tapped.
                    final TextView acceptButton = (TextView) view.findViewById(R.id.accept_button);
                    if (acceptButton.getVisibility() == View.VISIBLE &&
                            mContext.getString(R.string.accept).equals(acceptButton.getText())) {
                        acceptButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no resource, or an empty resource id, no request is made.
                                String id = "";
                                if (msgInforBean.getResourceVO() != null) {
                                    id = msgInforBean.getResourceVO().getId();
                                }
                                if (!TextUtils.isEmpty(id)) {
                                    agreement(id, acceptButton);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Returning true consumes the long press so it does not also count as a click.
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With the one-row offset, position mDatas.size() is the last message, so larger
                // positions are ignored.
                if (position <= mDatas.size()) {
                    setFailDialog(position);
                }
                return true;
            }
        });

    }

    @Override
    public void initData() {
        // First load on creation; onRestart repeats it when the user comes back.
        getServerData(false);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.clean_text:
                // The confirm dialog is skipped when the list was never loaded or is empty.
                if (mDatas != null && mDatas.size() != 0) {
                    showClearDialog();
                }
                break;
        }
    }

    /**
     * 获取服务器的数据方法
     *
     * @param isLoadMore
     */
    public void getServerData(final boolean isLoadMore) {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("typeId", "5");
        if (isLoadMore) {
            // Pre-increment: after a refresh sends "0", the first load-more sends "1", the next
            // "2".
            hashMap.put("pageNumber", String.valueOf(++mPageNumber));
        } else {
            mPageNumber = 0;
            hashMap.put("pageNumber", String.valueOf(0));
        }
        RetrofitUtils.getApi(mContext).postUpdate("message", "messageList", hashMap, MessageCenterListBean.class, new RetrofitUtils.OnRetrofitResponse<MessageCenterListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MessageCenterListBean toBean) {
                // A missing response or list reaches UiUtils.update as null.
                List<MessageCenterListBean.ListBean> list = null;
                if (toBean != null && toBean.getList() != null) {
                    list = toBean.getList();
                }

                UiUtils.update(listView, list, mDatas, isLoadMore, mHandler);
            }
        });


    }

    /**
     * set a dialog
     */
    protected void showClearDialog() {
        // The custom layout is put on the window after show(), because AlertDialog installs its
        // own content when first shown.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_clearn_btn);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button enter = (Button) window.findViewById(R.id.btn_enter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除所有的消息
                deleteItem("", -1, dialog);
            }
        });

    }

    /**
     * Confirm dialog for deleting one message; position is the list-view position, not the mDatas
     * index.
     */
    public void setFailDialog(final int position) {
        final Dialog dialog = new Dialog(MessageChatActivity.this, R.style.myDialogThemeSetColor);
        View view = getLayoutInflater().inflate(R.layout.dialog_msg_chat_delete, null);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        // 取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 确定
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the user confirms, using the same one-row offset as item
                // clicks.
                String msgId = mDatas.get(position - 1).getId();
                //删除单个的消息
                deleteItem(msgId, position, dialog);

            }
        });
    }


    /**
     * 删除单个消息, position为-1时删除所有消息
     */
    public void deleteItem(String msgId, final int position, final Dialog dialog) {
        Map<String, String> hashMap = new HashMap<String, String>();
        // For delete-all no "id" parameter is sent, so the request carries an empty map.
        if (position != -1) {
            hashMap.put("id", msgId);
        }
        RetrofitUtils.getApi(mContext).post("message", "deleteMessage", hashMap, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {
                // The dialog is dismissed only on a non-null response; otherwise it stays open and
                // the list is left unchanged.
                if (toBean != null) {
                    if (position != -1) {
                        // Removes by the stored position, e.g. position 3 removes mDatas index 2.
                        mDatas.remove(position - 1);
                        mMessageChatAdapter.notifyDataSetChanged();
                        if(mDatas.size()==0){
                            listView.setVisibility(View.GONE);//如果为空则隐藏listview
                        }
                    } else {
                        // Delete-all clears rows through the adapter and hides the list.
                        mMessageChatAdapter.clearnAll();
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                    }
                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * 接单
     *
     * @param id
     * @param btn
     */
    public void agreement(String id, final TextView btn) {
        Map<String, String> hashMep = new HashMap<String, String>();
        hashMep.put("id", id);
        RetrofitUtils.getApi(mContext).post("im", "contacts", "agree", hashMep, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {
                // Changing the text to the accepted string means later row taps no longer match
                // the accept text, so the listener is not attached again.
                if (toBean != null) {
                    btn.setText(mContext.getString(R.string.accepted));
                    btn.setTextColor(mContext.getResources().getColor(R.color.color_msg_accept_gray));
                    btn.setBackgroundResource(R.color.transparent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 0 whenever the activity comes back to the foreground, replacing any
        // paged-in rows.
        getServerData(false);
    }

    /**
     * Runs the list updates that UiUtils.update posts with one of the two response codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {
                // A first page replaces mDatas and builds a fresh adapter, so earlier rows and the
                // old adapter are dropped.
                mDatas = (List<MessageCenterListBean.ListBean>) msg.obj;
                mMessageChatAdapter = new MessageChatAdapter(MessageChatActivity.this, mDatas, mContext);
                listView.setAdapter(mMessageChatAdapter);


                if (mDatas != null && mDatas.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.up_data_msg));
                } else {
                    // An empty first page shows a toast but does not hide the list.
                    ToastUtil.showToast(mContext, getString(R.string.search_result_msg));

                }
            } else if (msg.what == mResponseUpdateCode) {
                // Load-more pages are appended only when a list already exists and the page is
                // non-null.
                if (mDatas != null && msg.obj != null) {
                    mDatas.addAll((List<MessageCenterListBean.ListBean>) msg.obj);
                }
            }

            // Every message, of either code or neither, redraws the adapter if one exists and then
            // ends the refresh indicator, which would otherwise keep spinning.
            if (mMessageChatAdapter != null) {
                mMessageChatAdapter.notifyDataSetChanged();
            }

            // 刷新结束之后调用此方法，很重要
            listView.onRefreshComplete();
        }
    };
}
