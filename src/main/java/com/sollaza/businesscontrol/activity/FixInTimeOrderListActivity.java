/*
 * Lists, for one terminal and one activity, the order quantity of each terminal user with its
 * received and unreceived counts, and shows the summed quantity in the header. getLayoutId,
 * initView, initListener and initData override NewBaseActivity hooks; initData writes into the
 * views found in initView, so it must run after it. initData reads the launching Intent's extras,
 * fills the header and starts the first load through initeMyListView. Tapping a row opens
 * FixInTimeUserOrderListActivity for that user, and the look button opens FixInTimeListActivity
 * with the same header extras.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.bean.CountTerminalBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 及时单列表(赠品)终端人列表
 */
public class FixInTimeOrderListActivity extends NewBaseActivity {
	/**
	 * Intent extras read in initData and passed on to the screens this activity opens.
	 */
	private String activeNameString, orgNameString, imgPathString, activityIdString, terminalIdString;
	private TextView mTvLeft, mTvCenter, mTvRight, mTvFactoryName, mTvActionName, mTvZDName, mTvTatol, mTvSearchTerminal;
	private ImageView mImgFactory;
	private ListView listView;
	private FixInTimeOrderListAdapter1 fAdapter;
	/**
	 * number holds the quantity total shown in mTvTatol and is reset before each full load.
	 */
	private int page = 0, number = 0;
	/**
	 * name is shown in the header and, together with orderTotal, forwarded when the look button is
	 * tapped.
	 */
	private String name, orderTotal;

	@Override
	public int getLayoutId() {
		return R.layout.activity_fixintime_order_list;
	}

	@Override
	public void initView() {
		mTvLeft = findViewById(R.id.title_left);
		mTvCenter = findViewById(R.id.title_center);
		mTvRight = findViewById(R.id.title_right);
		mImgFactory = findViewById(R.id.img_factory);
		mTvFactoryName = findViewById(R.id.text_factoryname);
		mTvActionName = findViewById(R.id.text_actionname);
		mTvTatol = findViewById(R.id.text_tatol);
		mTvZDName = findViewById(R.id.text_name);
		listView = findViewById(R.id.pull_action_refresh_list_action_join);
		mTvSearchTerminal = findViewById(R.id.btn_look);
	}

