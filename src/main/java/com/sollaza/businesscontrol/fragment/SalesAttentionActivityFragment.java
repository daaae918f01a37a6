/*
 * Lists the activities the user follows, with pull-down to reload and pull-up to load more.
 * getServerData posts a page request through RetrofitUtils, turns the result into a Message whose
 * what code says replace, append or failed, and mHandler applies it to mListBean and the adapter.
 * It then shows the empty-state layout when no items remain. Tapping a row opens
 * ActivityEffectActivity with that activity's id and the state text and colors read from the row.
 * View fields are bound in initView and unbound in onDestroyView.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActivityEffectActivity;
import com.sollaza.businesscontrol.adpter.SalesActivityListHistoryAdapter;
import com.sollaza.businesscontrol.bean.V3ActivityHistoryBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesAttentionActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitleContent;
    @BindView(R.id.line)
    View mViewLine;
    @BindView(R.id.ptrelv_listview)
    PullToRefreshListView mPtrlvListview;
    @BindView(R.id.null_state_content)
    LinearLayout mLlNullStateContent;
    Unbinder mUnbinder;
    private SalesActivityListHistoryAdapter mSalesActivityListHistoryAdapter;
    private int mPageNumber;
    private List<V3ActivityHistoryBean.ListBean> mListBean;
    /**
     * Message codes: a first page replaces the data, a loaded-more page is appended, and a
     * response with no list only ends the refresh.
     */
    private int mResponseCode = 200;
    private int mResponseUpdateCode = 203;
    private int mResponseErrorCode = 500;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ButterKnife's unbind in onDestroyView clears the bound views, so a reply that
            // arrives after the view is gone is dropped here.
            if (mPtrlvListview == null) {
                return;
            }

            if (msg.what == mResponseCode) {
                mPageNumber = 0;
                mListBean = (List<V3ActivityHistoryBean.ListBean>) msg.obj;
                mSalesActivityListHistoryAdapter = new SalesActivityListHistoryAdapter(mListBean, mContext);
                mPtrlvListview.setAdapter(mSalesActivityListHistoryAdapter);
            } else if (msg.what == mResponseUpdateCode) {
                // A loaded-more page is added only after a first page has set mListBean; the
                // adapter holds the same list, so the append shows after notifyDataSetChanged.
                if (mListBean != null) {
                    mListBean.addAll((List<V3ActivityHistoryBean.ListBean>) msg.obj);
                }
            } else if (msg.what == mResponseErrorCode) {
                // A response without a list leaves the data and the empty-state view untouched, and
                // only ends the refresh.
                mPtrlvListview.onRefreshComplete();
                return;
            }

            if (mSalesActivityListHistoryAdapter != null) {
                mSalesActivityListHistoryAdapter.notifyDataSetChanged();
            }
            // The empty-state view follows the list size after each first or appended page.
            if (mListBean != null && mListBean.size() > 0) {
                mLlNullStateContent.setVisibility(View.GONE);
            } else {
                mLlNullStateContent.setVisibility(View.VISIBLE);

            }
            mPtrlvListview.onRefreshComplete();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sales_activity_list_history;
    }

    @Override
    public void initView() {
        // Binding must run before the other init methods, since they use the bound views.
        mUnbinder = ButterKnife.bind(this, mView);
        // 刷新无数据时 view 的显示
        UiUtils.refresh(mPtrlvListview);
        mPtrlvListview.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        mImgLeft.setOnClickListener(this);
        // The search box is made non-focusable so a tap only fires the click listener and opens no
        // keyboard.
        mEtCenter.setFocusable(false);
        mEtCenter.setOnClickListener(this);

        mPtrlvListview.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // The title bar, divider and right-hand text are hidden in this fragment.
        mRlTitleContent.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
        mTvRight.setVisibility(View.INVISIBLE);

        mPtrlvListview.setBackgroundColor(getResources().getColor(R.color.color_eef1f6));
        getServerData(false);
    }

    private void getServerData(final boolean flag) {
        Map<String, String> map = new HashMap<>();
        // A pull-up increments the page before sending it, and a pull-down always asks for page 0;
        // the handler sets mPageNumber back to 0 when page 0 arrives.
        map.put("pageNumber", flag ? String.valueOf(++mPageNumber) : "0");
        map.put("keyword", "");
        RetrofitUtils.getApi(mContext).postUpdate("v3", "activity",
                "followList", map, V3ActivityHistoryBean.class, new
                        RetrofitUtils.OnRetrofitResponse<V3ActivityHistoryBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(V3ActivityHistoryBean toBean) {
                        if (toBean != null) {
                            List<V3ActivityHistoryBean.ListBean> list = toBean.getList();
                            Message msg = new Message();
                            // A reply with no list is sent as the error code; a null bean sends no
                            // message at all.
                            if (list == null) {
                                msg.what = mResponseErrorCode;
                                if (flag) {
                                    // Undoing the increment makes the next pull-up ask for the
                                    // same page again: if page 2 returns no list, mPageNumber goes
                                    // back to 1 and the next request is again page 2.
                                    mPageNumber--;
                                }
                            } else if (flag) {
                                msg.what = mResponseUpdateCode;
                            } else {
                                msg.what = mResponseCode;
                            }
                            msg.obj = list;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list passes positions one higher than the index in mListBean, so one is subtracted
        // to find the tapped activity.
        String activityId = mListBean.get(position - 1).getId();
        TextView textView = (TextView) view.findViewById(R.id.tv_activity_state);
        String text = (String) textView.getText();
        // The state text and its colors are read from the row view so the next screen can show the
        // same state label.
        ColorStateList textColors = textView.getTextColors();
        Intent intent = new Intent(mContext, ActivityEffectActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityState", text);
        intent.putExtra("activityColor", textColors);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getServerData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
