/*
 * Shows a paged ranking of terminals for one activity in a pull-to-refresh list, with header
 * totals passed in by the launching Intent. getServerData requests "v3/activity/terminalRanking"
 * for either page 0 or the next page, and its callbacks only post a Message to mHandler.
 * handleMessage then replaces the list and adapter on a refresh result, appends to the current
 * list on a load-more result, or just ends the pull indicator when there is no data. Pulling down
 * calls getServerData(false) and pulling up calls getServerData(true), and mPageNumber, shared by
 * both paths, tracks the last page loaded.
 */
package com.sollaza.businesscontrol.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.TerminalRankingAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityTerminalRankingBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 终端排行榜
 */
public class TerminalRankingActivity extends NewBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.tv_participate_terminal)
    TextView mTvParticipateTerminal;
    @BindView(R.id.tv_cumulative_sales)
    TextView mTvCumulativeSales;
    @BindView(R.id.ptrlv_listview)
    PullToRefreshListView mPtrlvListview;

    private String mActivityId;
    /**
     * Index of the last page loaded; a refresh result resets it to 0 and each pull-up request
     * steps it up.
     */
    private int mPageNumber;
    private List<V3ActivityTerminalRankingBean.ListBean> mTerminalRankingLists;
    private TerminalRankingAdapter mTerminalRankingAdapter;
    /**
     * Message.what tags for a refresh result, a load-more result and a no-data outcome;
     * handleMessage needs only that the three differ.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    /**
     * Callbacks post here, so every change to the list and adapter runs in handleMessage on the
     * looper this Handler was created with.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mResponseCode) {
                //防止下拉刷新的时候忘记将页数置为0，设置为0代表下拉刷新
                mPageNumber = 0;
                //获取原始数据
                mTerminalRankingLists = (List<V3ActivityTerminalRankingBean.ListBean>) msg.obj;
                //获取adapter
                mTerminalRankingAdapter = new TerminalRankingAdapter(mContext, mTerminalRankingLists);
                //填充listview
                mPtrlvListview.setAdapter(mTerminalRankingAdapter);
            } else if (msg.what == mResponseUpdateCode) {
                //上拉刷新
                if (mTerminalRankingLists != null) {
                    //追加新数据
                    mTerminalRankingLists.addAll((List) msg.obj);
                }
                //如果服务器端失败
            } else if (msg.what == mResponseErrorCode) {
                // A no-data message skips the notify below and only ends the pull indicator.
                mPtrlvListview.onRefreshComplete();
                return;
            }
            if (mTerminalRankingAdapter != null) {
                //将当前设置为脏数据，通知适配器，界面刷新。填充listviews
                mTerminalRankingAdapter.notifyDataSetChanged();
            }
            mPtrlvListview.onRefreshComplete();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_terminal_ranking;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        UiUtils.refresh(mPtrlvListview);
        mPtrlvListview.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.terminal_ranking));
        mTvRight.setVisibility(View.GONE);

        // Both counts default to 0 when the Intent lacks them.
        int joinedNumber = getIntent().getIntExtra("JoinedNumber",0);
        int soldQuantity = getIntent().getIntExtra("SoldQuantity",0);
        mTvCumulativeSales.setText(UiUtils.getText(soldQuantity));
        mTvParticipateTerminal.setText(UiUtils.getText(joinedNumber));

        //活动id
        mActivityId = getIntent().getStringExtra("activityId");
        //首次加载
        getServerData(false);
    }

    private void getServerData(boolean flag) {
        Map<String, String> map = new HashMap<>();
        // Pull-up pre-increments the page, so successive pull-ups request 1, 2, 3. The counter
        // is stepped back if that request fails. Refresh always sends "0" without touching mPageNumber.
        map.put("pageNumber", String.valueOf(flag ? ++mPageNumber : "0"));
        map.put("activityId", UiUtils.getText(mActivityId));
        RetrofitUtils.getApi(mContext).get("v3","activity","terminalRanking",map, V3ActivityTerminalRankingBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivityTerminalRankingBean>() {
            // Failures end the pull indicator and step a pull-up page back.
            @Override
            public void onError() {
                if (flag) {
                    // Undoing the increment makes the next pull-up retry the same page; a failed
                    // request for page 2 leaves mPageNumber at 1 again.
                    mPageNumber--;
                }
                mHandler.sendEmptyMessage(mResponseErrorCode);
            }

            @Override
            public void onNext(V3ActivityTerminalRankingBean toBean) {

                //抽取数据
                List<V3ActivityTerminalRankingBean.ListBean> list = toBean.getList();

                //发消息给handler更新数据
                Message msg = new Message();
                // A null list sends a no-data message, so the list is left as it was and the pull
                // indicator ends.
                if (list == null) {
                    msg.what = mResponseErrorCode;
                } else {
                    // flag is captured from the call, so each response is tagged by the request
                    // that made it, not by the latest pull.
                    if (flag) {
                        //上拉刷新
                        msg.what = mResponseUpdateCode;
                    } else {
                        //下拉刷新
                        msg.what = mResponseCode;
                    }
                    msg.obj = list;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新
        getServerData(false);
    }

    @Override
    //上拉刷新更多
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up advances the page before its response arrives, so two quick pull-ups
        // request consecutive pages.
        getServerData(true);
    }
}
