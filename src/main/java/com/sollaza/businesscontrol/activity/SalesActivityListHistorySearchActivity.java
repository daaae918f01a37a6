/*
 * Searches past sales activities by keyword and shows them in a pull-to-refresh list that loads
 * page by page. The search button and a pull-down both request page 0, and a pull-up requests the
 * next page. The network callback wraps the returned list in a Message whose what field picks
 * replace, append or no-list. mHandler then applies that list to mListBean and the adapter and
 * ends the refresh. Tapping a row opens ActivityEffectActivity with that row's id and the state
 * label as the row shows it.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.SalesActivityListHistoryAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityHistoryBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesActivityListHistorySearchActivity extends NewBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.ptrelv_listview)
    PullToRefreshListView mPtrlvListview;
    private SalesActivityListHistoryAdapter mSalesActivityListHistoryAdapter;
    private List<V3ActivityHistoryBean.ListBean> mListBean;
    /**
     * Last page asked for by a pull-up. It is reset to 0 when a fresh list arrives, raised before
     * each pull-up request and lowered again if that request fails. Example: after a search it is
     * 0, two pull-ups send 1 and then 2, and a failed third pull-up sends 3 and falls back to 2.
     */
    private int mPageNumber;

    /**
     * The three values below serve only as Message.what tags between the network callback and
     * mHandler: replace the list, append a page, or no list in the response.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_activity_list_history;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        UiUtils.refresh(mPtrlvListview);
        mPtrlvListview.setOnItemClickListener(this);
        mPtrlvListview.setOnRefreshListener(this);
    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtCenter.setHint(getString(R.string.sales_activity_title_hint));
        mTvRight.setText(getString(R.string.search));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                getServerData(false);
                break;
            default:
                break;
        }
    }

    /**
     * Handler() with no arguments binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread and may touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {
                // A fresh list restarts paging, so the next pull-up asks for page 1.
                mPageNumber = 0;
                mListBean = (List<V3ActivityHistoryBean.ListBean>) msg.obj;
                mSalesActivityListHistoryAdapter = new SalesActivityListHistoryAdapter(mListBean, mContext);
                mPtrlvListview.setAdapter(mSalesActivityListHistoryAdapter);
            } else if (msg.what == mResponseUpdateCode) {
                // A pull-up answered before any first list arrived has nothing to append to, so
                // its page is dropped.
                if (mListBean != null) {
                    mListBean.addAll((List<V3ActivityHistoryBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                // A response without a list changes nothing here apart from ending the refresh.
                mPtrlvListview.onRefreshComplete();
                return;
            }
            // Reached after both replace and append; after an append this redraws the rows from
            // the grown list.
            if (mSalesActivityListHistoryAdapter != null)
                mSalesActivityListHistoryAdapter.notifyDataSetChanged();
            mPtrlvListview.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of mListBean, so the row at position 1 is index 0.
        String activityId = mListBean.get(position - 1).getId();
        TextView textView= (TextView) view.findViewById(R.id.tv_activity_state);
        // The cast requires the state label to hold a plain String; its text and colors are passed
        // on exactly as the clicked row shows them.
        String charSequence = (String) textView.getText();
        ColorStateList textColors = textView.getTextColors();
        Intent intent = new Intent(mContext, ActivityEffectActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityState", charSequence);
        intent.putExtra("activityColor", textColors);
        startActivity(intent);
    }

    private void getServerData(final boolean isPull) {
        // An empty keyword sends no request. The refresh is still ended because pull gestures also
        // arrive here, and without this the indicator would keep spinning.
        if (TextUtils.isEmpty(UiUtils.getText(mEtCenter))) {
            ToastUtil.showToast(mContext, getString(R.string.search_msg));
            mPtrlvListview.onRefreshComplete();
        } else {
            Map<String, String> map = new HashMap<>();
            // The pre-increment commits the page before the call, and onError undoes it for a
            // pull-up. Page 0 is sent for every non-pull request.
            map.put("pageNumber", String.valueOf(isPull ? ++mPageNumber : 0));
            map.put("keyword", UiUtils.getText(mEtCenter));
            RetrofitUtils.getApi(mContext).get("v3", "activity", "history", map, V3ActivityHistoryBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivityHistoryBean>() {
                @Override
                public void onError() {
                    if (isPull) {
                        mPageNumber--;
                    }
                    mPtrlvListview.onRefreshComplete();
                }

                @Override
                public void onNext(V3ActivityHistoryBean toBean) {
                    if (toBean != null) {
                        List<V3ActivityHistoryBean.ListBean> list = toBean.getList();
                        Message msg = new Message();
                        if (list == null) {
                            // A body without a list is tagged as no-list; msg.obj then carries
                            // null, which the handler does not read for that tag.
                            msg.what = mResponseErrorCode;
                        } else {
                            if (isPull) {
                                msg.what = mResponseUpdateCode;
                            } else {
                                msg.what = mResponseCode;
                            }
                        }
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Pull-down reloads from page 0 with the current keyword, while pull-up fetches the next page
     * of the same search.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(true);
    }
}
