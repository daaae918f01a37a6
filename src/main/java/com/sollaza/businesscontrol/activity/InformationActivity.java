/*
 * Shows an information screen: a ViewPager of image pages with an "n/total" page counter, above a
 * list of news items where tapping any row opens InformationDetailActivity. onCreate sets the
 * layout and then calls findViewById, inite and setListner in that order, because inite and
 * setListner use the views that findViewById binds. The image resource array sets both the pager's
 * page count and the counter's total. The list is filled with six empty beans, and pull-to-refresh
 * and load-more are switched off, so the refresh callbacks have nothing to do.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.bean.InformationBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView listView;
	private ViewPager viewPager;
	private TextView pageTextView;
	private ImageView backImageView;
	/**
	 * Five drawable IDs; the array length is the pager's page count and the counter's denominator.
	 */
	private int[] imageResId;
	private List<ImageView> imageViews;
	@Override
	public void findViewById() {
		super.findViewById();
		backImageView = (ImageView) findViewById(R.id.img_back);
		listView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);
		viewPager = (ViewPager) findViewById(R.id.vp);
		pageTextView = (TextView) findViewById(R.id.text_page);
	}
	
	@Override
	public void inite() {
		super.inite();
		imageResId = new int[] { R.drawable.logoasd, R.drawable.logoasd,
				R.drawable.logoasd, R.drawable.logoasd, R.drawable.logoasd };

		imageViews = new ArrayList<ImageView>();

		// Builds one CENTER_CROP ImageView per resource ID and keeps them in imageViews in the
		// same order.
		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(InformationActivity.this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// With both pull gestures turned off the list keeps its fixed content, so onRefresh and
		// onLoadMore stay empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		List<InformationBean> list = new ArrayList<InformationBean>();
		// Six default-constructed beans give the list six rows.
		for (int i = 0; i < 6; i++) {
			InformationBean InformationBean = new InformationBean();
			list.add(InformationBean);
		}
		
		listView.setAdapter(new InformationAdapter(this, list));
		
	}
	
	@Override
	public void setListner() {
		super.setListner();
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InformationActivity.this.finish();
			}
		});
	}

	class InformationAdapter extends BaseListAdapter<InformationBean> {

		public InformationAdapter(Activity activity, List<InformationBean> list) {
			super(activity, list);

		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			InformationBean bean = list.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_information, null);
			}
			ImageView imgView = (ImageView) ViewHolder.get(convertView,
					R.id.img);
			TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.text_title);
			TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.text_content);
			TextView tvSource = (TextView) ViewHolder.get(convertView, R.id.text_source);
			TextView tvLook = (TextView) ViewHolder.get(convertView, R.id.text_look);
			TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.text_time);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No extras are added, so the detail screen starts without a title or content
					// value.
					Intent intent = new Intent(InformationActivity.this,InformationDetailActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before findViewById runs, or the view lookups have no
		// layout to search.
		setContentView(R.layout.activity_infornation);
		
		findViewById();
		inite();
		setListner();
	}
	
	
	
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Ends the header's refresh animation and labels the last refresh time as just now; onMore
	 * ends the footer's load-more state.
	 */
	protected void onLoad() {
		listView.stopRefresh();

		listView.setRefreshTime(mContext.getString(R.string.just_now));
	}

	protected void onMore() {
		listView.stopLoadMore();
		
	}
	
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageResId.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the item key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each position gets a freshly inflated item_action_viewpage layout added to the
			// pager; destroyItem removes that same view when the pager drops the page.
			View view = LayoutInflater.from(InformationActivity.this).inflate(
					R.layout.item_action_viewpage, null);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			// Shows a 1-based counter: with five pages, position 0 displays "1/5" and position 4
			// displays "5/5".
			pageTextView.setText((position + 1) + "/" + imageResId.length);
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}
}
