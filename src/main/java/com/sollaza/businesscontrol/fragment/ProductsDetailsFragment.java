/*
 * Shows a product's instructions: a name plus two scroll-friendly lists of section titles and
 * section contents. initData stores the arguments, and LoadData reads the product id under "str"
 * and posts it to the instructions endpoint. Both the success and the failure callback hide the
 * progress view. On success the parsed response goes to setViewData, which sets the name and the
 * adapters of the two lists.
 */
package com.sollaza.businesscontrol.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ProductContentListAdapter;
import com.sollaza.businesscontrol.adpter.ProductNameListAdapter;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.bean.ProductInstractionsBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情
 *
 */
public class ProductsDetailsFragment extends ViewPagerFragment {
	private TextView mName;
	private ListViewForScrollView mNameList, mContentList;

	private View mainView, prograssView;

	private String mProductId;
	private Bundle bundle;


	@Override
	public void LoadData() {
		if (bundle != null) {
			// 获取当前是哪一条产品
			mProductId = bundle.getString("str");
			// Without arguments no request is made, and the progress view stays visible.
			initInstractions(mProductId);
		}

	}

	@Override
	public void setTag() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_products_details;
	}

	@Override
	public void initView() {
		mainView = findViewById(R.id.mainlayout);
		prograssView = findViewById(R.id.progreslayout_id);
		mName = (TextView) findViewById(R.id.name);
		mNameList = (ListViewForScrollView) findViewById(R.id.my_name_list);
		mContentList = (ListViewForScrollView) findViewById(R.id.my_content_list);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		bundle = getArguments();
	}

	@Override
	public void processClick(View v) {

	}

	/**
	 * 获取商品id，查询商品详情
	 *
	 * @param mProductId
	 */
	private void initInstractions(String mProductId) {
		Map<String, String> map = new HashMap<>();
		map.put("id", mProductId);
		NetUtils.post(mContext, "/product/instractions", map,
				new NetUtils.OnResponseErrorListener() {

					@Override
					public void onFailure(String failure) {
						// A failure only hides the progress view and leaves any existing content
						// as it is.
						prograssView.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String t) {
						prograssView.setVisibility(View.GONE);
						ProductInstractionsBean toBean = GsonTools
								.changeGsonToBean(t,
										ProductInstractionsBean.class);
						setViewData(toBean);
					}

				});
	}

	/**
	 * 设置数据
	 *
	 * @param toBean
	 */
	private void setViewData(ProductInstractionsBean toBean) {
		String name = toBean.getName();
		// An empty name keeps the text the layout already shows.
		if (!TextUtils.isEmpty(name)) {
			mName.setText(name);
		}
		// 标题
		List<ProductInstractionsBean.NameListBean> nameList = toBean.getNameList();
		// Adapters are set only while the fragment has an activity, since the response can arrive
		// after the fragment has left it.
		if (getActivity() != null)
			mNameList.setAdapter(new ProductNameListAdapter(nameList, mContext));
		// 内容
		List<ProductInstractionsBean.ListBean> list = toBean.getList();
		if (getActivity() != null)
			mContentList.setAdapter(new ProductContentListAdapter(list,
					mContext));
	}

}
