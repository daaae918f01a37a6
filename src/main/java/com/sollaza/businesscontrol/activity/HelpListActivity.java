/*
 * Shows a list of help topics loaded from the server and opens the chosen topic in a detail
 * screen. initView finds the views and installs the row-click handler, initListener registers the
 * back and feedback views, and initData posts the "helpList" request. The response callback stores
 * the topic list and builds the adapter from it, so rows exist only after that list is set. The
 * row handler then reads the URL and title from that same list and passes them as "url" and
 * "title" extras.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.HelpListAdapter;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.bean.HelpListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpListActivity extends NewBaseActivity {

    private ImageView imgBack;
    private LinearLayout mFeedBackView;
    private ListViewForScrollView listView;
    /**
     * Set only in onNext from the server response; the row-click handler indexes it by list
     * position.
     */
    private List<HelpListBean.HelpListItemBean> helpListItemBeans;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_list;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        mFeedBackView = (LinearLayout) findViewById(R.id.help_feed_back_view);
        listView = (ListViewForScrollView) findViewById(R.id.my_content_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MsgPlatDetailActivity.class);
                // The position indexes the very list the adapter was built from, so each row maps
                // to its own bean.
                intent.putExtra("url",helpListItemBeans.get(position).getUrl());
                intent.putExtra("title",helpListItemBeans.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        // The activity itself is the listener; processClick below switches on the view id to tell
        // these two views apart.
        imgBack.setOnClickListener(this);
        mFeedBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The request carries no parameters, but an empty map is still passed to post.
        Map<String,String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext).post("helpList", map, HelpListBean.class, new RetrofitUtils.OnRetrofitResponse<HelpListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HelpListBean toBean) {
                // A null bean leaves the list unset and no adapter attached, so the list stays
                // empty and no row can be clicked.
                if (toBean != null){
                    helpListItemBeans = toBean.getList();
                    listView.setAdapter(new HelpListAdapter(helpListItemBeans,mContext));
                }
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.help_feed_back_view:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }
}
