/*
 * Shows and edits a user's payout settings: which receiving method (bank card or WeChat) is the
 * default, and whether each one is bound. Payment info arrives as a parcelable intent extra and is
 * rendered by initData. Every resume refetches it with updataUi, which replaces mUserInfoBean and
 * reruns initData. Row clicks go through selectType, which either starts a binding flow or opens a
 * popup with set-default, modify and unbind actions; modify and unbind first ask for a password in
 * a dialog. Set-default and unbind requests post through RetrofitUtils and end by refreshing, so
 * the cached fields follow the latest fetch.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.ShuoMClickableSpan;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.bean.UserInfoBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for the default receiving method; the title bar's right view is hidden and the left view
 * acts as back.
 */
public class DrawSettingActivity extends NewBaseActivity {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.tv_other_receive_type)
    TextView mTvOtherReceiveType;
    @BindView(R.id.title_line)
    View mViewTitleLine;
    @BindView(R.id.agreement_tv)
    TextView mTvAgreement;
    @BindView(R.id.tv_def_hint)
    TextView mTvDefHint;
    @BindView(R.id.tv_def_text)
    TextView mTvDefText;
    @BindView(R.id.tv_def_state)
    TextView mTvDefState;
    @BindView(R.id.img_def_icon)
    ImageView mImgDefIcon;
    @BindView(R.id.img_def_bank_icon)
    ImageView mImgDefBankIcon;
    @BindView(R.id.ll_def_type_click)
    LinearLayout mLlDefTypeClick;
    @BindView(R.id.ll_wx_content)
    LinearLayout mLlWxContent;
    @BindView(R.id.ll_bank_content)
    LinearLayout mLlBankContent;
    @BindView(R.id.ll_def_type_content)
    LinearLayout mLlDefTypeContent;
    @BindView(R.id.img_bank_icon)
    ImageView mImgBankIcon;
    @BindView(R.id.tv_bank_binding_state)
    TextView mTvBankBindingState;
    @BindView(R.id.tv_wx_binding_state)
    TextView mTvWxBindingState;

    /**
     * Shared extras bundle handed to the phone-verification screen; updataUi puts each fetched
     * bean into it under getPayInfoByIdNumber.
     */
    Bundle bundle = new Bundle();
    private String userName;
    private String mIdNumber;
    private UserInfoBean mUserInfoBean;
    private String mCardNumber;
    private String mBankName;
    /**
     * Maps a bank display name to a drawable id; built once in initView by getBankIcon.
     */
    private Map<String, Integer> mBankIconsMap;
    private String mOpenId;
    /**
     * Default method code from the server: "BANK", "WX", or empty when none is set. It drives the
     * visibility switch in initData and the exit check in isBack.
     */
    private String mPayType;
    /**
     * When false, selectType and setModify show mMsg in a one-button dialog instead of acting, and
     * isBack lets the user leave at once.
     */
    private boolean mIsModify;
    private String tel;
    /**
     * Starts empty so the blocking dialog has text before data arrives; each fetched data block
     * overwrites it with its message field.
     */
    private String mMsg = "";

    /**
     * 协议提示文字，其中协议标题部分可点击跳转协议页
     */
    private void setAgreementStart() {

        // The text reads pay_agreement, then the clickable agreement_title, then
        // pay_agreement_append; only the middle part carries the span.
        String clickText = mContext.getString(R.string.agreement_title);

        SpannableString span = new SpannableString(clickText);
        ClickableSpan click = new ShuoMClickableSpan(this, AgreementActivity.class);
        // The span covers the whole title string, from 0 to its length, and opens
        // AgreementActivity through ShuoMClickableSpan.
        span.setSpan(click, 0, clickText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.setLongClickable(false);
        mTvAgreement.setText(mContext.getString(R.string.pay_agreement));
        mTvAgreement.setBackgroundColor(Color.TRANSPARENT);
        mTvAgreement.append(span);
        mTvAgreement.append(mContext.getString(R.string.pay_agreement_append));
        mTvAgreement.setSelected(false);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the title would display
        // but not react.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drawsetting;
    }

    @Override
    public void initView() {

        // Registers this instance in the shared Util.settingActivity collection before the views
        // are bound.
        Util.settingActivity.add(this);
        // Must run before any mTv or mLl field is touched, because ButterKnife fills the @BindView
        // fields here.
        ButterKnife.bind(this);
        mTvCenter.setText(getString(R.string.get_set_up));
        mTvRight.setVisibility(View.GONE);
        mBankIconsMap = getBankIcon();
        // startBindingBankUi writes this bean back under the same payInfo key, so screens opened
        // from here receive it under that name.
        mUserInfoBean = getIntent().getParcelableExtra("payInfo");
        mIdNumber = getIntent().getStringExtra("idNumber");
        userName = getIntent().getStringExtra("userName");
        tel = getIntent().getStringExtra("tel");
        setAgreementStart();
    }

    @Override
    public void initListener() {

        mTvLeft.setOnClickListener(this);
        mLlDefTypeClick.setOnClickListener(this);
        mLlBankContent.setOnClickListener(this);
        mLlWxContent.setOnClickListener(this);
        // On Android, setting a long-click listener marks the view long-clickable again. A long
        // press opens the agreement with the agreementGone extra set to gone.
        mTvAgreement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("agreementGone", "gone");
                intent.setClass(mContext, AgreementActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Rebuilds the whole screen from mUserInfoBean and runs again after every fetch, so each
     * branch must set the visibility it relies on. Without a bean or its data block, the default
     * block is hidden and the hint is shown.
     */
    @Override
    public void initData() {


        if (mUserInfoBean != null) {
            UserInfoBean.DataBean data = mUserInfoBean.getData();
            if (data != null) {
                mPayType = mUserInfoBean.getData().getPayType();
                mIsModify = mUserInfoBean.getData().isIsModify();
                mMsg = mUserInfoBean.getData().getMessage();
                // The card and openId fields are assigned only when their sub-objects are present,
                // so a refresh that lacks them leaves the earlier values in place.
                if (mUserInfoBean.getData().getBank() != null) {
                    mCardNumber = mUserInfoBean.getData().getBank().getCardNumber();
                    mBankName = mUserInfoBean.getData().getBank().getBankName();
                }
                if (mUserInfoBean.getData().getWeixin() != null) {
                    mOpenId = mUserInfoBean.getData().getWeixin().getOpenId();
                }
                // With no default yet, the default block is hidden, the hint is shown and both
                // rows are offered. A non-empty value only reveals the block here; the BANK/WX
                // switch below decides which row to hide.
                if (TextUtils.isEmpty(mPayType)) {
                    mLlDefTypeContent.setVisibility(View.GONE);
                    mTvDefHint.setVisibility(View.VISIBLE);
                    mLlBankContent.setVisibility(View.VISIBLE);
                    mLlWxContent.setVisibility(View.VISIBLE);
                } else {
                    mLlDefTypeContent.setVisibility(View.VISIBLE);
                    mTvDefHint.setVisibility(View.GONE);
                }
                // Only card numbers longer than four characters count as bound. The label is
                // tail_number plus the last four characters: 6222001234565678 gives substring(12,
                // 16) = 5678. A four-character number falls to the unbounded branch.
                if (UiUtils.getText(mCardNumber).length() > 4) {
                    mTvBankBindingState.setText(getString(R.string.tail_number) + mCardNumber.substring(mCardNumber.length() - 4, mCardNumber.length()));
                    mTvBankBindingState.setTextColor(getResources().getColor(R.color.color_2396fa));
                    //银行卡图标
                    Integer integer = mBankIconsMap.get(mBankName);
                    if (integer != null) {
                        mImgBankIcon.setVisibility(View.VISIBLE);
                        // icon_def_bank is passed as PhotoUtil's fallback drawable.
                        PhotoUtil.picassoLoadImg(mContext, mImgBankIcon, integer, R.drawable.icon_def_bank);
                    } else {
                        mImgBankIcon.setVisibility(View.GONE);
                    }
                } else {

                    mTvBankBindingState.setText(getString(R.string.unbounded));
                    mImgBankIcon.setVisibility(View.GONE);
                    mTvBankBindingState.setTextColor(getResources().getColor(R.color.color_666666));
                }
                // WeChat counts as bound whenever an openId is present; there is no length rule
                // here as there is for cards.
                if (!TextUtils.isEmpty(mOpenId)) {
                    mTvWxBindingState.setText(getString(R.string.is_binding));
                    mTvWxBindingState.setTextColor(getResources().getColor(R.color.color_2396fa));
                } else {
                    mTvWxBindingState.setText(getString(R.string.unbounded));
                    mTvWxBindingState.setTextColor(getResources().getColor(R.color.color_666666));
                }

                // The caption above the rows switches between setting a first method and choosing
                // another one.
                if(TextUtils.isEmpty(mPayType)){
                    mTvOtherReceiveType.setText(getString(R.string.set_receive_type));
                }else{
                    mTvOtherReceiveType.setText(getString(R.string.other_receive_type));
                }

                //如果默认选择银行卡
                if ("BANK".equals(mPayType)) {

                    mTvDefState.setText(mContext.getString(R.string.pay_bank_card));
                    mLlBankContent.setVisibility(View.GONE);
                    mLlWxContent.setVisibility(View.VISIBLE);

                    mImgDefIcon.setImageResource(R.drawable.icon_union_pay);
                    // Same four-character rule as above; a shorter number leaves mTvDefText with
                    // whatever it held before.
                    if (UiUtils.getText(mCardNumber).length() > 4) {
                        mTvDefText.setText(getString(R.string.tail_number) + mCardNumber.substring(mCardNumber.length() - 4, mCardNumber.length()));
                    }
                    if (TextUtils.isEmpty(mBankName)) {
                        mImgDefBankIcon.setVisibility(View.GONE);
                    } else {
                        mImgDefBankIcon.setVisibility(View.VISIBLE);
                        Integer integer = mBankIconsMap.get(mBankName);
                        if (integer != null) {
                            PhotoUtil.picassoLoadImg(mContext, mImgDefBankIcon, integer, R.drawable.icon_def_bank);
                        } else {
                            mImgDefBankIcon.setVisibility(View.GONE);
                        }
                    }
                } else if ("WX".equals(mPayType)) {
                    mTvDefState.setText(mContext.getString(R.string.pay_wei_xin));
                    mTvDefText.setText(getString(R.string.is_binding));
                    mLlWxContent.setVisibility(View.GONE);
                    mImgDefBankIcon.setVisibility(View.GONE);
                    mLlBankContent.setVisibility(View.VISIBLE);
                    mImgDefIcon.setImageResource(R.drawable.icon_wx_pay);
                } else {
                    mLlDefTypeContent.setVisibility(View.GONE);
                    mTvDefHint.setVisibility(View.VISIBLE);
                }
            } else {
                mLlDefTypeContent.setVisibility(View.GONE);
                mTvDefHint.setVisibility(View.VISIBLE);
            }
        } else {
            mLlDefTypeContent.setVisibility(View.GONE);
            mTvDefHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void processClick(View v) {

        // Each branch hands the choice to selectType; the bank row goes through bankTextClick
        // first so that a missing phone number is caught.
        switch (v.getId()) {
            case R.id.title_left:
                // isBack decides whether leaving is allowed and may call finish itself; see its
                // own comment.
                if (isBack()) {
                    finish();
                }
                break;
            case R.id.ll_def_type_click:
                // The default block's state label decides the type: the bank-card label means BANK
                // and anything else means WX. selectType then compares this label to choose which
                // popup entries to hide.
                if (getString(R.string.pay_bank_card).equals(UiUtils.getText(mTvDefState))) {
                    selectType("BANK", getString(R.string.pay_bank_card));
                } else {
                    selectType("WX", getString(R.string.wei_xin));
                }
                break;
            case R.id.ll_bank_content:
                // Passes the row's binding label so selectType can tell an unbounded row from a
                // bound one.
                bankTextClick("BANK", UiUtils.getText(mTvBankBindingState));
                break;
            case R.id.ll_wx_content:
                selectType("WX", UiUtils.getText(mTvWxBindingState));
                break;
        }
    }

    /**
     * The keys are localized string resources, so a match depends on the server's bank name
     * equaling the resource text exactly. Sixteen banks are mapped.
     */
    private Map<String, Integer> getBankIcon() {

        Map<String, Integer> bankNameMap = new HashMap<>();
        bankNameMap.put(getString(R.string.bank_icbc), R.drawable.logo_bank1);
        bankNameMap.put(getString(R.string.bank_abc), R.drawable.logo_bank2);
        bankNameMap.put(getString(R.string.bank_boc), R.drawable.logo_bank3);
        bankNameMap.put(getString(R.string.bank_bcm), R.drawable.logo_bank4);
        bankNameMap.put(getString(R.string.bank_ccb), R.drawable.logo_bank5);
        bankNameMap.put(getString(R.string.china_citic_bank), R.drawable.logo_bank6);
        bankNameMap.put(getString(R.string.bank_hxb), R.drawable.logo_bank7);
        bankNameMap.put(getString(R.string.bank_cmbc), R.drawable.logo_bank8);
        bankNameMap.put(getString(R.string.bank_cmb), R.drawable.logo_bank9);
        bankNameMap.put(getString(R.string.ping_an_Bank), R.drawable.logo_bank10);
        bankNameMap.put(getString(R.string.bo_hai_bank), R.drawable.logo_bank11);
        bankNameMap.put(getString(R.string.bank_spdb), R.drawable.logo_bank12);
        bankNameMap.put(getString(R.string.bank_credit_union), R.drawable.logo_bank13);
        bankNameMap.put(getString(R.string.zhe_jiang_bank), R.drawable.logo_bank14);
        bankNameMap.put(getString(R.string.china_post_bank), R.drawable.logo_bank15);
        bankNameMap.put(getString(R.string.heng_feng_bank), R.drawable.logo_bank16);
        return bankNameMap;
    }

    //解除绑定 银行卡／微信
    public void removeBank(final String state) {
        // state is compared ignoring case, and any value other than WX selects the bank-card
        // unbind endpoint.
        String url;
        if ("WX".equalsIgnoreCase(state)) {
            url = "unbindWx";
        } else {
            url = "unbindBankCard";
        }
        Map<String, String> map = new HashMap<>();
        // The server identifies the user only by the idNumber taken from the launching intent.
        map.put("idNumber", mIdNumber);

        RetrofitUtils.getApi(mContext).post("v3", "pay", url, map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {

                //解绑后将另一种已绑定的方式设为默认
                if ("WX".equalsIgnoreCase(state) && !TextUtils.isEmpty(mCardNumber)) {
                    unbindingPayType("BANK");
                } else if ("BANK".equalsIgnoreCase(state) && !TextUtils.isEmpty(mOpenId)) {
                    unbindingPayType("WX");
                }
                updataUi();
            }


        });
    }

    /**
     * Two-button confirmation used by isBack: confirm closes the screen, cancel only closes the
     * dialog, and outside touches are ignored.
     */
    private void showMyDialog(String string) {
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Base_AlertDialog).create();
        View view = View.inflate(this, R.layout.popupwindow_msg, null);
        Button button = (Button) view.findViewById(R.id.btn_enter);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.pop_tv_msg);
        tvMsg.setText(string);
        dialog.setCanceledOnTouchOutside(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * One-button notice for blocked actions; the layout's cancel button is hidden, so OK only
     * dismisses the dialog.
     */
    private void showMyDialogEnter(String string) {
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Base_AlertDialog).create();
        View view = View.inflate(this, R.layout.popupwindow_msg_enter, null);
        Button button = (Button) view.findViewById(R.id.btn_enter);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setVisibility(View.GONE);
        TextView tvMsg = (TextView) view.findViewById(R.id.pop_tv_msg);
        tvMsg.setText(string);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Binding or changing a bank card needs a phone number for verification, so an empty tel stops
     * here with the phone_msg notice.
     */
    private void bankTextClick(String type, String backState) {
        if (TextUtils.isEmpty(tel)) {
            showMyDialogEnter(mContext.getString(R.string.phone_msg));
        } else {
            selectType(type, backState);
        }
    }

    /**
     * Entry point for every row action. When editing is allowed, an unbounded WX label binds
     * WeChat directly, an unbounded BANK label starts card binding with an empty strType, and any
     * other label opens the action popup under the title line.
     */
    private void selectType(final String type, String state) {

        if (!mIsModify) {
            showMyDialogEnter(mMsg);
        } else {
            String typeWx = getString(R.string.wei_xin);
            String bankCard = getString(R.string.bank_card);
            if ("WX".equals(type) && UiUtils.getText(state).equals(getString(R.string.unbounded))) {
                setManifest();
            } else if ("BANK".equals(type) && UiUtils.getText(state).equals(getString(R.string.unbounded))) {
                startBindingBankUi("");
            } else {
                View view = showPopupWindow(R.layout.popupwindow_pay_type, mViewTitleLine);
                TextView tvSetType = (TextView) view.findViewById(R.id.tv_set_type);
                TextView tvModify = (TextView) view.findViewById(R.id.tv_modify);
                TextView tvUnbundling = (TextView) view.findViewById(R.id.tv_unbundling);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                View tvLine1 = view.findViewById(R.id.line1);
                View tvLine2 = view.findViewById(R.id.line2);

                // Entry visibility per case: WX with the wei_xin label (the default block) keeps
                // only unbind and cancel; BANK with the bank_card label hides set-default; a bound
                // WX row hides modify and its line; a bound BANK row keeps every entry.
                if ("WX".equalsIgnoreCase(type) && UiUtils.getText(state).equals(typeWx)) {
                    tvSetType.setVisibility(View.GONE);
                    tvModify.setVisibility(View.GONE);
                    tvLine1.setVisibility(View.GONE);
                    tvLine2.setVisibility(View.GONE);

                } else if ("BANK".equalsIgnoreCase(type) && UiUtils.getText(state).equals(bankCard)) {
                    tvSetType.setVisibility(View.GONE);

                } else if ("WX".equals(type)) {
                    tvModify.setVisibility(View.GONE);
                    tvLine1.setVisibility(View.GONE);
                } else if ("BANK".equals(type)) {

                }
                tvSetType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each entry dismisses the popup first, so a dialog or new screen does not
                        // open over it.
                        onDismissPopupWindow();
                        payType(type);
                    }
                });
                tvModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismissPopupWindow();
                        setModify(type);
                    }
                });
                tvUnbundling.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismissPopupWindow();
                        getPopupWindow(type);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDismissPopupWindow();
                    }
                });
            }
        }
    }

    //密码输错次数
    int tag;

    /**
     * Unbind confirmation. Util.passwordHash of the typed password is compared with the
     * passwordHash stored in shared preferences, and a match calls removeBank. Each mismatch
     * increments the tag field; on the third one (tag > 2) LoginActivity starts in a cleared task,
     * and the error toast is still shown. An empty entry only shows a toast and keeps the dialog
     * open.
     */
    public void getPopupWindow(final String strType) {
        String msg;
        if ("WX".equals(strType)) {
            msg = getString(R.string.unbind_wx_msg);
        } else {
            msg = getString(R.string.unbind_bank_msg);
        }
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Base_AlertDialog).create();
        View view = View.inflate(this, R.layout.popupwindow_password, null);
        final EditText editText = (EditText) view.findViewById(R.id.pop_et_password);
        Button button = (Button) view.findViewById(R.id.btn_enter);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tvTitleView = (TextView) view.findViewById(R.id.tv_title_msg);
        tvTitleView.setText(msg);
        dialog.setCanceledOnTouchOutside(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String pwString = editText.getText().toString();
                if (TextUtils.isEmpty(pwString)) {
                    Util.showToast(mContext.getString(R.string.input_pass_word), DrawSettingActivity.this);
                } else {
                    if (SharePreferenceUtil.getString(mContext, "passwordHash").equals(Util.passwordHash(pwString))) {
                        removeBank(strType);
                    } else {
                        tag++;
                        if (tag > 2) {
                            Intent intent = new Intent(DrawSettingActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        Util.showToast(mContext.getString(R.string.pass_word_error), DrawSettingActivity.this);
                    }
                    // Any non-empty attempt, right or wrong, closes the dialog, so a retry means
                    // opening it again.
                    dialog.dismiss();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        // The keyboard is requested in onShow so the dialog window is up when the EditText asks
        // for input.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    /**
     * Checks mIsModify again because this is reached from the popup, then asks for the password
     * with the same dialog layout used for unbinding, but sets no title.
     */
    private void setModify(final String strType) {

        if (!mIsModify) {
            showMyDialogEnter(mMsg);
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this,R.style.Base_AlertDialog).create();
            View view = View.inflate(this, R.layout.popupwindow_password, null);
            final EditText editText = (EditText) view.findViewById(R.id.pop_et_password);
            Button button = (Button) view.findViewById(R.id.btn_enter);
            Button cancel = (Button) view.findViewById(R.id.btn_cancel);

            dialog.setCanceledOnTouchOutside(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String pwString = editText.getText().toString();
                    if (TextUtils.isEmpty(pwString)) {

                        Util.showToast(mContext.getString(R.string.input_pass_word), DrawSettingActivity.this);
                    } else {
                        // A matching hash leads on only when strType is the literal 微信 or BANK.
                        // The else branch increments the tag counter shared with getPopupWindow
                        // and logs out on its third count.
                        if (SharePreferenceUtil.getString(mContext, "passwordHash").equals(Util.passwordHash(pwString)) && "微信".equals(strType)) {
                            Intent intent = new Intent(DrawSettingActivity.this, ThePublicActivity.class);
                            intent.putExtra("mWeiXinUserName", userName);
                            intent.putExtra("mWeiXinIdNumber", mIdNumber);
                            startActivity(intent);
                        } else if (SharePreferenceUtil.getString(mContext, "passwordHash").equals(Util.passwordHash(pwString)) && "BANK".equals(strType)) {

                            if (TextUtils.isEmpty(tel)) {
                                showMyDialogEnter(mContext.getString(R.string.phone_msg));
                                // Returning here skips the dismiss below, so the password dialog
                                // stays open under the notice.
                                return;
                            }
                            startBindingBankUi(strType);
                        } else {
                            tag++;
                            if (tag > 2) {
                                Intent intent = new Intent(DrawSettingActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            Util.showToast(mContext.getString(R.string.pass_word_error), DrawSettingActivity.this);
                        }
                        dialog.dismiss();
                    }

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.setView(view, 0, 0, 0, 0);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            dialog.show();
        }

    }

    /**
     * Opens PhoneNumberVerifyActivity with request code 503. strType is empty for a first binding
     * and BANK when a card is changed. The current bean goes into the shared bundle under both
     * payInfo and getPayInfoByIdNumber.
     */
    private void startBindingBankUi(String strType) {
        Intent intent = new Intent(DrawSettingActivity.this, PhoneNumberVerifyActivity.class);

        bundle.putParcelable("payInfo", mUserInfoBean);
        bundle.putParcelable("getPayInfoByIdNumber", mUserInfoBean);

        intent.putExtra("idNumber", mIdNumber);
        intent.putExtra("userName", userName);
        intent.putExtra("strType", strType);
        intent.putExtra("tel", tel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 503);
    }

    /**
     * Returns true only when editing is allowed and a default is set, and in that case it has
     * already called finish. With editing disabled it finishes at once but returns false. With no
     * default it shows the not-completed dialog, whose confirm button finishes the screen.
     */
    private boolean isBack() {
        boolean isBack = false;
        if (!mIsModify) {
            finish();
        } else {
            if (TextUtils.isEmpty(mPayType)) {
                showMyDialog(mContext.getString(R.string.not_completed_service_binding));
            } else {
                isBack = true;
                finish();
            }
        }
        return isBack;
    }

    /**
     * 绑定微信，成功后跳转公众号页面
     */
    protected void setManifest() {
        Map<String, String> map = new HashMap<>();
        // The openId comes from the cached field, which may be empty before any binding.
        map.put("openId", UiUtils.getText(mOpenId));
        map.put("username", userName);
        map.put("idNumber", mIdNumber);

        RetrofitUtils.getApi(mContext).post("v3", "pay", "bindWx", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {

                // No refresh happens here; onResume refetches when the user comes back from
                // ThePublicActivity.
                Intent intent = new Intent(DrawSettingActivity.this, ThePublicActivity.class);
                intent.putExtra("mWeiXinUserName", userName);
                intent.putExtra("mWeiXinIdNumber", mIdNumber);
                startActivity(intent);

            }
        });


    }

    /**
     * Sets the default method to type through the default endpoint, then refreshes.
     */
    private void payType(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("payType", type);
        map.put("idNumber", mIdNumber);
        RetrofitUtils.getApi(mContext).post("v3", "pay", "default", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {

                updataUi();

            }
        });
    }

    /**
     * Same request as payType; used after an unbind to make the remaining method the default.
     */
    private void unbindingPayType(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("payType", type);
        map.put("idNumber", mIdNumber);
        RetrofitUtils.getApi(mContext).post("v3", "pay", "default", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {
                updataUi();

            }
        });
    }

    /**
     * Fetches the current info through the two-segment post overload; a null result leaves the
     * screen unchanged.
     */
    private void updataUi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("idNumber", mIdNumber);

        RetrofitUtils.getApi(mContext).post("pay", "getPayInfoByIdNumber", map, UserInfoBean.class, new RetrofitUtils.OnRetrofitResponse<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserInfoBean toBean) {
                if (toBean != null) {
                    mUserInfoBean = toBean;
                    bundle.putParcelable("getPayInfoByIdNumber", mUserInfoBean);
                    initData();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Defers to isBack so the unfinished-setup dialog can stop the user from leaving; super
        // runs only when isBack returned true.
        if (isBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first, so changes made on other screens show up
        // on return.
        updataUi();
    }
}
