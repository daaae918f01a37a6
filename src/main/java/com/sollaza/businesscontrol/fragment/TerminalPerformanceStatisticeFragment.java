/*
 * Shows the monthly achievement statistics screen. initData sets the title and requests the
 * "achievementCount" action of "count" with no parameters. The response fills a notice with the
 * cut-off time, a month header, a time range and a list of per-activity rows. A footer link,
 * inflated once in initView, opens the product count screen for the month from the last response,
 * and the know button hides the notice.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.CountProductsActivity;
import com.sollaza.businesscontrol.adpter.CountActivityListAdapter;
import com.sollaza.businesscontrol.bean.CountActivityBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class TerminalPerformanceStatisticeFragment extends BaseFragment{

	private TextView mTitleLeftTextView, mTitleRightTextView,
			mTitleCenterTextView,mTimeTextView,mMonthTextView,mIKnowTextView,cutOffTime,mLookProductTextView;
	private LinearLayout mNoticeLayout;

	/**
	 * The footer is inflated in initView but is attached to the list only when the response has
	 * rows.
	 */
	private View mFootView;
	private ListView mContentList;
	/**
	 * Kept as a field so that the footer click reads the month from the most recent response.
	 */
	private String thisMonth;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_terminal_performance_statistice;
	}

	@Override
	public void initView() {
		mTitleLeftTextView = (TextView) findViewById(R.id.title_left);
		mTitleCenterTextView = (TextView) findViewById(R.id.title_center);
		mTitleRightTextView = (TextView) findViewById(R.id.title_right);
		mNoticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
		cutOffTime = (TextView) findViewById(R.id.cut_off_time);
		mIKnowTextView = (TextView) findViewById(R.id.know_tv);
		mMonthTextView = (TextView) findViewById(R.id.month_tv);
		mTimeTextView = (TextView) findViewById(R.id.time_tv);
		mContentList = (ListView) findViewById(R.id.content_list);

		mFootView = View.inflate(mContext,R.layout.layout_countactivity_bottom,null);
		mLookProductTextView = (TextView) mFootView.findViewById(R.id.look_products_tv);

	}

	@Override
	public void initListener() {
		mTitleLeftTextView.setOnClickListener(this);
		mIKnowTextView.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Both side title views are hidden, so only the center title shows text.
		mTitleLeftTextView.setVisibility(View.GONE);
		mTitleCenterTextView.setText(getResources().getString(R.string.count));
		mTitleRightTextView.setVisibility(View.GONE);
		initListData();
	}

	@Override
	public void processClick(View v) {
		// Only the know button is handled here; any other clicked id does nothing.
		switch (v.getId()) {
			case R.id.know_tv:
				mNoticeLayout.setVisibility(View.GONE);
				break;
            default:
                break;
		}
	}



	private void initListData(){
		RetrofitUtils.getApi(mContext).post("count", "achievementCount", new HashMap<>(),
				CountActivityBean.class, new RetrofitUtils.OnRetrofitErrorResponse<CountActivityBean>() {
					@Override
					public void onError() {
						ToastUtil.showToast(mContext, getResources().getString(R.string.network_error));
					}
					@Override
					public void onNext(final CountActivityBean toBean) {
						// An empty or missing userRole preference brings up a confirm dialog whose
						// callbacks do nothing. The data is still shown afterwards.
						if(TextUtils.isEmpty(SharePreferenceUtil.getString(mContext, "userRole"))){
							String msg=mContext.getString(R.string.fault_sales_representative);
							DialogFragmentHelper.showConfirmHideCancel(getFragmentManager(), "", msg,
									result -> {
									}, false, () -> {
									});
						}

						// A null body leaves the screen at its layout defaults.
						if (toBean != null) {//请求网络成功
							setViewData(toBean);
						}
					}
				});
	}


	final void setViewData(CountActivityBean dataBean){
		String cutTime = dataBean.getCutTime();//截止时间
		thisMonth = dataBean.getThisMonth();//本月时间
		String timeFrame = dataBean.getTimeRange();//本月计算时间范围

		// Labels are joined by plain concatenation with no separator, so any spacing has to come
		// from the resource strings.
		cutOffTime.setText(getResources().getString(R.string.count_notice_time)+cutTime);
		mMonthTextView.setText(thisMonth+getResources().getString(R.string.count_month));
		mTimeTextView.setText(timeFrame);
		List<CountActivityBean.ListBean> dataBeanList = dataBean.getList();
		// With no rows, neither an adapter nor the footer is set, so the list stays empty and the
		// footer link cannot be reached.
		if(dataBeanList.isEmpty() || dataBeanList.size() == 0){

		} else {
			mContentList.setAdapter(new CountActivityListAdapter(dataBeanList,mContext));
			mContentList.addFooterView(mFootView);
		}
		// The listener is set on the footer view whether or not the footer was attached to the
		// list.
		mLookProductTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CountProductsActivity.class);
				intent.putExtra("month",thisMonth);
				startActivity(intent);
			}
		});
	}

}
