package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ContactsNoticeNumBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.pinnedsectionlistview.AdapterListView;
import com.sollaza.businesscontrol.pinnedsectionlistview.ContactsBean;
import com.sollaza.businesscontrol.pinnedsectionlistview.HeadView;
import com.sollaza.businesscontrol.pinnedsectionlistview.PinnedSectionListView;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends NewBaseActivity {

    private TextView mTvRight;
    private TextView mTvCenter;
    private TextView mTvLeft;

    private LinearLayout searchLayout;
    private RelativeLayout msgPop;
    private ImageView mTitleImg;
    private View mTitle;
    private PopupWindow popupWindow;
    private View view;

    private AdapterListView adapter;
    private List<ContactsNoticeNumBean.DataBean.ListBean> noticeNumberList;
    private List<ContactsBean.ContacsListBean.NewContacBean> myList;
    private String uerTypeString;
    private PinnedSectionListView listview;
    private boolean isFastScroll, addPadding, isShadowVisible = true, hasHeaderAndFooter;
    private int UP_CONTACT = 0, DOWN_CONTACT = 1, SECTION = 1;
    private String myTag = "NoRefresh";
    private String mPhoneNumber;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.contacts_titleid);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTitleImg = (ImageView) findViewById(R.id.title_img);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        listview = (PinnedSectionListView) findViewById(R.id.pinnedSectionListView);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTitleImg.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(mContext.getString(R.string.contacts));
        mTvRight.setVisibility(View.GONE);
        uerTypeString = SharePreferenceUtil.getString(mContext, "usertype");
        view = HeadView.getInstance(this, uerTypeString).initialization().getView();
        listview.addHeaderView(view);
        listview.setFastScrollEnabled(false);
        getListViewData();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_img:
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPopwindow();
                    backgroundAlpha(0.7f);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.search_layout:
                Intent intent = new Intent(this, ContactsSerachActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelableArrayList("contacts", (ArrayList<? extends Parcelable>) myList);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
        }
    }

    private void getListViewData() {
        Map<String, String> map = new HashMap<>();
        NetUtils.post(this, "/im/contacts", map, new NetUtils.OnResponseListener() {
            private List<ContactsBean.ContacsListBean.NewContacBean> upList;
            private List<ContactsBean.ContacsListBean.NewContacBean> downList;

            @Override
            public void onSuccess(String response) {
                ContactsBean bean = GsonTools.changeGsonToBean(response, ContactsBean.class);
                if (uerTypeString.equals("1")) {
                    ContactsBean.ContacsListBean downBean = bean.getList().get(UP_CONTACT);
                    downList = downBean.getList();
                    myList = downList;
                    ContactsBean.ContacsListBean.NewContacBean downContact = new ContactsBean.ContacsListBean.NewContacBean();
                    downContact.setType(SECTION);
                    downContact.setName(mContext.getString(R.string.downstream_contacts));
                    downList.add(0, downContact);
                    getNoticeNumber(downList);
                }
                if (uerTypeString.equals("2")) {
                    ContactsBean.ContacsListBean upBean = bean.getList().get(UP_CONTACT);
                    ContactsBean.ContacsListBean downBean = bean.getList().get(DOWN_CONTACT);
                    upList = upBean.getList();
                    downList = downBean.getList();
                    //分离上游联系人
                    ContactsBean.ContacsListBean.NewContacBean upContact = new ContactsBean.ContacsListBean.NewContacBean();
                    upContact.setType(SECTION);
                    upContact.setName(mContext.getString(R.string.upstream_contact));
                    upList.add(0, upContact);
                    //分离下游联系人
                    ContactsBean.ContacsListBean.NewContacBean downContact = new ContactsBean.ContacsListBean.NewContacBean();
                    downContact.setType(SECTION);
                    downContact.setName(mContext.getString(R.string.downstream_contacts));
                    upList.add(upList.size(), downContact);
                    //合并数据
                    if (downList.size() != 0) {
                        upList.addAll(downList);
                    }
                    myList = upList;
                    getNoticeNumber(upList);
                }
                if (uerTypeString.equals("3")) {
                    ContactsBean.ContacsListBean upBean = bean.getList().get(UP_CONTACT);
                    upList = upBean.getList();
                    myList = upList;
                    ContactsBean.ContacsListBean.NewContacBean upContact = new ContactsBean.ContacsListBean.NewContacBean();
                    upContact.setType(SECTION);
                    upContact.setName(mContext.getString(R.string.upstream_contact));
                    upList.add(0, upContact);
                    getNoticeNumber(upList);
                }
            }
        });
    }

    //获取每个用户对应的未读数
    private void getNoticeNumber(final List<ContactsBean.ContacsListBean.NewContacBean> list) {
        Map<String, String> map = new HashMap<>();
        NetUtils.post(this, "/im/unreadMsgCount", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ContactsNoticeNumBean bean = GsonTools.changeGsonToBean(response, ContactsNoticeNumBean.class);
                noticeNumberList = bean.getData().getList();
                //把未读数与对应的人匹配
                for (ContactsBean.ContacsListBean.NewContacBean cBean : list) {
                    for (ContactsNoticeNumBean.DataBean.ListBean cNotice : noticeNumberList) {
                        if (cNotice.getUserId().equals(cBean.getUserId())) {
                            cBean.setNoticeNumber(cNotice.getNum());
                        }
                    }
                }
                if (myTag.equals("Refresh")) {
                    if (adapter != null) {
                        adapter.refresh(list);
                    }
                } else {
                    adapter = new AdapterListView(ContactsActivity.this, list);
                    listview.setAdapter(adapter);
                    listview.setOnItemClickListener(getListenerForListView());
                    adapter.setOnCallPhoneListener(new AdapterListView.OnCallPhoneListener() {
                        @Override
                        public void callPhone(String phoneNumber) {
                            mPhoneNumber = phoneNumber;
                            if (Build.VERSION.SDK_INT >= 23) {
                                // 版本过高 需要动态获取拨打电话权限
                                int hasPermission = ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.CALL_PHONE);
                                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UiUtils.getText(phoneNumber)));
                                    mContext.startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(ContactsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 300);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UiUtils.getText(phoneNumber)));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 拨打电话权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + UiUtils.getText(mPhoneNumber)));
                    startActivity(intent);
                }
            } else {
                ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
            }
        }
    }

    private void showPopwindow() {
        View layout = View.inflate(this, R.layout.popupwindow_contacts, null);
        msgPop = (RelativeLayout) layout.findViewById(R.id.poplayout_msg);
        popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_img_pop_bg_half));

        //当popwindow消失时  还原界面的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

        popupWindow.showAsDropDown(mTitle, getPopX(), 0);

        //消息
        msgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, SendMessageActivity.class);
                startActivity(intent);
                popuwindowHide();
            }
        });

    }

    public int getPopX() {
        int myScreenWidth = Util.getScreenWidth(this);
        int screenWidth480 = 480;
        int screenWidth540 = 540;
        int screenWidth720 = 720;
        int screenWidth1080 = 1080;
        int popX;
        if (myScreenWidth == screenWidth480) {
            popX = myScreenWidth - 20 - 213;
        } else if (myScreenWidth == screenWidth540) {
            popX = myScreenWidth - 20 - 215;
        } else if (myScreenWidth == screenWidth720 || myScreenWidth == screenWidth1080) {
            popX = 610;
        } else {
            popX = myScreenWidth - 20;
        }
        return popX;
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private AdapterView.OnItemClickListener getListenerForListView() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ContactsBean.ContacsListBean.NewContacBean bean = adapter.getItem(position - 1);
                    if (bean.getType() == 0) {
                        bean.setNoticeNumber("0");
                        TextView noticeNumber = (TextView) view.findViewById(R.id.text_noticenumber);
                        noticeNumber.setVisibility(View.GONE);

                        Intent intent = new Intent(ContactsActivity.this, ChatActivity.class);
                        intent.putExtra("img_url", bean.getPortrait());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("userIdString", bean.getUserId());
                        intent.putExtra("orgName", bean.getOrgName());
                        if (TextUtils.isEmpty(bean.getTel())) {
                            intent.putExtra("tel", "");
                        } else {
                            intent.putExtra("tel", bean.getTel());
                        }
                        startActivity(intent);
                    }
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32) {
            myTag = "Refresh";
            getListViewData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFastScroll", isFastScroll);
        outState.putBoolean("addPadding", addPadding);
        outState.putBoolean("isShadowVisible", isShadowVisible);
        outState.putBoolean("hasHeaderAndFooter", hasHeaderAndFooter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isFastScroll = savedInstanceState.getBoolean("isFastScroll");
        addPadding = savedInstanceState.getBoolean("addPadding");
        isShadowVisible = savedInstanceState.getBoolean("isShadowVisible");
        hasHeaderAndFooter = savedInstanceState.getBoolean("hasHeaderAndFooter");
    }

    private void popuwindowHide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popuwindowHide();
    }
}
