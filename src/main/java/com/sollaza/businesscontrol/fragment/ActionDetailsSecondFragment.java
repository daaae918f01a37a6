/*
 * Shows the comment list and overall score for one activity inside a pager page. initData keeps
 * the fragment arguments, and LoadData then reads the ActionDetailBean stored under "fragData",
 * shows its score and asks for comment page 0, so initView and initData must run before LoadData.
 * Every comment request posts sourceId, pageNumber and a size of 20 through RetrofitUtils. The
 * marker "-1" makes the reply replace the adapter and the header text, while any other marker
 * appends to the existing adapter. Pull-down resets the page and also reloads the score from
 * /activity/details, while pull-up advances the page.
 */
package com.sollaza.businesscontrol.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.adpter.CommentAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.bean.ActivityCommentListBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情信息Fragment
 */

public class ActionDetailsSecondFragment extends ViewPagerFragment implements XListView.IXListViewListener {
    private XListView mXListView;
    /**
     * Set only by a replace load; appended pages go through msgInforAdapter.addAll instead.
     */
    private List<ActivityCommentListBean.ListBean> msgList;
    private CommentAdapter msgInforAdapter;
    /**
     * Zero-based index of the last requested comment page: LoadData and onRefresh use 0, and each
     * onLoadMore adds one before requesting.
     */
    private int page = 0;
    private TextView mCommentNumberTv;
    private TextView mCommentPiontTv;
    /**
     * Fragment arguments captured in initData; LoadData does nothing while this is null.
     */
    private Bundle bundle;
    private ImageView mCommentPiontImg;
    /**
     * Id of the shown activity, taken from the arguments in LoadData and reused by the refresh,
     * load-more and initPoint requests.
     */
    private String mActionId;
    private RelativeLayout mNoMore;

    public void scrollTop() {
        mXListView.smoothScrollToPosition(0);
    }

    @Override
    public void LoadData() {
        if (bundle != null) {
            // The arguments must carry an ActionDetailBean under "fragData" with non-null data,
            // since the chain below is read without checks.
            ActionDetailBean mActionDetailBean = (ActionDetailBean) bundle.get("fragData");
            float score = mActionDetailBean.getData().getScore();
            mCommentPiontTv.setText(mContext.getString(R.string.total_point) + score + mContext.getString(R.string.point));
            // Float.compare returns -1 only when score is below 3.0: a score of 2.5 hides the
            // image, while 3.0 or 4.5 leaves its visibility unchanged.
            if (Float.compare(score,3.0f)==-1){
                mCommentPiontImg.setVisibility(View.INVISIBLE);
            }
            mActionId = mActionDetailBean.getData().getId();
            // The first load asks for page 0 with the "-1" marker, so the reply builds a new
            // adapter.
            initeListView(String.valueOf(page), "-1", mActionId);
        }

    }

