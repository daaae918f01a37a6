/*
 * Lists the products the user follows in a pull-to-refresh list, with an empty-state layout when
 * there are none. getServerData posts a page number to /product/follow/list and hands the parsed
 * list to mHandler in a Message. The Message's what code selects replace, append or error, and
 * arg1 carries the requested page. The handler, not the request, commits mPageNumber, so a failed
 * pull-up leaves the page where it was. LoadData, onResume and pull-down all load page 0, and
 * pull-up loads the next page.
 */
package com.sollaza.businesscontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.AttentionProductAdapter;
import com.sollaza.businesscontrol.bean.AttentionProductBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注-产品
 */

public class AttentionProductFragment extends ViewPagerFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {


    private LinearLayout mLayoutNullState;
    private PullToRefreshListView mListView;
    private AttentionProductAdapter mAttentionProductAdapter;
    private List<AttentionProductBean.ListBean> mAttentionProductBean;
    /**
     * Last page that was applied: 0 after a replace, or msg.arg1 after an append.
     */
    private int mPageNumber;
    /**
     * These values are used only as Message.what codes for mHandler: 200 replaces the list, 203
     * appends to it, 500 only ends the refresh.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {

                mAttentionProductBean =(List<AttentionProductBean.ListBean>) msg.obj;
                mAttentionProductAdapter = new AttentionProductAdapter(mAttentionProductBean,mContext);
                mListView.setAdapter(mAttentionProductAdapter);
                // A replace always means page 0 was loaded.
                mPageNumber =0;
            }else if (msg.what == mResponseUpdateCode) {

                // Adds to the list the adapter was built with, so notifyDataSetChanged below shows
                // the new rows. Without an earlier replace, an empty list and adapter are made first.
                if (mAttentionProductBean == null) {
                    mAttentionProductBean = new ArrayList<>();
                    mAttentionProductAdapter = new AttentionProductAdapter(mAttentionProductBean,mContext);
                    mListView.setAdapter(mAttentionProductAdapter);
                }
                mAttentionProductBean.addAll((List<AttentionProductBean.ListBean>) msg.obj);
                // Commits the page that was sent: with mPageNumber at 2, a pull-up sent 3, and
                // this sets it to 3.
                mPageNumber = msg.arg1;

            } else if (msg.what == mResponseErrorCode) {
                mListView.onRefreshComplete();
                return;
            }

            if (mAttentionProductAdapter != null) {
                mAttentionProductAdapter.notifyDataSetChanged();
            }

            // The empty state follows the row count after either a replace or an append.
            if (mAttentionProductBean == null||mAttentionProductBean.size() <= 0) {
                mLayoutNullState.setVisibility(View.VISIBLE);
            } else {
                mLayoutNullState.setVisibility(View.GONE);
            }

            mListView.onRefreshComplete();

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention_product;
    }

    @Override
    public void initView() {
        mLayoutNullState = (LinearLayout) findViewById(R.id.null_state_content);
        mListView = (PullToRefreshListView) findViewById(R.id.type_listview);
    }

    @Override
    public void initListener() {
        UiUtils.refresh(mListView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void LoadData() {
        getServerData(false);
    }

    @Override
    public void setTag() {

    }


    @Override
    public void processClick(View v) {

    }

    private void getServerData(final boolean flag) {
        Map<String, String> map = new HashMap<>();
        // Pull-up sends the page after the last loaded one, and pull-down sends 0.
        final int page = flag ? mPageNumber + 1 : 0;
        map.put("pageNumber", String.valueOf(page));
        NetUtils.post(mContext, "/product/follow/list", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Logs the raw reply at error level through Logger.
                Logger.e(response);
                AttentionProductBean toBean = GsonTools.changeGsonToBean(response, AttentionProductBean.class);
                List<AttentionProductBean.ListBean> list = toBean.getList();
                android.os.Message msg = new android.os.Message();
                // A null list sends the error code, so the handler only ends the refresh and the
                // views keep their previous state.
                msg.arg1 = page;
                if (list == null) {
                    msg.what = mResponseErrorCode;
                } else {
                    // An empty but non-null list still counts as success: a replace then shows the
                    // empty state, and an append adds nothing but still sets mPageNumber.
                    if (flag){
                        msg.what = mResponseUpdateCode;
                    }else {
                        msg.what = mResponseCode;
                    }

                    msg.obj = list;
                }
                // Posting to mHandler applies the result on the thread of the looper that mHandler
                // was created with, not inside the network callback.
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, replacing whatever pages were appended.
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for mPageNumber + 1; that value is committed only when the reply is
        // handled.
        getServerData(true);
    }
}