	@Override
	public void initListener() {
		// Both views use this activity as their listener, so their clicks arrive in processClick.
		mTvLeft.setOnClickListener(this);
		mTvSearchTerminal.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mTvCenter.setText(mContext.getString(R.string.order_count));
		mTvRight.setVisibility(View.GONE);
		Intent intent = getIntent();
		activityIdString = intent.getStringExtra("activityId");
		orgNameString = intent.getStringExtra("orgName");
		activeNameString = intent.getStringExtra("activeName");
		imgPathString = intent.getStringExtra("imgPath");
		terminalIdString = intent.getStringExtra("terminalId");
		name = intent.getStringExtra("name");
		orderTotal = intent.getStringExtra("OrderTotal");
		mTvZDName.setText("<" + UiUtils.getText(name));
		ImageLoader.getInstance().displayImage(imgPathString, mImgFactory, ImageLoadOptions.getOptions());
		mTvFactoryName.setText(orgNameString);
		mTvActionName.setText(activeNameString);
		// First load with page 0; "-1" marks a full replace.
		initeMyListView(page + "", "-1");
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_look:
			// terminalId is forwarded but no ywyId, so FixInTimeListActivity queries with this
			// terminal as its userId and sends no businessId.
			Intent intent = new Intent(FixInTimeOrderListActivity.this, FixInTimeListActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("activityId", activityIdString);
			intent.putExtra("orgName", orgNameString);
			intent.putExtra("activeName", activeNameString);
			intent.putExtra("imgPath", imgPathString);
			intent.putExtra("terminalId", terminalIdString);
			intent.putExtra("OrderTotal", orderTotal);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * The request carries only terminalId and activityId. An isLoadMoreString of "-1" replaces the
	 * list and the total; any other value appends rows.
	 */
	public void initeMyListView(String pagenumber, final String isLoadMoreString) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("terminalId", terminalIdString);
		map.put("activityId", activityIdString);
		NetUtils.post(this, "/order/countTerminal", map, new NetUtils.OnResponseListener() {
			@Override
			public void onSuccess(String response) {
				CountTerminalBean bean = GsonTools.changeGsonToBean(response, CountTerminalBean.class);
				if (isLoadMoreString.equals("-1")) {
					List<CountTerminalBean.OrderListBean> tBeans = bean.getOrderList();
					if (tBeans == null) {
						Util.showToast(R.string.network_error_msg, FixInTimeOrderListActivity.this);
					} else if (tBeans.size() == 0) {
						Util.showToast(R.string.no_data, FixInTimeOrderListActivity.this);
					} else {
						number = 0;
						for (CountTerminalBean.OrderListBean tBean : tBeans) {
							// getQuantity is numeric here, so it is added directly; for example,
							// quantities 4 and 6 give 10.
							number = number + tBean.getQuantity();
						}
						mTvTatol.setText(number + "");
						// The adapter is created once; later full loads swap its data with setList
						// instead of setting a new adapter.
						if (fAdapter == null) {
							fAdapter = new FixInTimeOrderListAdapter1(FixInTimeOrderListActivity.this, tBeans) {
							};
							listView.setAdapter(fAdapter);
						} else {
							fAdapter.setList(tBeans);
						}
					}
				} else {
					List<CountTerminalBean.OrderListBean> tBeans = bean.getOrderList();
					if (tBeans == null) {
						Util.showToast(R.string.network_error_msg, FixInTimeOrderListActivity.this);
					} else if (tBeans.size() == 0) {
						Util.showToast(mContext.getString(R.string.last_pager), FixInTimeOrderListActivity.this);
					} else {
						// The append path expects an earlier full load to have created fAdapter.
						fAdapter.addAll(tBeans);
					}
				}

			}
		});
	}

	class FixInTimeOrderListAdapter1 extends BaseListAdapter<CountTerminalBean.OrderListBean> {
		public FixInTimeOrderListAdapter1(Activity activity, List<CountTerminalBean.OrderListBean> list) {
			super(activity, list);
		}

		@Override
		public View bindView(final int position, View convertView, ViewGroup parent) {
			// The row is read from the adapter's own list, which setList and addAll update.
			final CountTerminalBean.OrderListBean orderListBean = list.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_terminallist, null);
			}
			TextView terminalTextView = ViewHolder.get(convertView, R.id.text_terminal);
			TextView numberTextView = ViewHolder.get(convertView, R.id.text_number);
			TextView receivernumberTextView = ViewHolder.get(convertView, R.id.text_receivernumber);
			TextView noreceivernumberTextView = ViewHolder.get(convertView, R.id.text_noreceivernumber);
			terminalTextView.setText(orderListBean.getTerminalUserName());
			numberTextView.setText(orderListBean.getQuantity() + "");
			receivernumberTextView.setText(orderListBean.getReciveQuantity() + "");
			noreceivernumberTextView.setText(orderListBean.getUnReciveQuantity() + "");
			// The listener is set again on every bind, so a recycled row opens the user it now
			// shows, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The next screen gets the user's id as terminalUserId, along with the header
					// extras.
					Intent intent = new Intent(FixInTimeOrderListActivity.this, FixInTimeUserOrderListActivity.class);
					intent.putExtra("name", orderListBean.getTerminalUserName());
					intent.putExtra("activityId", activityIdString);
					intent.putExtra("orgName", orgNameString);
					intent.putExtra("activeName", activeNameString);
					intent.putExtra("imgPath", imgPathString);
					intent.putExtra("terminalUserId", orderListBean.getTerminalUserId());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
