/*
 * Collects a feedback text of at most 240 characters and, after a confirmation dialog, posts it to
 * the server under "feedback"/"add", closing the screen on success. onCreate sets the layout and
 * then calls findViewById, inite and setListner in that order, because the listeners use views
 * found in the first step. A MaxLengthWatcher built with the limit 240, the field and the counter
 * view is attached as the field's text watcher. The save button checks emptiness and length again
 * before the dialog opens.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.MaxLengthWatcher;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
	
	private TextView numberTextView;
	private EditText editText;
	private Button mobleButton;
	private ImageView backImageView, addImageView;
	private Button saveButton;
	/**
	 * Becomes true only when the text field is clicked; until then saving with an empty field
	 * shows the "input your feedback" toast.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Views must be found before setListner attaches handlers to them.
		findViewById();
		inite();
		setListner();
	}

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.status_bar_color_light_gray));

    }

    @Override
	public void findViewById() {
		super.findViewById();
		backImageView = (ImageView) findViewById(R.id.img_back);
		editText = (EditText) findViewById(R.id.edt);
		numberTextView = (TextView) findViewById(R.id.text_number);
		saveButton = (Button) findViewById(R.id.btn_save);
	}

	@Override
	public void inite() {
		super.inite();
	}

	@Override
	public void setListner() {
		super.setListner();
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String contentString = editText.getText().toString()
						.trim();
				// Checks run in order: an empty field that was never clicked shows the input
				// prompt, an empty field after a click shows the empty-content toast, and more
				// than 240 trimmed characters shows the max toast; only otherwise does the dialog
				// open.
				if (!flag && TextUtils.isEmpty(contentString)) {
					Util.showToast(mContext.getString(R.string.input_you_feed_back), FeedBackActivity.this);
				} else if (TextUtils.isEmpty(contentString)) {
					Util.showToast(mContext.getString(R.string.content_empty), FeedBackActivity.this);
				} else if (contentString.length() > 240) {
					Util.showToast(mContext.getString(R.string.content_max), FeedBackActivity.this);
				} else {
					// The dialog is shown first so its window is set up before setContentView
					// swaps in the custom layout.
					final AlertDialog dialog = new AlertDialog.Builder(FeedBackActivity.this, R.style.CustomDialog).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_feedback);
					SharePreferenceUtil.getString(FeedBackActivity.this.mContext, "acount");
					TextView contentView = (TextView) window.findViewById(R.id.content_di);
					contentView.setText(mContext.getString(R.string.feed_back_notice));
					Button enter = (Button) window.findViewById(R.id.btn_enter);
					enter.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The trimmed text captured when save was pressed is what gets sent,
							// not the field's text at confirm time.
							Map<String, String> map = new HashMap<String, String>();
							map.put("content", contentString);
							RetrofitUtils.getApi(FeedBackActivity.this.mContext).post("feedback", "add", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onNext(SuccessBean toBean) {
									// Only a successful response closes the screen; onCompleted
									// does nothing.
									finish();
								}
							});
							// The dialog closes right after the request starts, without waiting
							// for the reply.
							dialog.dismiss();
						}
					});

				}
			}
		});
		editText.addTextChangedListener(new MaxLengthWatcher(240, editText,
				numberTextView, this));
		// Clicking the field sets the flag and clears the hint.
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag = true;
				editText.setHint("");
			}
		});
	}

	public void getDialog() {

	}
}
