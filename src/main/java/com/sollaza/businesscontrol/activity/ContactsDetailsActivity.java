/*
 * Shows one contact's profile, loaded from the server by the user id in the launching intent, and
 * lets the user delete that contact after a confirmation dialog. initData reads the extras and
 * calls setData, which posts the id to the profile endpoint and fills in the name, login id,
 * organization, phone, portrait and a gender icon from the reply. The delete button opens
 * deleteClick's dialog, and confirming it runs deleteContact, which posts the current userId to
 * the evict endpoint. On success it opens MessageChatActivity or ContactsActivity with CLEAR_TOP,
 * chosen by whether the msg_chat extra was non-empty.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.bean.ContactsDetailBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录  联系人详情
 */
public class ContactsDetailsActivity extends NewBaseActivity {

    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private ImageView titleImg;
    private ImageView imgUse;
    private TextView tvName;
    private TextView tvUseid;
    private TextView tvCompany;
    private TextView tvTel;
    private Drawable drawableWon;
    private Drawable drawableMen;
    /**
     * Gender code from the profile reply: 2 selects the female icon, and every other value selects
     * the male icon.
     */
    private int sex;
    /**
     * Starts as the intent extra and is replaced by the id in the profile reply, so a delete sent
     * before that reply arrives uses the extra's value.
     */
    private String userId;
    private String name;
    private String portrait;
    private String orgName;
    private String tel;
    private String logName;
    /**
     * Only its emptiness is read. Any non-empty value sends the user back to MessageChatActivity
     * after a delete instead of ContactsActivity.
     */
    private String msg_chat;
    private Button btnDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_details;
    }

    @Override
    public void initView() {
        tvLeft = (TextView) findViewById(R.id.title_left);
        tvCenter = (TextView) findViewById(R.id.title_center);
        tvRight = (TextView) findViewById(R.id.title_right);
        titleImg = (ImageView) findViewById(R.id.title_img);

        imgUse = (ImageView) findViewById(R.id.img_use);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvUseid = (TextView) findViewById(R.id.tv_useid);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvTel = (TextView) findViewById(R.id.tv_tel);

        // The fields set here are read in initListener and setData, so this method must run before
        // them or they are still null.
        btnDelete = (Button) findViewById(R.id.btn_delete);
    }

    @Override
    public void initListener() {
        tvLeft.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvCenter.setText(mContext.getString(R.string.details_msg));
        tvRight.setVisibility(View.GONE);
        titleImg.setVisibility(View.GONE);

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        msg_chat = intent.getStringExtra("msg_chat");
        setData();
    }

    @Override
    public void processClick(View v) {

        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_delete:
                deleteClick();
                break;
        }

    }

    private void deleteClick() {
        // The dialog is shown before its window content is replaced because AlertDialog installs
        // its own layout when it is first created, which would overwrite a content view set before
        // show().
        final AlertDialog dialog = new AlertDialog.Builder(ContactsDetailsActivity.this, R.style.CustomDialog).create();

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_item);

        TextView contentView = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        contentView.setText(mContext.getString(R.string.be_sure_to_delete));
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button enter = (Button) window.findViewById(R.id.btn_enter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts the request. The dialog closes at once, and navigation happens
                // later in deleteContact's success callback.
                deleteContact();
                dialog.dismiss();
            }
        });
    }

    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Only onSuccess is handled, so every field and view below changes only when a reply is
        // parsed.
        NetUtils.post(this, "/im/contacts/getUserProfile", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ContactsDetailBean contactsDetailBean = GsonTools.changeGsonToBean(response, ContactsDetailBean.class);
                portrait = contactsDetailBean.getData().getPortrait();
                name = contactsDetailBean.getData().getName();
                // The server's id replaces the extra, and later deletes send this value.
                userId = contactsDetailBean.getData().getId();
                orgName = contactsDetailBean.getData().getOrgName();

                tel = contactsDetailBean.getData().getTel();
                sex = contactsDetailBean.getData().getSex();
                logName = contactsDetailBean.getData().getLoginName();
                // Universal Image Loader loads the portrait asynchronously, so the picture can
                // appear after the text fields.
                ImageLoader.getInstance().displayImage(portrait, imgUse, ImageLoadOptions.getChatHeadDetailsOptions());

                tvName.setText(name);
                tvUseid.setText(mContext.getString(R.string.user_id_number) + logName);
                tvCompany.setText(orgName);
                // A null or empty phone both end up as empty text.
                if (!TextUtils.isEmpty(tel)) {
                    tvTel.setText(tel);
                } else {
                    tvTel.setText("");
                }
                // For example, sex 2 shows contacts_icon_wom, while 1 or 0 show contacts_icon_men.
                if (sex == 2) {
                    drawableWon = getResources()
                            .getDrawable(R.drawable.contacts_icon_wom);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size first.
                    drawableWon.setBounds(0, 0, drawableWon.getMinimumWidth(), drawableWon.getMinimumHeight());

                    tvName.setCompoundDrawables(null, null, drawableWon, null);
                } else {
                    drawableMen = getResources()
                            .getDrawable(R.drawable.contacts_icon_men);
                    drawableMen.setBounds(0, 0, drawableMen.getMinimumWidth(), drawableMen.getMinimumHeight());

                    tvName.setCompoundDrawables(null, null, drawableMen, null);
                }
            }
        });
    }

    private void deleteContact() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Sends userId as it is at tap time, which is normally the id from the profile reply.
        NetUtils.post(this, "/im/contacts/evict", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                SuccessBean contactDeleteBean = GsonTools.changeGsonToBean(response, SuccessBean.class);
                ToastUtil.showToast(ContactsDetailsActivity.this, mContext.getString(R.string.delete_success));
                // A non-empty msg_chat means the screen was opened from a chat, so the user
                // returns there. Otherwise the user returns to the contact list.
                if (!TextUtils.isEmpty(msg_chat)) {
                    Intent intent = new Intent(mContext, MessageChatActivity.class);
                    // With CLEAR_TOP, if the target activity is already in the back stack, the
                    // activities above it, including this one, are finished, so the deleted
                    // contact's screen does not stay open.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ContactsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }
}
