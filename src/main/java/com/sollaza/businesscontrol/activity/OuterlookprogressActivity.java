/*
 * Shows progress for one activity, fetched from activity/salesmanProgress with the activityId and
 * orgType extras as request parameters. When orgType is "1", the response's leader fills a header
 * with a name and portrait; for any other orgType, including null or empty, the header layout is
 * hidden. Each response puts the member list into a new OuterlookprogressAdapter along with
 * orgType. The activity registers itself as the XListView listener, though inite switches both
 * pull gestures off.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.OuterlookprogressAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.OuterLookprogressBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OuterlookprogressActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private ImageView backImageView;
	private LinearLayout myLayout;
	private ImageView saleImageView;
	private TextView nameTextView;
	private XListView listView;
	private String activityIdString;
	private List<OuterLookprogressBean> list;
	private int page = 0;
	/**
	 * Read from the "orgType" extra; only the value "1" shows the leader header.
	 */
	private String orgType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outerlookprogress);
		findViewById();
		inite();
		setListner();
	}

	@Override
	public void findViewById() {
		super.findViewById();
		backImageView = (ImageView) findViewById(R.id.action_go_back);
		myLayout = (LinearLayout) findViewById(R.id.layout_big);
		saleImageView = (ImageView) findViewById(R.id.sale_img_id);
		nameTextView = (TextView) findViewById(R.id.salename_text_id);
		listView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);
	}

	@Override
	public void inite() {
		super.inite();
		Intent intent = getIntent();
		activityIdString = intent.getStringExtra("activityId");
		orgType = intent.getStringExtra("orgType");
		// With pull-to-refresh and load-more both off, the list shows the single result of the
		// first request.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// Initial request, sent as page "0" with flag "-1".
		setData(page + "", "-1");
	}

	@Override
	public void setListner() {
		super.setListner();
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void setData(String pagenumber, final String isLoadMoreString) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("activityId", activityIdString);
		map.put("orgType", orgType);
		RetrofitUtils
				.getApi(mContext)
				.post("activity", "salesmanProgress", map,
						OuterLookprogressBean.class,
						new RetrofitUtils.OnRetrofitResponse<OuterLookprogressBean>() {

							@Override
							public void onCompleted() {
							}

							@Override
							public void onNext(OuterLookprogressBean toBean) {
								// Both the bean and its data must be present; otherwise the screen
								// is left unchanged.
								if (toBean != null && toBean.getData()!=null) {
									OuterLookprogressBean.DataBean data = toBean.getData();
									OuterLookprogressBean.DataBean.LeaderBean leader = data.getLeader();
									// isEmpty is checked first, so a missing orgType falls through
									// to the else branch and hides the header.
									if(!TextUtils.isEmpty(orgType)&&orgType.equals("1")){
										if(leader!=null){
											// Text is "代表: " followed by the leader's name; the
											// portrait uses the head image options.
											nameTextView.setText("代表: "+leader.getUserName());
											ImageLoader
											.getInstance()
											.displayImage(
													leader.getPortrait(),saleImageView, ImageLoadOptions.getHeadOptions());
										}	
									}else{
										myLayout.setVisibility(View.GONE);
									}
									// A new adapter replaces the old one on each response rather
									// than updating it.
									listView.setAdapter(new OuterlookprogressAdapter(OuterlookprogressActivity.this,data
											.getMembers(),orgType));
								}
							}
						});
	}

	@Override
	public void onRefresh() {
		// Refresh resets page to 0; load-more increments first, so the first load-more asks for
		// page "1" with flag "0".
		page = 0;
		setData(page + "", "-1");
	}

	@Override
	public void onLoadMore() {
		page++;
		setData(page + "", "0");
	}

	/**
	 * Stops the refresh indicator and labels the refresh time with the "just now" string.
	 */
	protected void onLoad() {
		listView.stopRefresh();
		listView.setRefreshTime(mContext.getString(R.string.just_now));
	}

	/**
	 * Stops only the load-more footer indicator.
	 */
	protected void onMore() {
		listView.stopLoadMore();
	}
}
