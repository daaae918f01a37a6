/*
 * Shares a piece of content, described by the sourceType, sourceId and sourceContent intent
 * extras, with contacts the user picks. initData posts an "im"/"contacts" request; the first
 * returned group is always rendered, and the second only when exactly two groups come back. Each
 * group is rendered as an inflated section in mContactsLayout, and the members of both groups are
 * pooled into mList for searching. orgIdList holds the chosen user ids and is the one list passed
 * to every adapter; a tap on a search result also adds to it. The title-right button opens a
 * confirmation dialog whose confirm button posts the comma-joined ids to "im"/"sendMsg".
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ContactsShareAdapter;
import com.sollaza.businesscontrol.adpter.ContactsShareSearchAdapter;
import com.sollaza.businesscontrol.appwidget.ListViewForScrollView;
import com.sollaza.businesscontrol.bean.ImContactsBean;
import com.sollaza.businesscontrol.bean.ImContactsBean.ListBeanX;
import com.sollaza.businesscontrol.bean.ImContactsBean.ListBeanX.ListBean;
import com.sollaza.businesscontrol.bean.ImSendMsgBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享联系人界面
 */
public class ContactsShareActivity extends NewBaseActivity {

    private TextView                    mTitleCenterTextView;
    private TextView                    mTitleRightTextView;
    private EditText                    mEditText;
    private TextView                    mSearchTextView;
    private LinearLayout                mContactsLayout;
    private LinearLayout                mSerachListLayout;
    private ListView                    mListView;
    private ContactsShareAdapter        mFirstAdapter;
    private ContactsShareAdapter        mSecondAdapter;
    private ContactsShareSearchAdapter  mContactsShareSearchAdapter;
    /**
     * Read with a default of 0; 0 means the "sourceType" field is left out of the send request.
     */
    private int                         sourceType;
    private String                      sourceId;
    private String                      sourceContent;
    /**
     * Every contact from the rendered groups; search scans this list, so it stays empty until the
     * contacts response arrives.
     */
    private List<ListBean>              mList     = new ArrayList<>();
    /**
     * User ids of the chosen contacts; the same list object goes to both group adapters and the
     * search adapter, and sendMsg joins it.
     */
    private List<String>                orgIdList = new ArrayList<>();
    /**
     * Latest search results; item taps look up their contact here by position, so it must match
     * what the search adapter shows.
     */
    private List<ImContactsBean.ListBeanX.ListBean> secondList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_share;
    }

    @Override
    public void initView() {
        mTitleCenterTextView = (TextView) findViewById(R.id.title_center);
        mTitleRightTextView = (TextView) findViewById(R.id.title_right);
        mEditText = (EditText) findViewById(R.id.serch_edit_text);
        mSearchTextView = (TextView) findViewById(R.id.serch_text);
        mContactsLayout = (LinearLayout) findViewById(R.id.linerlayout);
        mListView = (ListView) findViewById(R.id.serach_listview);
        mSerachListLayout = (LinearLayout) findViewById(R.id.serach_list_layout);

    }

    @Override
    public void initListener() {
        mTitleCenterTextView.setOnClickListener(this);
        mTitleRightTextView.setOnClickListener(this);
        mSearchTextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTitleCenterTextView.setText(R.string.contacts);
        mTitleRightTextView.setText(R.string.fixed);
        Intent intent = getIntent();
        sourceType = intent.getIntExtra("sourceType", 0);
        sourceId = intent.getStringExtra("sourceId");
        sourceContent = intent.getStringExtra("sourceContent");
        // Starts an asynchronous request; the group lists and mList fill only when the response
        // arrives.
        initeListView();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            // Tapping the title does nothing; it is listed so the click is consumed here.
            case R.id.title_center:
                break;
            case R.id.title_right:
                // Opens the confirmation dialog; the actual send happens only from its confirm
                // button.
                showDialog();
                break;
            case R.id.serch_text:
                serachClick();
                break;
        }
    }

    public void initeListView() {
        // The contacts request carries no parameters.
        Map<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext).post("im", "contacts", map,
                ImContactsBean.class, new RetrofitUtils.OnRetrofitResponse<ImContactsBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ImContactsBean imContactsBean) {
                        // A null body or null group list is ignored without feedback; only an
                        // empty group list shows the no-data toast.
                        if (null != imContactsBean) {
                            List<ListBeanX> listBeanXs = imContactsBean.getList();
                            if (listBeanXs != null) {
                                if (listBeanXs.size() == 0) {
                                    Util.showToast(R.string.no_data, ContactsShareActivity.this);
                                } else {
                                    // The first group is rendered before the second, and both add
                                    // their members to mList, so search covers both groups.
                                    initFirstView(listBeanXs);
                                    initSecondView(listBeanXs);
                                }
                            }
                        }
                    }
                });
    }

    private void serachClick() {
        String serachString = mEditText.getText().toString().trim();
        // isEmpty after trim rejects both empty and whitespace-only input.
        if (TextUtils.isEmpty(serachString)) {
            ToastUtil.showToast(mContext, R.string.nulltext_msg);
        } else {
            // The keyboard is hidden before results appear, so the result list is not covered.
            hideSoftInputView();
            secondList = new ArrayList<>();
            // An empty mList means contacts have not loaded or none came back, so the toast
            // replaces any search.
            if (mList.size() > 0) {
                for (ListBean listBean : mList) {
                    // Same rule as the other search screen: a case-sensitive substring match on
                    // name, organisation or phone, with null fields skipped.
                    if ((null != listBean.getName() && listBean.getName().contains(serachString))
                            || (null != listBean.getOrgName() && listBean.getOrgName().contains(serachString))
                            || (null != listBean.getTel() && listBean.getTel().contains(serachString))) {
                        secondList.add(listBean);
                    }
                }
                // The item listener is registered once, together with the adapter. The layout is
                // made visible on every search because choosing a result hides it again.
                if (null == mContactsShareSearchAdapter) {
                    mSerachListLayout.setVisibility(View.VISIBLE);
                    mContactsShareSearchAdapter = new ContactsShareSearchAdapter(secondList,
                            this, orgIdList);
                    mListView.setAdapter(mContactsShareSearchAdapter);
                    setListListner();
                } else {
                    mSerachListLayout.setVisibility(View.VISIBLE);
                    mContactsShareSearchAdapter.updateListView(secondList);
                }
            } else {
                ToastUtil.showToast(mContext, R.string.none_contacts);
            }
        }
    }

    private void setListListner() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The radio button on the tapped row is checked directly, so the row shows as
                // selected without an adapter refresh.
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radiobutton_id);
                radioButton.setChecked(true);
                // Guards against duplicates: an id already chosen is not added twice, and the
                // group adapters refresh only when a new id is added.
                if (!orgIdList.contains(secondList.get(position).getUserId())) {
                    orgIdList.add(secondList.get(position).getUserId());
                    mFirstAdapter.updataSelect();
                    // A second adapter exists only when the response had exactly two groups. The
                    // first adapter is always present here, because initFirstView runs before any
                    // contact reaches mList.
                    if (null != mSecondAdapter) {
                        mSecondAdapter.updataSelect();
                    }
                }
                // Hides the results after a pick, returning the user to the grouped lists where
                // the new selection now shows.
                mSerachListLayout.setVisibility(View.GONE);
            }
        });
    }

    private void sendMsg() {
        // With nothing chosen, no request is sent.
        if (orgIdList.size() == 0) {
            Util.showToast(mContext.getString(R.string.select_contacts), this);
        } else {
            // Each id gets a trailing comma, and the last comma is then removed. For example
            // ["a","b"] builds "a,b," and becomes "a,b". The list is non-empty here, so there is
            // always a comma to remove.
            StringBuilder sb = new StringBuilder();
            for (String oidString : orgIdList) {
                sb.append(oidString + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            String string = sb.toString();
            Map<String, String> map = new HashMap<>();
            map.put("userId", string);
            map.put("sourceId", sourceId);
            map.put("content", sourceContent);
            // The field is sent only for a non-zero type; the default 0 from a missing extra
            // leaves it out.
            if (sourceType != 0) {
                map.put("sourceType", String.valueOf(sourceType));
            }
            RetrofitUtils.getApi(mContext).post("im", "sendMsg",
                    map, ImSendMsgBean.class, new RetrofitUtils.OnRetrofitResponse<ImSendMsgBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(ImSendMsgBean imSendMsgBean) {
                            // On any non-null reply the success toast is shown and the screen
                            // closes.
                            if (null != imSendMsgBean) {
                                Util.showToast(mContext.getString(R.string.errcode_success), ContactsShareActivity.this);
                                finish();
                            }
                        }
                    });
        }
    }

    private void showDialog() {

        // The custom layout is set on the window after show(), because an AlertDialog builds its
        // own content when first shown and would overwrite layout set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(this,
                R.style.CustomDialog).create();
        // The dialog can be closed only through its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_contacts_share);
        TextView contentTextView = (TextView) dialogWindow.findViewById(R.id.content);
        Button cancelButton = (Button) dialogWindow.findViewById(R.id.btn_cancel);
        Button enterButton = (Button) dialogWindow.findViewById(R.id.btn_enter);

        // Shows the content about to be shared, so the user can check it before confirming.
        contentTextView.setText(sourceContent);

        //取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        //确定按钮
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendMsg only starts a request, so the dialog closes right away, even when
                // nothing was selected and only the toast appears.
                sendMsg();

                alertDialog.dismiss();
            }
        });
    }

    private void initSecondView(List<ListBeanX> listBeanXs) {
        // Only exactly two groups render a second section. For example three groups show only the
        // first, and one group skips this entirely.
        if (listBeanXs.size() == 2) {
            String secondgroupName = listBeanXs.get(1).getGroupName();
            List<ListBean> secondBeanList = listBeanXs.get(1).getList();

            View secondGroupView = LayoutInflater.from(this).inflate(R.layout.contactgroup, null);
            TextView secondTextView = (TextView) secondGroupView.findViewById(R.id.up_connect_text_id);
            ListViewForScrollView secondLlist = (ListViewForScrollView) secondGroupView.findViewById(R.id.listview);
            secondTextView.setText(secondgroupName);
            // Members are pooled for search and then marked unselected with the string "0" before
            // the adapter reads them.
            mList.addAll(secondBeanList);
            for (ListBean listBean : secondBeanList) {
                listBean.setSelect("0");
            }
            // The adapter gets the shared orgIdList and the title-right view along with this
            // group's members.
            mSecondAdapter = new ContactsShareAdapter(this, secondBeanList, orgIdList, mTitleRightTextView);
            secondLlist.setAdapter(mSecondAdapter);
            mContactsLayout.addView(secondGroupView);
        }
    }

    private void initFirstView(List<ListBeanX> listBeanXs) {
        // Group 0 always exists here, because the caller only reaches this with a non-empty list.
        String firstgroupName = listBeanXs.get(0).getGroupName();
        List<ListBean> firstBeanList = listBeanXs.get(0).getList();

        View upGroupView = LayoutInflater.from(this).inflate(R.layout.contactgroup, null);
        TextView textView = (TextView) upGroupView.findViewById(R.id.up_connect_text_id);
        ListViewForScrollView listViewForScrollView = (ListViewForScrollView) upGroupView.findViewById(R.id.listview);
        textView.setText(firstgroupName);
        mList.addAll(firstBeanList);
        for (ListBean listBean : firstBeanList) {
            listBean.setSelect("0");
        }
        mFirstAdapter = new ContactsShareAdapter(this, firstBeanList, orgIdList, mTitleRightTextView);
        listViewForScrollView.setAdapter(mFirstAdapter);
        mContactsLayout.addView(upGroupView);
    }
}
