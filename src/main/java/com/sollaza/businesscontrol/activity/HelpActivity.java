/*
 * Help menu: a list of topic rows, each opening its own help activity, plus a feedback row.
 * onCreate sets the layout, then binds views in findViewById and wires clicks in setListner; these
 * override BaseActivity hooks and call the super versions first. Every topic row except the
 * product-order one also reports a clickHelp event through MobclickAgent, labelled with that
 * topic's display text.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助界面
 *
 */
public class HelpActivity extends BaseActivity{

	private ImageView imgBack;
	private View myRegister;
	private View myCertifica;
	private View myOrder;
	private View myProduct;
	private View myWeiXin;
	private View myCard;
	private View mySetPW;
	private View myResetPw;
	private LinearLayout mFeedBackView;

	@Override
	protected void setStatusBar() {
		super.setStatusBar();
		StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById binds the rows, or the lookups return null.
		setContentView(R.layout.activity_help);
		findViewById();
		inite();
		setListner();
	}

	@Override
	public void findViewById() {
		super.findViewById();
		imgBack = (ImageView)findViewById(R.id.img_back);
		myRegister = findViewById(R.id.help_register_layout);
		myCertifica = findViewById(R.id.help_certifica_layout);
		myOrder = findViewById(R.id.help_order_layout);
		myProduct = findViewById(R.id.help_product_layout);
		myWeiXin = findViewById(R.id.help_weixin_layout);
		myCard = findViewById(R.id.help_crad_layout);
		mySetPW = findViewById(R.id.help_setpw_layout);
		myResetPw = findViewById(R.id.help_resetpw_layout);
		mFeedBackView = (LinearLayout) findViewById(R.id.help_feed_back_view);
	}

	@Override
	public void inite() {
		super.inite();
	}

	@Override
	public void setListner() {
		super.setListner();
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		myRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event label comes from a string resource, so the value reported follows the
				// device language.
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_register_text));
				Intent intent =  new Intent(HelpActivity.this, HelpRegisterActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myCertifica.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_certifica_text));
				Intent intent =  new Intent(HelpActivity.this, HelpCertificaActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_order_text));
				Intent intent =  new Intent(HelpActivity.this, HelpOrderActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row opens its screen without sending an analytics event.
				Intent intent =  new Intent(HelpActivity.this, HelpPoductOrderActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_weixin_text));
				Intent intent =  new Intent(HelpActivity.this, HelpWeiXinActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_card_text));
				Intent intent =  new Intent(HelpActivity.this, HelpCardActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		mySetPW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_set_pass_word_text));
				Intent intent =  new Intent(HelpActivity.this, HelpSetPwActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		myResetPw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HelpActivity.this, "clickHelp", mContext.getString(R.string.help_reset_pass_word_text));
				Intent intent =  new Intent(HelpActivity.this, HelpResetPwActivity.class);
				HelpActivity.this.startActivity(intent);
			}
		});
		mFeedBackView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Feedback opens FeedBackActivity, also without an analytics event.
				Intent intent = new Intent(HelpActivity.this,FeedBackActivity.class);
				startActivity(intent);

			}
		});
	}
}
