/*
 * Lets the user search a contact list handed over by the launching screen and open a chat with a
 * match. initData reads the "contacts" parcelable list from the intent and copies into newList
 * every entry except those named with the upstream or downstream contact strings; entries with no
 * name are kept. The search button filters newList into secondList and shows it through an adapter
 * that is created on the first search and refreshed after that. Tapping a result sends that
 * contact's portrait, name, user id, organisation name and phone to ChatActivity.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ContactsSerachAdapter;
import com.sollaza.businesscontrol.pinnedsectionlistview.ContactsBean.ContacsListBean;
import com.sollaza.businesscontrol.pinnedsectionlistview.ContactsBean.ContacsListBean.NewContacBean;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.ArrayList;

/**
 * 联系人搜索界面
 */
public class ContactsSerachActivity extends NewBaseActivity {

    private ImageView                               imgBack;
    private EditText                                editText;
    private TextView                                btnSearch;
    private ListView                                myListView;
    /**
     * Unfiltered list exactly as received in the "contacts" intent extra; only initData reads it.
     */
    private ArrayList<ContacsListBean.NewContacBean> contactsList; //联系人集合
    private ContactsSerachAdapter                   mySerachAdapter;
    /**
     * Rebuilt as a new list on every search, then handed to the adapter, so positions in the
     * ListView index into it.
     */
    private ArrayList<ContacsListBean.NewContacBean> secondList; //搜索到的联系人集合
    /**
     * Contacts without the upstream and downstream entries; every search scans this list, not
     * contactsList.
     */
    private ArrayList<ContacsListBean.NewContacBean> newList; //副本集合

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Set after the base call, so this light gray replaces any colour the base applied.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_search;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        editText = (EditText) findViewById(R.id.edit_search);
        btnSearch = (TextView) findViewById(R.id.tv_search);
        myListView = (ListView) findViewById(R.id.my_listview);
    }

    @Override
    public void initListener() {
        // Both clicks land in processClick, which tells them apart by view id.
        imgBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ContactsSerachActivity.this,
                        ChatActivity.class);
                // Taken from the adapter rather than a list, so the row maps to whichever search
                // result is currently shown.
                ContacsListBean.NewContacBean newContacBean = (NewContacBean) mySerachAdapter.getItem(position);
                intent.putExtra("img_url", newContacBean.getPortrait());
                intent.putExtra("name", newContacBean.getName());
                intent.putExtra("userIdString", newContacBean.getUserId());
                intent.putExtra("orgName", newContacBean.getOrgName());
                // TextUtils.isEmpty is true for both null and "", so the chat screen always
                // receives a non-null "tel" string.
                if (TextUtils.isEmpty(newContacBean.getTel())) {
                    intent.putExtra("tel", "");
                } else {
                    intent.putExtra("tel", newContacBean.getTel());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

        contactsList = getIntent().getParcelableArrayListExtra("contacts");
        newList = new ArrayList<>();

        // With an empty list newList stays empty, and every later search shows the same
        // no-contacts toast.
        if (contactsList.size() > 0) {
            for (NewContacBean contacBean : contactsList) {
                // A null name is kept straight away, because calling equals on it in the next
                // check would throw.
                if (null == contacBean.getName()) {
                    newList.add(contacBean);
                } else if (!contacBean.getName().equals(mContext.getString(R.string.upstream_contact)) &&
                        !contacBean.getName().equals(mContext.getString(R.string.downstream_contacts))) {
                    newList.add(contacBean);
                }
            }
        } else {
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_contacts_added));
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                serachClick();
                break;
            default:
                break;
        }
    }

    private void serachClick() {
        // Trimmed first, so input of only spaces counts as empty and gets the empty-text toast.
        String serachString = editText.getText().toString().trim();
        if (serachString.equals("")) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.nulltext_msg));
        } else {
            secondList = new ArrayList<>();
            if (newList.size() > 0) {
                for (NewContacBean newContacBean : newList) {
                    // Case-sensitive substring match on any of name, organisation or phone,
                    // skipping null fields; for example "138" matches a contact whose phone is
                    // "13800001111" even if the name does not match.
                    if ((null != newContacBean.getName() && newContacBean.getName().contains(serachString))
                            || (null != newContacBean.getOrgName() && newContacBean.getOrgName().contains(serachString))
                            || (null != newContacBean.getTel() && newContacBean.getTel().contains(serachString))) {
                        secondList.add(newContacBean);
                    }
                }

                // The adapter is built only on the first search; later searches pass the new
                // secondList to updateListView instead of replacing the adapter.
                if (null == mySerachAdapter) {
                    mySerachAdapter = new ContactsSerachAdapter(secondList, this);
                    myListView.setAdapter(mySerachAdapter);
                } else {
                    mySerachAdapter.updateListView(secondList);
                }
            } else {
                // Reached when newList is empty, for example when every contact was an upstream or
                // downstream entry.
                ToastUtil.showToast(mContext, mContext.getString(R.string.no_contacts_added));
            }
        }
    }
}
