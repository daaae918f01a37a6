/*
 * Shows a paged, pull-to-refresh list of friend requests loaded from the newFriends endpoint.
 * getServerData posts a page number and passes the parsed list to the handler, tagged as a
 * refresh, an append or an empty append. The handler replaces or extends mListData, tracks
 * pageNumber and ends the refresh animation. Tapping a row opens ContactsNewFriendDetailActicity
 * with that row's fields and a class-name marker, and when a result carries the marker back, this
 * screen finishes too. Page 0 is loaded at startup and again on every onRestart.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ContactsNewFriendAdapter;
import com.sollaza.businesscontrol.bean.ContactsNewFriendBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录 新建朋友
 */
public class ContactsNewFriendsActivity extends NewBaseActivity {

    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private ImageView titleImg;

    private PullToRefreshListView mPullToRefreshListView;
    private ContactsNewFriendAdapter myNewFriendAdapter;

    /**
     * Page of the last appended page. A refresh result resets it to 0.
     */
    private int pageNumber;

    /**
     * Replaced by the received list object on each refresh, then extended in place by appends.
     */
    List<ContactsNewFriendBean.ListBean> mListData = new ArrayList<>();

    /**
     * Message tags only: 200 marks a refresh result and 206 an append. The empty-append case uses
     * the literal 500.
     */
    private int responseCode = 200;
    private int responseUpdateCode = 206;


    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_newfriends;
    }

    @Override
    public void initView() {
        tvLeft = (TextView) findViewById(R.id.title_left);
        tvCenter = (TextView) findViewById(R.id.title_center);
        tvRight = (TextView) findViewById(R.id.title_right);
        titleImg = (ImageView) findViewById(R.id.title_img);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.newfriend_listview2);
    }

    @Override
    public void initListener() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        mPullToRefreshListView.setOnItemClickListener(new itemOnItemClick());
        UiUtils.refresh(mPullToRefreshListView);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0, and pull-up asks for the next page.
                getServerData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getServerData(true);
            }
        });
    }

    private void getServerData(final boolean updataFlag) {
        Map<String, String> map = new HashMap<>();
        // Refresh always asks for page 0. Append asks for the page after the last appended one,
        // so after a refresh the pulls request pages 1, 2, 3 and so on; a failed or empty page is
        // asked for again.
        map.put("pageNumber", updataFlag ? "" + (pageNumber + 1) : "0");
        NetUtils.post(mContext, "/im/contacts/newFriends", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ContactsNewFriendBean bean = GsonTools.changeGsonToBean(response, ContactsNewFriendBean.class);
                // A null list from the parser is replaced by an empty one, so size() and the
                // handler's casts never see null.
                List<ContactsNewFriendBean.ListBean> list = bean.getList() != null ? bean.getList() : new ArrayList<ContactsNewFriendBean.ListBean>();
                Message msg = new Message();
                // An empty append page changes no data, only the pull-up label. A missing list
                // counts as empty.
                if (updataFlag && list.size() == 0) {
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getString(R.string.no_more_data));
                    msg.what = 500;
                } else if (updataFlag) {
                    msg.what = responseUpdateCode;
                } else {
                    msg.what = responseCode;
                }
                msg.obj = list;
                // The handler was created with the no-argument constructor while the activity was
                // being built, so it is bound to the main thread's Looper and the list changes
                // below run there.
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Tag 500 skips every data change but still falls through to end the pull animation.
            if (msg.what != 500) {
                if (msg.what == responseCode) {
                    mListData.clear();
                    // For example, after pages 1 and 2 were appended, pageNumber is 2. A refresh
                    // sets it to 0, so the next pull-up asks for page 1.
                    pageNumber = 0;
                    mListData = (List<ContactsNewFriendBean.ListBean>) msg.obj;
                    // A refresh builds a fresh adapter around the new list, so appends after it
                    // extend the list this adapter holds.
                    myNewFriendAdapter = new ContactsNewFriendAdapter(mListData, mContext);
                    mPullToRefreshListView.setAdapter(myNewFriendAdapter);
                } else if (msg.what == responseUpdateCode) {
                    // Appending works because the adapter holds this same list object. Without an
                    // earlier refresh the adapter is created here.
                    pageNumber++;
                    mListData.addAll((List<ContactsNewFriendBean.ListBean>) msg.obj);
                    if (myNewFriendAdapter == null) {
                        myNewFriendAdapter = new ContactsNewFriendAdapter(mListData, mContext);
                        mPullToRefreshListView.setAdapter(myNewFriendAdapter);
                    }
                }
                myNewFriendAdapter.notifyDataSetChanged();
                mPullToRefreshListView.onRefreshComplete();
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from a detail screen where a request was accepted,
        // reloads page 0 and discards any appended pages.
        getServerData(false);
    }

    @Override
    public void initData() {
        tvCenter.setText(mContext.getString(R.string.new_friends));
        tvRight.setVisibility(View.GONE);
        titleImg.setVisibility(View.GONE);

        getServerData(false);

    }

    @Override
    public void processClick(View v) {

        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }

    }

    class itemOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh list adds its loading header at position 0, so rows start at 1
            // and map to adapter index position - 1. For example, tapping position 1 reads item 0.
            if (position > 0) {
                ContactsNewFriendBean.ListBean itemBean = (ContactsNewFriendBean.ListBean) myNewFriendAdapter.getItem(position - 1);
                String portrait = itemBean.getPortrait();
                String name = itemBean.getName();
                String userId = itemBean.getUserId();
                String content = itemBean.getContent();
                String loginName = itemBean.getLogName();
                String state = itemBean.getState();
                Intent intent = new Intent(mContext, ContactsNewFriendDetailActicity.class);
                intent.putExtra("img_url", portrait);
                intent.putExtra("name", name);
                intent.putExtra("userId", userId);
                intent.putExtra("id", itemBean.getId());
                intent.putExtra("state", state);//好友状态 AGREEMENT(同意) REQUEST(请求) REJECT(拒绝)
                // The marker whose return, through the detail screen's result, tells this screen
                // to close as well.
                intent.putExtra(ContactsNewFriendsActivity.class.getSimpleName(), ContactsNewFriendsActivity.class.getSimpleName());
                intent.putExtra("content", content);
                intent.putExtra("loginName", loginName);
                // Request code 32 is not checked on return. onActivityResult looks only at the
                // marker.
                startActivityForResult(intent, 32);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();//结束之前告知界面刷新
        Intent intent = new Intent();
        intent.putExtra("value", "Refresh");
        // The result is set on every pause, so code 32 with "Refresh" is already in place whenever
        // the screen later finishes and returns to its caller.
        setResult(32, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The marker comes back only through the detail screen's relay after a chat result, and it
        // closes this list too.
        if (data != null && ContactsNewFriendsActivity.class.getSimpleName().equals(data.getStringExtra(ContactsNewFriendsActivity.class.getSimpleName()))) {
            finish();
        }
    }
}
