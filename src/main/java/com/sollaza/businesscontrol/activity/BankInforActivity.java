/*
 * Shows the user's payout bank details. It fetches them once at startup, with a progress view over
 * the screen, and copies the name, ID number, bank name and card number into four text fields; the
 * back button only closes the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.BankCardInforBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.util.HashMap;
import java.util.Map;

public class BankInforActivity extends BaseActivity{

	private View mainView;
	private View prograsView;//进度
	private ImageView backImageView;//返回
	
	private EditText namEditText;
	private EditText numberEditText;
	private EditText bankEditText;
	private EditText bankcardEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankinfor);
			// The views must be bound before inite, because the request there uses prograsView and
			// the four text fields.
			findViewById();
			inite();
			setListner();
	}
	
	@Override
	public void findViewById() {
		super.findViewById();
		mainView = findViewById(R.id.main_layout);
		prograsView = findViewById(R.id.progreslayout_id);
		backImageView = (ImageView) findViewById(R.id.img_back);
		
		namEditText = (EditText) findViewById(R.id.edt_name);
		numberEditText = (EditText) findViewById(R.id.edt_number);
		bankEditText = (EditText) findViewById(R.id.edt_bankname);
		bankcardEditText = (EditText) findViewById(R.id.edt_cardnumber);
	}
	
	@Override
	public void inite() {
		super.inite();
	initeView();	
	}
	
	public void initeView() {
		prograsView.setVisibility(View.VISIBLE);
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The request sends no parameters; the endpoint decides whose bank details to return.
		NetUtils.post(mContext, "/pay/payInfo", paramsMap, new NetUtils.OnResponseListener() {

			@Override
			public void onSuccess(String response) {
				// The progress view is hidden only in onSuccess, so it stays visible if no success
				// callback arrives.
				prograsView.setVisibility(View.GONE);

				BankCardInforBean bankCardInforBean = (BankCardInforBean)GsonTools.changeGsonToBean(response, BankCardInforBean.class);
		
					// The fields are read through getData() and getBank() with no null checks.
					namEditText.setText(bankCardInforBean.getData().getUsername());
					numberEditText.setText(bankCardInforBean.getData().getIdNumber());
					bankEditText.setText(bankCardInforBean.getData().getBank().getBankName());
					bankcardEditText.setText(bankCardInforBean.getData().getBank().getCardNumber());
				}
		});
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

}
