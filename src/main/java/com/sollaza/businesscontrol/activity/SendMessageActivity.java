/*
 * Shows the user's contacts, grouped as the server returns them, lets the user pick some, and
 * sends one typed message to every picked contact. onCreate binds the views, inite requests the
 * contact groups, and the response builds one header-and-list section per group, each with its own
 * ContactAdapter. The activity shares orgIdList with every adapter: row taps add or remove a user
 * ID, the select-all label rebuilds or clears it, and the send button joins it into one
 * comma-separated string for the request.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BaseListAdapter;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.bean.ImContactsBean;
import com.sollaza.businesscontrol.bean.ImSendMsgBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessageActivity extends BaseActivity {

	private ImageView backImageView;

	private LinearLayout linearLayout;

	private TextView titleTextView, selectTextView;

	// 编辑框
	private EditText editText;
	// 发送按钮
	private Button sendmessageButton;

	private int nummber = 0;

	/**
	 * Flattened contacts of every group, filled as sections are built; select-all reads it to
	 * collect every user ID.
	 */
	private List<ImContactsBean.ListBeanX.ListBean> list = new ArrayList<ImContactsBean.ListBeanX.ListBean>();

	private ContactAdapter cAdapter;

	/**
	 * User IDs of the currently selected contacts, changed by row taps and by select-all; the send
	 * button requires it to be non-empty.
	 */
	private ArrayList<String> orgIdList = new ArrayList<String>();

	/**
	 * One adapter per group section, kept so select-all can update every section at once.
	 */
	private ArrayList<ContactAdapter> cAdapters = new ArrayList<ContactAdapter>();

	private String tagString, userTypeString;

	@Override
	public void findViewById() {
		super.findViewById();

		linearLayout = (LinearLayout) findViewById(R.id.linerlayout);
		backImageView = (ImageView) findViewById(R.id.action_go_back);
		titleTextView = (TextView) findViewById(R.id.textTitle);
		selectTextView = (TextView) findViewById(R.id.select_text_id);
		editText = (EditText) findViewById(R.id.edit_user_comment);
		sendmessageButton = (Button) findViewById(R.id.btn_chat_send);
	}

	@Override
	public void inite() {
		super.inite();

		initeListView();

	}

	public void initeListView() {
		// Sends an empty parameter map; the whole contact UI is built inside onNext, so nothing
		// shows until the response arrives.
		RetrofitUtils.getApi(mContext).post("im", "contacts", new HashMap<String, String>(),
				ImContactsBean.class, new RetrofitUtils.OnRetrofitResponse<ImContactsBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(ImContactsBean toBean) {
						if (toBean == null )
							return;
						List<ImContactsBean.ListBeanX> lGroupBeans = toBean.getList();

						if (lGroupBeans!=null) {
							// An empty group list shows a no-data toast, while a null list
							// silently leaves the screen empty.
							if (lGroupBeans.size()==0){
								Util.showToast(R.string.no_data,SendMessageActivity.this);
							}else {
								for (ImContactsBean.ListBeanX contactGroupBean : lGroupBeans) {
									String gname = contactGroupBean.getGroupName();
									List<ImContactsBean.ListBeanX.ListBean> cList = contactGroupBean.getList();
									// Each group gets its own inflated section, appended to
									// linearLayout in response order, so sections appear as the
									// server orders the groups.
									View view = LayoutInflater.from(SendMessageActivity.this).inflate(R.layout.contactgroup,
											null);
									TextView textView = (TextView) view.findViewById(R.id.up_connect_text_id);
									ListViewForScrollView listViewForScrollView = (ListViewForScrollView) view
											.findViewById(R.id.listview);

									textView.setText(gname);

									// The select flag uses "0" for unselected and "1" for
									// selected; every contact starts as "0" before its adapter is
									// built.
									list.addAll(cList);
									for (ImContactsBean.ListBeanX.ListBean contactBean : cList) {
										contactBean.setSelect("0");
									}
									cAdapter = new ContactAdapter(SendMessageActivity.this, cList);
									cAdapters.add(cAdapter);

									listViewForScrollView.setAdapter(cAdapter);
									linearLayout.addView(view);
								}
							}
						}


					}
				});
	}

	@Override
	public void setListner() {
		super.setListner();
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendMessageActivity.this.finish();
			}
		});
		selectTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label text itself is the toggle state: if it reads select_all, tapping
				// selects everything and switches the label to cancel_select_all.
				String tag = selectTextView.getText().toString();
				if (tag.equals(mContext.getString(R.string.select_all))) {
					selectTextView.setText(mContext.getString(R.string.cancel_select_all));

					for (ContactAdapter cAdapter : cAdapters) {
						cAdapter.updataSelect("1");
					}

					// Cleared first and rebuilt from every contact, so IDs picked earlier by row
					// taps are not added twice.
					orgIdList.clear();
					for (ImContactsBean.ListBeanX.ListBean contactBean : list) {
						orgIdList.add(contactBean.getUserId());
					}

				} else {
					selectTextView.setText(mContext.getString(R.string.select_all));

					for (ContactAdapter cAdapter : cAdapters) {
						cAdapter.updataSelect("0");
					}

					orgIdList.clear();

				}
			}
		});
		sendmessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Trimmed, so a message of only spaces counts as empty and shows the nulltext_msg
				// toast.
				String text = editText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Util.showToast(R.string.nulltext_msg, SendMessageActivity.this);
				} else if (orgIdList.size() == 0) {
					Util.showToast(mContext.getString(R.string.select_contacts), SendMessageActivity.this);
				} else {
					// For IDs "12" and "40" this builds "12,40,", and deleteCharAt drops the last
					// comma to give "12,40"; the branch above makes sure at least one ID exists.
					StringBuilder sb = new StringBuilder();
					for (String orgid : orgIdList) {
						sb.append(orgid + ",");
					}
					sb.deleteCharAt(sb.length() - 1);
					sendMessage(text, sb.toString());
				}
			}
		});
	}

	/**
	 * userId carries the comma-joined ID string; any non-null response is taken as success, so the
	 * text box is cleared but the selection is kept for another send.
	 */
	public void sendMessage(String content, String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("content", content);
		RetrofitUtils.getApi(mContext).post("im", "sendMsg", map,
				ImSendMsgBean.class, new RetrofitUtils.OnRetrofitResponse<ImSendMsgBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onNext(ImSendMsgBean toBean) {
						if (toBean != null) {
							Util.showToast(mContext.getString(R.string.errcode_success), SendMessageActivity.this);
							editText.setText("");
						}
					}
				});
	}

	/**
	 * Inner class, so row taps can update the activity's orgIdList directly.
	 */
	class ContactAdapter extends BaseListAdapter<ImContactsBean.ListBeanX.ListBean> {

		public ContactAdapter(Activity context, List<ImContactsBean.ListBeanX.ListBean> list) {
			super(context, list);
		}

		/**
		 * Only "0" clears the flag; any other tag marks every contact as selected before the rows
		 * are redrawn.
		 */
		public void updataSelect(String tag) {
			if (tag.equals("0")) {
				for (ImContactsBean.ListBeanX.ListBean contactBean : list) {
					contactBean.setSelect("0");
				}
			} else {
				for (ImContactsBean.ListBeanX.ListBean contactBean : list) {
					contactBean.setSelect("1");
				}
			}
			this.notifyDataSetChanged();
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			final ImContactsBean.ListBeanX.ListBean contactBean = list.get(position);
			if (convertView == null) {
				// Rows may be recycled, so the checked state and click listener below are set
				// again on every bind.
				convertView = mInflater.inflate(R.layout.item_sendmessage, null);
			}
			ImageView imageView = ViewHolder.get(convertView, R.id.photo_img_id);
			TextView nameTextView = ViewHolder.get(convertView, R.id.nametext_id);
			TextView companyTextView = ViewHolder.get(convertView, R.id.companytext_id);
			RadioButton radioButton = ViewHolder.get(convertView, R.id.radiobutton_id);

			ImageLoader.getInstance().displayImage(contactBean.getPortrait(), imageView,
					ImageLoadOptions.getHeadOptions());
			nameTextView.setText(contactBean.getName());
			companyTextView.setText(contactBean.getOrgName());

			// Any flag other than "0" shows as checked.
			if (contactBean.getSelect().equals("0")) {
				radioButton.setChecked(false);
			} else {
				radioButton.setChecked(true);
			}

			// A new listener is set on each bind so that a recycled row acts on its current
			// contact, not a previous one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (contactBean.getSelect().equals("0")) {
						contactBean.setSelect("1");
						notifyDataSetChanged();
						// The contains check keeps each ID in orgIdList at most once, even after
						// select-all has already added it.
						if (!orgIdList.contains(contactBean.getUserId())) {
							orgIdList.add(contactBean.getUserId());
						}
					} else {
						contactBean.setSelect("0");
						notifyDataSetChanged();
						if (orgIdList.contains(contactBean.getUserId())) {
							orgIdList.remove(contactBean.getUserId());
						}
					}
				}
			});

			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage);

		// Views must be found before inite and setListner use them.
		findViewById();
		inite();
		setListner();
	}

}
