/*
 * One-to-one chat screen with the contact named by the "userIdString" extra. Messages come from
 * the "im"/"msgList" endpoint in pages. A full load replaces the list, and each older page is
 * reversed and prepended. The list, chatAdapter and page fields are shared by setData and
 * sendMessage, and either one creates the adapter lazily. Sending posts to "im"/"sendMsg", then
 * appends a local entry stamped with the server's send date. onCreate must call findViewById
 * before inite, because inite configures the views that method assigns.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ChatAdapter;
import com.sollaza.businesscontrol.appwidget.XListView;
import com.sollaza.businesscontrol.appwidget.XListView.IXListViewListener;
import com.sollaza.businesscontrol.bean.ImMsgListBean;
import com.sollaza.businesscontrol.bean.ImSendMsgBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements IXListViewListener {

	private TextView backImageView, titleTextView;
	private TextView pictureTextView, cameraTextView;
	private XListView listView;
	private Button sendButton, addButton;
	private EditText editText;
	private ImageView imgDetails;
	private View moreView;
	private List<ImMsgListBean.ListBean> list;
	/**
	 * Counts the older pages prepended since the last full load; setData increments it only when a
	 * non-empty older page arrives.
	 */
	private int page = 0;
	private ChatAdapter chatAdapter;
	private static final int REQUEST_CODE_LOCAL = 2;
	private static final int REQUEST_CODE_CAMERA = 1;
	private String saveDir = Environment.getExternalStorageDirectory().getPath()
			+ "/send_image";
	private String nameString, img_urlString,msg_chat,userIdString,orgNameString,telString;

	/**
	 * Set by selectImageFromCamera before the camera starts, so onActivityResult can check whether
	 * a capture path exists.
	 */
	private String localCameraPath = "";// 拍照后得到的图片地址

	@Override
	protected void setStatusBar() {
		super.setStatusBar();
		// Called after super, so this light-gray color replaces whatever color the base class
		// applied.
		StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
	}

	@Override
	public void findViewById() {
		super.findViewById();
		this.moreView = findViewById(R.id.layout_add);
		this.titleTextView = (TextView) findViewById(R.id.textTitle);
		this.pictureTextView = (TextView) findViewById(R.id.tv_picture);
		this.cameraTextView = (TextView) findViewById(R.id.tv_camera);
		this.backImageView = (TextView) findViewById(R.id.action_go_back);
		this.listView = (XListView) findViewById(R.id.pull_action_refresh_list_action_join);
		// The footer is hidden even though pull-load is enabled in inite; the bottom gesture is
		// used to reload the newest page.
		listView.getFooterView().setVisibility(View.GONE);
		this.sendButton = (Button) findViewById(R.id.btn_chat_send);
		this.addButton = (Button) findViewById(R.id.btn_chat_add);
		this.editText = (EditText) findViewById(R.id.edit_user_comment);
		this.imgDetails = (ImageView) findViewById(R.id.img_details);
	}

	@Override
	public void inite() {
		super.inite();
		Intent intent = getIntent();
		msg_chat = intent.getStringExtra("msg_chat");
		img_urlString = intent.getStringExtra("img_url");
		nameString = intent.getStringExtra("name");
		userIdString = intent.getStringExtra("userIdString");
		orgNameString = intent.getStringExtra("orgName");
		telString = intent.getStringExtra("tel");
		titleTextView.setText(nameString);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// The first load asks for page 0 with "-1", which makes setData replace the list rather
		// than prepend to it.
		setData(String.valueOf(page), "-1");
	}

	@Override
	public void onBackPressed() {
		// The result is sent only when the launching intent holds an extra keyed by
		// ContactsNewFriendsActivity's simple name, with that same name as its value. Result code
		// 32 returns the same key/value pair.
		if (ContactsNewFriendsActivity.class.getSimpleName().equals(
				getIntent().getStringExtra(ContactsNewFriendsActivity.class.getSimpleName()))) {
			setResult(32, new Intent().putExtra(ContactsNewFriendsActivity.class.getSimpleName(),
					ContactsNewFriendsActivity.class.getSimpleName()));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setListner() {
		super.setListner();
		imgDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatActivity.this, ContactsDetailsActivity.class);
				intent.putExtra("img_url", img_urlString);
				intent.putExtra("name", nameString);
				intent.putExtra("userId",userIdString);
				intent.putExtra("orgName",orgNameString);
				intent.putExtra("tel",telString);
				// When msg_chat is present, the details screen starts without a result request and
				// gets a "msg_chat" marker; otherwise it starts for request code 886.
				if (!TextUtils.isEmpty(msg_chat)){
					intent.putExtra("msg_chat","msg_chat");
					startActivity(intent);
				}else{
					startActivityForResult(intent,886);
				}
			}
		});
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContactsNewFriendsActivity.class.getSimpleName().equals(
						getIntent().getStringExtra(ContactsNewFriendsActivity.class.getSimpleName()))) {
					setResult(32, new Intent().putExtra(ContactsNewFriendsActivity.class.getSimpleName(),
							ContactsNewFriendsActivity.class.getSimpleName()));
				}
				finish();
			}
		});
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreView.setVisibility(View.GONE);
				// ALWAYS_SCROLL keeps the list pinned to its newest messages while the keyboard
				// opens and items are added.
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		});
		pictureTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreView.setVisibility(View.GONE);
				selectImageFromLocal();
			}
		});
		cameraTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreView.setVisibility(View.GONE);
				// Runtime checks apply only from API 23. Below that, the camera is started
				// directly.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					ArrayList<String> permissions = new ArrayList<>();
					// Both storage and camera permissions are needed to start the camera. If
					// either is missing, only the missing ones are requested, with code 100, and
					// the camera is not started on this tap.
					if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						selectImageFromCamera();
					}else{
						if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							permissions.add(Manifest.permission.CAMERA);
						}

						if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						}

						if(permissions.size()>0)
							ActivityCompat.requestPermissions(ChatActivity.this, permissions.toArray(new String[permissions.size()]), 100);
					}
				}else{
					selectImageFromCamera();
				}

			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the panel hides the keyboard first, so the two do not overlap.
				if (moreView.getVisibility() == View.GONE) {// 显示更多
					hideSoftInputView();
					moreView.setVisibility(View.VISIBLE);
					listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				} else {// 隐藏更多
					moreView.setVisibility(View.GONE);
				}
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is trimmed, then checked in order: empty, longer than 500
				// characters, then network state. For example, 501 characters gets the length
				// toast, and exactly 500 is sent.
				final String messageString = editText.getText().toString().trim();
				if (TextUtils.isEmpty(messageString)) {
					Util.showToast(R.string.nulltext_msg, ChatActivity.this);
				}else if(messageString.length() >500){
					Util.showToast(mContext.getString(R.string.content_should_not_exceed_500_characters), ChatActivity.this);
				} else {
					if (Util.getNetWorkState(ChatActivity.this)) {
						sendMessage(messageString);
					} else {
						Util.showToast(R.string.network_msg, ChatActivity.this);
					}
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInputView();
				// Returning false lets the list go on scrolling normally after the keyboard is
				// hidden.
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// The camera branch only warns when no target path was recorded.
				if (TextUtils.isEmpty(localCameraPath)){
					Util.showToast(mContext.getString(R.string.failed_to_get_picture), this);
				}
				break;
			case REQUEST_CODE_LOCAL:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
						String localSelectPath = null;
						if (cursor != null) {
							try {
								// The file path is read from MediaStore's DATA column. If the
								// cursor is empty or lacks that column, the path stays null.
								int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								if (cursor.moveToFirst() && columnIndex >= 0) {
									localSelectPath = cursor.getString(columnIndex);
								}
							} finally {
								// The cursor is closed in finally, so it is released even if
								// reading it throws.
								cursor.close();
							}
						}
						// A literal "null" string is treated the same as a missing path.
						if (localSelectPath == null || localSelectPath.equals("null")) {
							Util.showToast(mContext.getString(R.string.cannot_find_the_picture_you_want), this);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从相机获取图片
	 */
	public void selectImageFromCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Naming the file by the current time in milliseconds gives each capture its own name,
		// such as <millis>.jpg, inside saveDir.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		localCameraPath = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectImageFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}



	/**
	 * 发送文字消息
	 */

	public void sendMessage(final String message) {

		Map<String, String> map = new HashMap<>();
		map.put("userId", userIdString);
		map.put("content", message);

		RetrofitUtils.getApi(mContext).post("im", "sendMsg", map, ImSendMsgBean.class,
				new RetrofitUtils.OnRetrofitResponse<ImSendMsgBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onNext(ImSendMsgBean toBean) {
				// The input is cleared only after a non-null response, so a failed send leaves the
				// typed text in place.
				if (toBean != null) {
					ImSendMsgBean.DataBean chatMessageBean;
					editText.setText("");
					if (toBean.getData() != null) {
						chatMessageBean = toBean.getData();
						ImMsgListBean.ListBean listBean = new ImMsgListBean.ListBean();
						// The date comes from the server response, and sendId comes from the
						// stored "userId" preference, which marks the entry as the local user's
						// own message.
						listBean.setDate(chatMessageBean.getSendDate());
						listBean.setContent(message);
						listBean.setSendId(SharePreferenceUtil.getString(mContext,"userId"));
						// If no history has loaded yet, for example because the first page failed,
						// the list and adapter are created here so the sent message still shows.
						if (chatAdapter == null) {
							if (list == null) {
								list = new ArrayList<>();
							}
							chatAdapter = new ChatAdapter(ChatActivity.this, list,userIdString,img_urlString, SharePreferenceUtil.getString(mContext,"usericon"));
							listView.setAdapter(chatAdapter);
						}
						chatAdapter.add(listBean);
					}
				}
			}
		});

	 }

	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone, with a
	 * 24-hour clock.
	 */
	public String getTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = dateFormat.format(new Date());
		return time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		findViewById();
		inite();
		setListner();
	}

	/**
	 * isLoadMoreString "-1" means a full reload that replaces the list and shows its last item.
	 * Any other value prepends an older page.
	 */
	public void setData(String pagenumber, final String isLoadMoreString) {

		Map<String, String> map = new HashMap<>();
		map.put("userId", userIdString);
		map.put("pageNumber", pagenumber);
		
		RetrofitUtils.getApi(mContext).postUpdate("im", "msgList", map, ImMsgListBean.class, new RetrofitUtils.OnRetrofitResponse<ImMsgListBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(ImMsgListBean toBean) {
				// Both the refresh and load-more indicators are stopped on every response,
				// whichever gesture started the request.
				onLoad();
				onMore();
				if (toBean != null) {
					if (isLoadMoreString.equals("-1")) {
						list = toBean.getList();
						if (list == null) {
							Util.showToast(mContext.getString(R.string.chat_net_error),
									ChatActivity.this);
						} else {
							// Each page is reversed, so the item the server sent first ends up
							// last, at the bottom of the list.
							Collections.reverse(list);
							if (list.size() == 0) {
							}
							if (chatAdapter == null) {
								chatAdapter = new ChatAdapter(ChatActivity.this, list,userIdString,img_urlString, SharePreferenceUtil.getString(mContext,"usericon"));
								listView.setAdapter(chatAdapter);
							} else {
								chatAdapter.setList(list);
							}
							// On an empty list this passes -1 to setSelection.
							listView.setSelection(list.size() - 1);
						}
					} else {
						// Transcript mode is disabled so that prepending older messages does not
						// jump the list to the bottom.
						listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
						List<ImMsgListBean.ListBean> aChatMessageBeans = toBean.getList();

						if (aChatMessageBeans == null) {
							Util.showToast(mContext.getString(R.string.chat_net_error),
									ChatActivity.this);
						} else {
							Collections.reverse(aChatMessageBeans);
							// An empty older page shows the last-page toast and leaves page
							// unchanged, so the next pull asks for the same page again.
							if (aChatMessageBeans.size() == 0) {
								Util.showToast(mContext.getString(R.string.last_pager),
										ChatActivity.this);
							} else {

								if (list == null) {
									list = new ArrayList<>();
								}
								// For example, with 20 messages shown and 20 older ones returned,
								// the list grows to 40. The new messages fill indices 0–19,
								// selection moves to 0, and page goes from 0 to 1.
								list.addAll(0, aChatMessageBeans);
								if (chatAdapter == null) {
									chatAdapter = new ChatAdapter(ChatActivity.this, list,userIdString,img_urlString, SharePreferenceUtil.getString(mContext,"usericon"));
									listView.setAdapter(chatAdapter);
								} else {
									chatAdapter.setList(list);
								}
								listView.setSelection(0);
								page++;
							}
						}
					}
				}
			}

		});


	}


	@Override
	public void onRefresh() {
		// 刷新

		// Pull-to-refresh fetches the next older page; for example, from page 0 it requests 1,
		// and page becomes 1 once its messages are prepended.
		setData(String.valueOf(page + 1), "0");
	}

	@Override
	public void onLoadMore() {
		// 上拉加载
		page = 0;
		// Resetting page to 0 before the full reload means the next pull-to-refresh starts again
		// from page 1.
		setData(String.valueOf(page), "-1");
	}

	protected void onLoad() {
		listView.stopRefresh();
		// The header's refresh-time label is set to the just_now string after every response.
		listView.setRefreshTime(mContext.getString(R.string.just_now));
	}

	protected void onMore() {
		listView.stopLoadMore();

	}

}