    @Override
    public void setTag() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_action_details_secondview;
    }

    @Override
    public void initView() {
        mXListView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);
        mCommentNumberTv = (TextView) findViewById(R.id.commentnumb_tv);
        mCommentPiontTv = (TextView) findViewById(R.id.commentpoint_tv);
        mCommentPiontImg = (ImageView) findViewById(R.id.commentpoint_img);
        mNoMore = (RelativeLayout) findViewById(R.id.tv_loadmore);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Both pull gestures start enabled; a page shorter than 20 rows later turns load-more off.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        bundle = getArguments();
    }

    @Override
    public void processClick(View v) {

    }

    //获取所有活动评论列表
    private void initeListView(String page, final String isLoadMoreString, String mActionId) {
        // No request is sent while the fragment has no host activity, because the callbacks touch
        // views and show toasts.
        if (getActivity() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("sourceId", mActionId);
            map.put("pageNumber", page);
            map.put("size", "20");

            RetrofitUtils.getApi(mContext).postUpdate("activity",
                    "comment", "list",
                    map,
                    ActivityCommentListBean.class,
                    new RetrofitUtils.OnRetrofitResponse<ActivityCommentListBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(ActivityCommentListBean toBean) {
                            // Both the refresh and load-more indicators are stopped on any
                            // non-null reply, whichever gesture started the request.
                            if (toBean != null) {
                                onLoad();
                                onMore();
                                if (isLoadMoreString.equals("-1")) {
                                    int total = toBean.getTotal();
                                    // With no comments the score text is replaced as well, so a
                                    // zero total shows the zero-point string instead of the score
                                    // set in LoadData.
                                    if(total==0){
                                        mCommentNumberTv.setText(mContext.getString(R.string.zero_comment));
                                        mCommentPiontTv.setText(mContext.getString(R.string.zero_point));

                                    }else {
                                        mCommentNumberTv.setText(mContext.getString(R.string.total_have) + total + mContext.getString(R.string.number_comment));
                                    }

                                    msgList = toBean.getList();

                                    if (msgList == null) {
                                        if (getActivity() != null) {
                                            Util.showToast(R.string.network_error_msg, getActivity());
                                        }

                                    } else if (msgList.size() == 0) {
                                        mNoMore.setVisibility(View.VISIBLE);
                                        // Here page is the String parameter, which shadows the int
                                        // field.
                                        if (getActivity() != null&&!page.equals("0")) {
                                            Util.showToast(R.string.no_data,getActivity());
                                        }
                                    } else {
                                        // A page shorter than the 20 requested is the last one.
                                        if (msgList.size() < 20) {
                                            mXListView.setPullLoadEnable(false);
                                        } else {
                                            mXListView.setPullLoadEnable(true);
                                        }
                                        if (msgList != null) {
                                            // The adapter is built with mContext cast to
                                            // ActionDetailsInforActivity, so this fragment must be
                                            // hosted by that activity.
                                            msgInforAdapter = new CommentAdapter((ActionDetailsInforActivity) mContext, msgList);
                                            mXListView.setAdapter(msgInforAdapter);
                                        }
                                    }
                                } else {
                                    // Append path: it relies on msgInforAdapter having been made
                                    // by an earlier replace load and adds the new rows to it.
                                    List<ActivityCommentListBean.ListBean> mBeans = toBean.getList();

                                    if (mBeans == null) {
                                        Util.showToast(R.string.network_error_msg,getActivity());
                                    } else if (mBeans.size() == 0) {
                                        // An empty page here means the previous page was the last
                                        // one.
                                        Util.showToast(mContext.getString(R.string.last_pager),getActivity());
                                    } else {
                                        msgInforAdapter.addAll(mBeans);
                                    }
                                }
                            }
                        }
                    });
        }


    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Back to the first page; the reply rebuilds the adapter rather than appending.
        page = 0;
        initeListView(String.valueOf(page), "-1", mActionId);
        initPoint();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page advances before the request, and the "0" marker routes the reply to the append
        // path.
        page += 1;
        initeListView(String.valueOf(page), "0", mActionId);
    }

    /**
     * 更新刷新时间
     */
    protected void onLoad() {
        // Called from each non-null comment reply to close the pull-down header and stamp it with
        // the just-now text.
        mXListView.stopRefresh();
        mXListView.setRefreshTime(mContext.getString(R.string.just_now));
    }

    /**
     * 更新加载更多
     */
    protected void onMore() {
        mXListView.stopLoadMore();
    }

    //获取评分
    private void initPoint() {
        // Fetches the activity details again by id only to refresh the score line and its image,
        // using the same below-3.0 rule as LoadData.
        Map<String, String> map = new HashMap<>();
        map.put("id", mActionId);
        NetUtils.post(mContext, "/activity/details", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ActionDetailBean bean = GsonTools.changeGsonToBean(response, ActionDetailBean.class);
                float score = bean.getData().getScore();
                mCommentPiontTv.setText(mContext.getString(R.string.total_point)+score+ mContext.getString(R.string.point));
                if (Float.compare(score,3.0f)==-1){
                    mCommentPiontImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
