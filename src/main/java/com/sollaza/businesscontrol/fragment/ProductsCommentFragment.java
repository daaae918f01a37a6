/*
 * Lists the comments for one product in an XListView with pull-to-refresh and load-more, under a
 * header showing the comment total, the average score and a good-rating icon. initData stores the
 * arguments. LoadData, called through the ViewPagerFragment base, reads the product id under "str"
 * and requests a page. Each request sends the product id, the page number and a page size of 20.
 * Refresh mode rebuilds the header and the adapter, while load-more mode appends to the existing
 * adapter. onRefresh resets the page field to 0 and onLoadMore increments it.
 */
package com.sollaza.businesscontrol.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.adpter.ProductsCommentAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.bean.ProductCommentListBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品评论
 *
 */
public class ProductsCommentFragment extends ViewPagerFragment implements
        XListView.IXListViewListener {

	/** 评论列表 */
	private XListView mXListView;
	private TextView mScoreTextView;
	private TextView mCommentTotalNumberTextView;
	private ImageView mCommentPiontImageView;

	private List<ProductCommentListBean.ListBean> msgList;
	private ProductsCommentAdapter msgInforAdapter;
	/**
	 * Zero-based number of the page last requested; it is sent as a string.
	 */
	private int page = 0;
	private String mProductId;
	private Bundle bundle;
	private RelativeLayout mNoMoreLayout;

	@Override
	public void LoadData() {
		// Without arguments no request is made and the list stays empty.
		if (bundle != null) {
			// 获取当前是哪一条产品
			mProductId = bundle.getString("str");
			initeListView(page + "", "-1", mProductId);
		}
	}

	@Override
	public void setTag() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_products_comment;
	}

	@Override
	public void initView() {
		mCommentTotalNumberTextView = (TextView) findViewById(R.id.comment_total_textview);
		mScoreTextView = (TextView) findViewById(R.id.score_textview);
		mCommentPiontImageView = (ImageView) findViewById(R.id.commentpoint_img);
		mXListView = (XListView) findViewById(R.id.pull_refresh_list);
		mNoMoreLayout = (RelativeLayout) findViewById(R.id.tv_loadmore);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);

		bundle = getArguments();

	}

	@Override
	public void processClick(View v) {

	}

	/**
	 * 
	 * @param page
	 * @param isLoadMoreString
	 *            -1表示刷新，0表示添加更多数据
	 */
	private void initeListView(String page, final String isLoadMoreString,
			String productid) {
		// Skips the request when the fragment has no activity, since the callback casts mContext
		// to the activity and shows toasts.
		if (getActivity() == null) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("sourceId", productid);
		map.put("pageNumber", page);
		map.put("size", 20 + "");

		RetrofitUtils.getApi(mContext).postUpdate("product", "comment",
				"list", map, ProductCommentListBean.class, new RetrofitUtils.OnRetrofitResponse<ProductCommentListBean>() {

				@Override
				public void onCompleted() {

				}

				@Override
				public void onNext(ProductCommentListBean toBean) {
					// Both XListView spinners are stopped before any early return, so a null or
					// late response still ends the refresh or load-more animation.
					onLoad();
					onMore();
					if (isDetached() || !isAdded()) {
						return;
					}
					if (toBean == null) {
						return;
					}
					// "-1" is refresh mode; any other value is handled as load-more.
					if (isLoadMoreString.equals("-1")) {
						int total = toBean.getTotal();
						if (total == 0) {
                            // 总共0个评论
							if (isAdded())
								mCommentTotalNumberTextView.setText(getString(R.string.total_comment_number));
						} else {
							// 总共 个评论
							if (isAdded())
								mCommentTotalNumberTextView.setText(getString(R.string.total_have) + total + getString(R.string.number_comment));
						}
						String avgScore = toBean.getAvgScore();
						// An empty or "0" average shows "--" instead of a number.
						if (!TextUtils.isEmpty(avgScore) && !"0".equals(avgScore)) {
							// 总共
							mScoreTextView.setText(getString(R.string.total_point) + avgScore + getString(R.string.point));
						} else {
							mScoreTextView.setText(getString(R.string.total_point) + "--");
						}
						if (TextUtils.isEmpty(avgScore)) {
							avgScore = "0";
						}
						// The icon is shown for a score of at least 3: "4.5" compares above 3 and
						// "3" compares equal, so both make it visible, while "2.5" leaves the icon
						// as it was. An empty score has already been turned into "0".
						if (Float.compare(Float.parseFloat(avgScore), 3) != -1) {
							// 显示好评图标
							mCommentPiontImageView
									.setVisibility(View.VISIBLE);
						}
						msgList = toBean.getList();
						if (msgList == null) {
							if (getActivity() != null)
								Util.showToast(R.string.network_error_msg,
										getActivity());
							return;
						} else if (msgList.size() == 0) {
							if (getActivity() == null)
								return;
							// An empty first page still installs an empty adapter, so earlier rows
							// are replaced.
							if (page.equals("0")) {
								msgInforAdapter = new ProductsCommentAdapter(
										(ProductsDetailsActivity) mContext, msgList);
								mXListView.setAdapter(msgInforAdapter);
							}
							return;
						} else {
							// A page shorter than 20 is taken as the last one and pull-to-load is
							// turned off; a full page turns it back on.
							if (msgList.size() < 20) {
								mXListView.setPullLoadEnable(false);
							} else {
								mXListView.setPullLoadEnable(true);
							}
						}
						if (msgList != null) {

							msgInforAdapter = new ProductsCommentAdapter(
									(ProductsDetailsActivity) mContext, msgList);
							mXListView.setAdapter(msgInforAdapter);
						}
					} else {
						List<ProductCommentListBean.ListBean> mBeans = toBean.getList();
						if (mBeans == null) {
							Util.showToast(R.string.network_error_msg,
									getActivity());
							return;
						} else if (mBeans.size() == 0) {
							// An empty load-more page only shows a toast and adds nothing.
							Util.showToast("已经到最后一页了", getActivity());
							return;
						} else {
							// Appending depends on the adapter created by an earlier refresh
							// response.
							msgInforAdapter.addAll(mBeans);
						}
					}
				}
		});
	}

	@Override
	public void onRefresh() {// 刷新
		page = 0;
		initeListView(page + "", "-1", mProductId);
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, so after a refresh at 0 the first load-more asks
		// for page 1.
		page++;
		initeListView(page + "", "0", mProductId);
	}

	protected void onLoad() {
		mXListView.stopRefresh();
		// 设置刷新时间
		mXListView.setRefreshTime("刚刚");
	}

	protected void onMore() {
		mXListView.stopLoadMore();
	}

	// 初始化评分
	private void initPoint() {
		// Posts an empty parameter map to the activity details endpoint and shows the returned
		// score; a score below 3 hides the good-rating icon.
		Map<String, String> map = new HashMap<>();
		NetUtils.post(mContext, "/activity/details", map,
				new NetUtils.OnResponseListener() {
					@Override
					public void onSuccess(String t) {
						ActionDetailBean bean = GsonTools.changeGsonToBean(t,
								ActionDetailBean.class);
						float score = bean.getData().getScore();
						mScoreTextView.setText(getString(R.string.total_point) + score);
						if (Float.compare(score, 3) == -1) {
							// 隐藏好评图标
							mCommentPiontImageView
									.setVisibility(View.INVISIBLE);
						}
					}
				});
	}

}
