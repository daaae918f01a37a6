/*
 * Shows a fixed list of sixteen banks, each a logo drawable with a localized name, and returns the
 * bank the user taps. initData highlights the entry whose name equals the "openBankName" extra, or
 * the first entry when nothing matches. A tap puts the bank's name in "bankListName", sets
 * RESULT_OK and finishes. onCreate runs initView, initListener and initData in that order, because
 * listeners need the found views and getPosition needs mData filled. A tap on either title view
 * finishes without a result.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.BankListAdapter;
import com.sollaza.businesscontrol.bean.BankListBean;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行
 *
 */
public class BankListActivity extends BaseActivity {

    private TextView mTvLeft, mTvRight, mTvCenter;
    private BankListAdapter mBankListAdapter;
    private ListView mListView;
    /**
     * The order of this list is the position index shared by the adapter, getPosition and the
     * click handler.
     */
    private List<BankListBean> mData;
    /**
     * Name of the currently highlighted bank, kept in step with the adapter's highlighted
     * position.
     */
    private String mBankName;
    public int resultCode = 201;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bank_list);
        initView();
        initListener();
        initData();
        Util.settingActivity.add(this);
    }


    private void initView() {
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mListView = (ListView) findViewById(R.id.bank_listview);
    }

    private void initListener() {
        mListView.setOnItemClickListener(new ListViewItemClick());
        mTvLeft.setOnClickListener(new setTextViewOnClick());
        mTvRight.setOnClickListener(new setTextViewOnClick());
    }

    private void initData() {
        mTvLeft.setText("    ");
        mTvCenter.setText(mContext.getString(R.string.select_bank_account));
        mTvRight.setText(mContext.getString(R.string.save));
        // The right title view is hidden and its drawables are cleared, leaving only the left view
        // and the centered title usable.
        mTvRight.setVisibility(View.GONE);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Entries are added in a fixed order, so logo_bank1 is position 0 and logo_bank16 is
        // position 15.
        mData = new ArrayList<BankListBean>();
        mData.add(new BankListBean(R.drawable.logo_bank1, mContext.getString(R.string.bank_icbc)));
        mData.add(new BankListBean(R.drawable.logo_bank2, mContext.getString(R.string.bank_abc)));
        mData.add(new BankListBean(R.drawable.logo_bank3, mContext.getString(R.string.bank_boc)));
        mData.add(new BankListBean(R.drawable.logo_bank4, mContext.getString(R.string.bank_bcm)));
        mData.add(new BankListBean(R.drawable.logo_bank5, mContext.getString(R.string.bank_ccb)));
        mData.add(new BankListBean(R.drawable.logo_bank6, mContext.getString(R.string.china_citic_bank)));
        mData.add(new BankListBean(R.drawable.logo_bank7, mContext.getString(R.string.bank_hxb)));
        mData.add(new BankListBean(R.drawable.logo_bank8, mContext.getString(R.string.bank_cmbc)));
        mData.add(new BankListBean(R.drawable.logo_bank9, mContext.getString(R.string.bank_cmb)));
        mData.add(new BankListBean(R.drawable.logo_bank10, mContext.getString(R.string.ping_an_Bank)));
        mData.add(new BankListBean(R.drawable.logo_bank11, mContext.getString(R.string.bo_hai_bank)));
        mData.add(new BankListBean(R.drawable.logo_bank12, mContext.getString(R.string.bank_spdb)));
        mData.add(new BankListBean(R.drawable.logo_bank13, mContext.getString(R.string.bank_credit_union)));
        mData.add(new BankListBean(R.drawable.logo_bank14, mContext.getString(R.string.zhe_jiang_bank)));
        mData.add(new BankListBean(R.drawable.logo_bank15, mContext.getString(R.string.china_post_bank)));
        mData.add(new BankListBean(R.drawable.logo_bank16, mContext.getString(R.string.heng_feng_bank)));

        mBankListAdapter = new BankListAdapter(BankListActivity.this, mData);
        mListView.setAdapter(mBankListAdapter);

        // getPosition returns -1 when the extra is missing or matches no name. For example, an
        // empty "openBankName" gives -1, which becomes 0 and highlights the first bank.
        int position = getPosition();
        if (position == -1) {
            position = 0;
        }
        /***
         * 初始化数据选中传入的银行，没有则选中第一个
         */
        mBankName = mData.get(position).getLogoText();
        // The adapter is told which row to highlight, then notifyDataSetChanged redraws the rows
        // so the highlight shows.
        mBankListAdapter.isShowBackground(position);
        mBankListAdapter.notifyDataSetChanged();
    }

    /**
     * Scans mData in order and returns the index of the first name exactly equal to the extra,
     * case and spacing included. It returns -1 when the extra is null or empty or nothing matches.
     * BindingBankActivity trims the text before sending it.
     */
    private int getPosition() {
        int position = - 1;
        String openBankName = getIntent().getStringExtra("openBankName");
        if (!TextUtils.isEmpty(openBankName)) {
            for (int i = 0; i < mData.size(); i++) {
                if (openBankName.equals(mData.get(i).getLogoText())) {
                    position = i;
                    return position;
                }
            }
        }
        return position;
    }

    private final class ListViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The highlight is updated before finishing. The returned value is the name text only,
            // not the logo.
            mBankName = mData.get(position).getLogoText();
            mBankListAdapter.isShowBackground(position);
            mBankListAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("bankListName", mBankName);
            // BindingBankActivity reads "bankListName" only when the result code is RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private final class setTextViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_right) {
            }
            if (v.getId() == R.id.title_left) {

            }
            // No setResult is called here, so the caller receives Android's default
            // RESULT_CANCELED and keeps its current bank name.
            finish();
        }
    }


}
