/*
 * Shows the orders of one activity for one user. The header is filled from the launching Intent's
 * extras, and one network call fetches the orders. Their quantities are summed into the total box,
 * and each order is listed with its creation date, time, quantity and state. onCreate runs
 * findViewById, then inite, then setListner; inite must come after findViewById because it writes
 * into the views found there, and inite also starts the first load. The list adapter reads its
 * rows from the shared fList field, which initeListView replaces on each full load.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.bean.FixTimeListBean;
import com.sollaza.businesscontrol.bean.ReturnOrderSubmitBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 及时单列表(赠品)
 */
public class FixInTimeListActivity extends BaseActivity{
	private ListView listView;
	private List<FixTimeListBean.OrderListBean> fList;
	private FixInTimeListAdapter fAdapter;
	private TextView mTvLeft,mTvCenter,mTvRight;
	private TextView factorynameTextView,actionnameTextView,nameTextView,tatolTextView;
	private ImageView factoryImageView;
	/**
	 * Intent extras read in inite; terminalIdString and ywyId decide which userId and businessId
	 * go into the query.
	 */
	private String activeNameString,orgNameString,imgPathString,activityIdString,terminalIdString,ywyId;
	/**
	 * number holds the quantity total shown in tatolTextView and is reset before each full load,
	 * so totals never build up across loads.
	 */
	private int page=0,number=0;
	protected void onCreate(Bundle savedInstanceState) {// 初始化操作
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixintime_list);
		findViewById();
		inite();
		setListner();
	}


	public void findViewById() {// 获取页面控件
		super.findViewById();
		mTvLeft = (TextView)findViewById(R.id.title_left);
		mTvCenter = (TextView)findViewById(R.id.title_center);
		mTvRight = (TextView)findViewById(R.id.title_right);
		factorynameTextView= (TextView)findViewById(R.id.text_factoryname);
		actionnameTextView= (TextView)findViewById(R.id.text_actionname);
		nameTextView= (TextView)findViewById(R.id.text_name);
		tatolTextView= (TextView)findViewById(R.id.text_tatol);
		factoryImageView= (ImageView)findViewById(R.id.img_factory);
		listView= (ListView)findViewById(R.id.pull_action_refresh_list_action_join);
	}

	public void inite() {// 初始化数据
		super.inite();
		Intent intent=getIntent();
		ywyId=intent.getStringExtra("ywyId");
		activityIdString=intent.getStringExtra("activityId");	
		orgNameString=intent.getStringExtra("orgName");
		activeNameString=intent.getStringExtra("activeName");
		imgPathString=intent.getStringExtra("imgPath");
		terminalIdString=intent.getStringExtra("terminalId");
				ImageLoader.getInstance().displayImage(imgPathString, factoryImageView, ImageLoadOptions.getOptions());
				factorynameTextView.setText(orgNameString);
				actionnameTextView.setText(activeNameString);
					// Users whose type is "3" get no name line; all others see the name extra
					// prefixed with "<". getUserType() must return a non-null value, since equals
					// is called on it.
					if (!getUserType().equals("3")) {
						nameTextView.setVisibility(View.VISIBLE);
						nameTextView.setText("<"+intent.getStringExtra("name"));
					}else{
						nameTextView.setVisibility(View.GONE);
					}
		mTvCenter.setText(mContext.getString(R.string.order_count));
		mTvRight.setVisibility(View.GONE); 
		// First load: page is 0, and "-1" marks a full replace rather than an append.
		initeListView(page+"", "-1");
	}

	
	/**
	 * An isLoadMoreString of "-1" replaces fList, recomputes the total and sets a new adapter; any
	 * other value appends the returned rows to the existing adapter and leaves the total
	 * unchanged.
	 */
	public void initeListView(String pagenumber,final String isLoadMoreString) { 
		Map<String, String> map = new HashMap<String, String>();
		map.put("activityId", activityIdString);
		// With no terminalId extra, the logged-in user's stored userId is sent; otherwise the
		// terminal's id is sent as userId.
		if (TextUtils.isEmpty(terminalIdString)) {
			map.put("userId", SharePreferenceUtil.getString(mContext, "userId"));
		}else {
			map.put("userId", terminalIdString);
		}
		// businessId is sent only when a ywyId extra was given.
		if (!TextUtils.isEmpty(ywyId)) {
			map.put("businessId", ywyId);
		}
		// Posts to module "order", action "queryActivityCount", and hands the parsed
		// FixTimeListBean to onNext; a null bean is ignored.
		RetrofitUtils.getApi(mContext).postUpdate("order", "queryActivityCount", map, FixTimeListBean.class,new RetrofitUtils.OnRetrofitResponse<FixTimeListBean>(){
				public void onCompleted() {

				}
              
				@Override
				public void onNext(FixTimeListBean toBean) {
					if (toBean != null) {
						if (isLoadMoreString.equals("-1")) {
							fList = toBean.getOrderList();
							// A null list is shown as a network error and an empty one as no data;
							// in both cases the adapter is left alone, so any list already shown
							// stays.
							if (fList == null) {
								Util.showToast(R.string.network_error_msg, FixInTimeListActivity.this);
							} else if (fList.size() == 0) {
								Util.showToast(R.string.no_data, FixInTimeListActivity.this);
							} else {
								// Each quantity is a string parsed with Integer.parseInt, so it
								// must be a decimal integer; for example, quantities "2", "5" and
								// "3" give a total of 10.
								number=0;
								for (FixTimeListBean.OrderListBean orderListBean : fList) {
									 number=number+(Integer.parseInt(orderListBean.getQuantity()));
								}
								tatolTextView.setText(number+"");   //总箱数
								fAdapter=new FixInTimeListAdapter(FixInTimeListActivity.this, fList);
								listView.setAdapter(fAdapter);
							}
						} else {
                            List<FixTimeListBean.OrderListBean> orderList = toBean.getOrderList();
							if (orderList == null) {
								Util.showToast(R.string.network_error_msg, FixInTimeListActivity.this);
							} else if (orderList.size() == 0) {
								Util.showToast(mContext.getString(R.string.last_pager), FixInTimeListActivity.this);
							} else {
								// Appending needs an adapter from an earlier full load; without
								// one, the new rows are dropped.
								if (fAdapter != null) {
									fAdapter.addAll(orderList);
								}
							}

						}
					}
				}
				
				}
			);
	}

	public void setListner() {// 点击事件监听
		super.setListner();
		mTvLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	class FixInTimeListAdapter extends BaseListAdapter<FixTimeListBean.OrderListBean> {

		public FixInTimeListAdapter(Activity activity, List<FixTimeListBean.OrderListBean> list) {
			super(activity, list);
		}

		@Override
		public View bindView(final int position, View convertView, ViewGroup parent) {
			// The row is read from the activity's fList field, not from the adapter's own list.
			final FixTimeListBean.OrderListBean fixTimeListBean=fList.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_fixtimelist, null);
			}
			 TextView timeTextView=ViewHolder.get(convertView, R.id.text_time);
			 TextView time2TextView=ViewHolder.get(convertView, R.id.text_time_2);
			 TextView numberTextView=ViewHolder.get(convertView, R.id.text_number);
			 TextView statelTextView=ViewHolder.get(convertView, R.id.text_state);		 
			 // createDate is a string of epoch milliseconds; the same instant is shown as a date
			 // and as a time, both in the device's default time zone.
			 Date d = new Date(Long.valueOf(fixTimeListBean.getCreateDate()));
			 SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			 timeTextView.setText(sf.format(d));
			 SimpleDateFormat sfhh = new SimpleDateFormat("HH:mm:ss");
			 time2TextView.setText(sfhh.format(d));
			 numberTextView.setText(fixTimeListBean.getQuantity());
			 // Orders whose state text equals the return_goods string are coloured red. The else
			 // branch restores grey because convertView may be a recycled row that was red before.
			 if (getString(R.string.return_goods).equals(UiUtils.getText(fixTimeListBean.getState()))) {
				 numberTextView.setTextColor(getResources().getColor(R.color.red_fc1808));
				 statelTextView.setTextColor(getResources().getColor(R.color.red_fc1808));
			 }else {
				 numberTextView.setTextColor(getResources().getColor(R.color.black_666666));
				 statelTextView.setTextColor(getResources().getColor(R.color.black_666666));					 
			 }
			 statelTextView.setText(fixTimeListBean.getState());
			return convertView;
		}
	
	}
	/**
	 * Fetches an order's detail by id, then opens OrderInforActivity with that id, the order's
	 * orderState as orderType, its state, and the privileges list from the response.
	 */
	private void getServerData(final String orgId, final FixTimeListBean.OrderListBean fixTimeListBean) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNumber", String.valueOf(0));
		NetUtils.get(mContext, "/order/detail?id=" + orgId, new NetUtils.OnResponseListener() {
			@Override
			public void onSuccess(String response) {
				ReturnOrderSubmitBean toBean = GsonTools.changeGsonToBean(response, ReturnOrderSubmitBean.class);
				ReturnOrderSubmitBean.DataBean dataBean = toBean.getData();
				// The cast to ArrayList is needed because putStringArrayListExtra only accepts
				// that type.
				ArrayList<String> priviligesBeen = (ArrayList<String>)dataBean.getPrivileges();
				Intent intent = new Intent(FixInTimeListActivity.this, OrderInforActivity.class);
				intent.putExtra("OrderInforActivityOrgId", orgId);
				intent.putExtra("orderType", fixTimeListBean.getOrderState());
				intent.putExtra("orderState", fixTimeListBean.getState());
				intent.putStringArrayListExtra("privileges", priviligesBeen);
				startActivity(intent);
			}
		});
	}
}
