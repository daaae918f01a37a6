/*
 * Shows the sales representative ranking for one activity. A header shows one ranked entry (rank,
 * name, sales quantity, portrait) read from a parcelable intent extra, above a paged
 * pull-to-refresh ranking list. initData fills the header, reads activityId and loads page 0;
 * pull-down reloads page 0 and pull-up asks for the next page. The network callback tags the
 * returned list in a Message, and mHandler on the main thread replaces or appends to mSaleRankList
 * and then ends the refresh.
 */
package com.sollaza.businesscontrol.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.SalesRepresentaveRankingAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityPerformanceBean;
import com.sollaza.businesscontrol.bean.V3ActivitySaleRankingBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesRepresentativeRankingActivity extends NewBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.tv_first_place)
    TextView mTvFirstPlace;
    @BindView(R.id.img_head_portrait)
    ImageView mImgHeadPortrait;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.ptrlv_listview)
    PullToRefreshListView mPtrlvListview;
    /**
     * Id of the activity whose ranking is loaded. It is set from the "activityId" extra before the
     * first request and sent with every page.
     */
    private String mActivityId;
    private List<V3ActivitySaleRankingBean.ListBean> mSaleRankList;
    /**
     * Last page asked for by a pull-up. It is reset to 0 when a fresh list arrives and raised
     * before each pull-up, and onError lowers it again. Example: two pull-ups send 1 and 2, and a
     * failed third sends 3 and falls back to 2.
     */
    private int mPageNumber;
    private SalesRepresentaveRankingAdapter mSalesRepresentaveRankingAdapter;
    /**
     * The three values below serve only as Message.what tags from the network callback to
     * mHandler: replace the list, append a page, or no list.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;
    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_representative_ranking;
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
        mTvRight.setVisibility(View.GONE);
        // The extra key is ActivityEffectActivity's simple class name, so the sender must store
        // the bean under that same key.
        V3ActivityPerformanceBean.RankBean.MyRankBean myRankBean = getIntent().getParcelableExtra(ActivityEffectActivity.class.getSimpleName());
        if (myRankBean != null) {
            String name = myRankBean.getName();
            String portrait = myRankBean.getPortrait();
            int quantity = myRankBean.getQuantity();
            String rank = myRankBean.getRank();
            // A null rank shows dashes for both rank and sales, while name and portrait are still
            // set. Otherwise the rank sits between the di and ming strings.
            if (rank != null) {
                mTvFirstPlace.setText(mContext.getString(R.string.di) + UiUtils.getText(rank) + mContext.getString(R.string.ming));
                mTvSalesVolume.setText(UiUtils.getText(quantity));
            } else {
                mTvFirstPlace.setText("   --");
                mTvSalesVolume.setText("--");
            }
            PhotoUtil.picassoCircle(mContext, mImgHeadPortrait, portrait, R.drawable.icon_person_def);
            mTvName.setText(UiUtils.getText(name));
        } else {
            mTvFirstPlace.setText("   --");
            mTvSalesVolume.setText("--");
        }

        mTvCenter.setText(getString(R.string.sales_representative_ranking));
        mActivityId = getIntent().getStringExtra("activityId");
        // The first load asks for page 0 once activityId is known.
        getServerData(false);
    }

    private void getServerData(final boolean isPull) {
        Map<String, String> map = new HashMap<>();
        // The pre-increment commits the page before the call; a pull-down or the first load always
        // sends 0.
        map.put("pageNumber", String.valueOf(isPull ? ++mPageNumber : 0));
        map.put("activityId", UiUtils.getText(mActivityId));
        RetrofitUtils.getApi(mContext).get("v3", "activity", "saleRanking",
                map, V3ActivitySaleRankingBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivitySaleRankingBean>() {
                    // Failures end the pull indicator and step a pull-up page back.
                    @Override
                    public void onError() {
                        if (isPull) {
                            mPageNumber--;
                        }
                        mPtrlvListview.onRefreshComplete();
                    }

                    @Override
                    public void onNext(V3ActivitySaleRankingBean toBean) {
                        if (toBean != null) {
                            List<V3ActivitySaleRankingBean.ListBean> saleRankList = toBean.getList();
                            Message msg = new Message();
                            // A body without a list sends no message, so only a non-null list
                            // reaches the handler.
                            if (saleRankList == null) {
                                msg.what = mResponseErrorCode;
                            } else {
                                if (isPull) {
                                    msg.what = mResponseUpdateCode;
                                } else {
                                    msg.what = mResponseCode;
                                }
                                msg.obj = saleRankList;
                                mHandler.sendMessage(msg);
                            }
                        }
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

    /**
     * Handler() with no arguments binds to the creating thread's looper, the main thread here, so
     * handleMessage may update the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == mResponseCode) {
                mSaleRankList = (List<V3ActivitySaleRankingBean.ListBean>) msg.obj;
                mSalesRepresentaveRankingAdapter = new SalesRepresentaveRankingAdapter(mContext, mSaleRankList);
                mPtrlvListview.setAdapter(mSalesRepresentaveRankingAdapter);
                // Paging restarts after the list is replaced, so the next pull-up asks for page 1.
                mPageNumber = 0;
            } else if (msg.what == mResponseUpdateCode) {
                // A page that arrives before any first list has nothing to append to, so it is
                // dropped.
                if (mSaleRankList != null) {
                    mSaleRankList.addAll((List<V3ActivitySaleRankingBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                // The no-list tag returns before the notify and before the refresh is ended.
                return;
            }
            // Reached after replace and append; after an append this redraws the rows from the
            // grown list.
            if (mSalesRepresentaveRankingAdapter != null)
                mSalesRepresentaveRankingAdapter.notifyDataSetChanged();
            mPtrlvListview.onRefreshComplete();
        }
    };


    /**
     * Pull-down reloads the ranking from page 0, and pull-up fetches the next page.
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
