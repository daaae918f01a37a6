/*
 * Lists contacts with a radio button for choosing share recipients and keeps two records of the
 * choice. One is a select flag of 0 or 1 on each bean; the other is a list of chosen user ids
 * shared with the caller. Tapping a row flips its flag, adds or removes its user id, redraws, and
 * rewrites the counter view from the list size. updataSelect works the other way and sets flags
 * from ids already in the list. updataSelectAll sets every flag at once.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ImContactsBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsShareAdapter extends BaseListAdapter<ImContactsBean.ListBeanX.ListBean> {

    /**
     * The constructor replaces this with the caller's list, so additions and removals made here
     * are visible to whoever passed it in.
     */
    private List<String> orgIdList = new ArrayList<>();
    private TextView mNumberTextView;
    /**
     * Text from R.string.fixed; the counter shows it alone when the count is zero and with the
     * count in brackets otherwise.
     */
    private String fix;
    private int i = 0;

    public ContactsShareAdapter(Activity context, List<ImContactsBean.ListBeanX.ListBean> list, List<String> userIdList, TextView numberTextView) {
        super(context, list);
        this.orgIdList = userIdList;
        mNumberTextView = numberTextView;
        fix = context.getResources().getString(R.string.fixed);

    }

    /**
     * Any string other than 0 selects every row. Only the bean flags change; the id list and the
     * counter text stay as they were.
     */
    public void updataSelectAll(String select) {
        if (select.equals("0")) {
            for (ImContactsBean.ListBeanX.ListBean bean : list) {

                bean.setSelect("0");
            }
        } else {
            for (ImContactsBean.ListBeanX.ListBean bean : list) {

                bean.setSelect("1");
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Sets the flag to 1 only on beans whose user id is in the id list, and other beans keep their
     * flag. For example, ids [a, b] with rows a and c mark only a, yet the counter reads fix(2),
     * because it counts the id list, not the matched rows.
     */
    public void updataSelect() {

        for (String str : orgIdList) {
            for (ImContactsBean.ListBeanX.ListBean cBean : list) {
                if (str.equals(cBean.getUserId())) {
                    cBean.setSelect("1");
                }
            }
        }

        notifyDataSetChanged();
        if (orgIdList.size() > 0) {
            mNumberTextView.setText(fix + "(" + orgIdList.size() + ")");

        } else {
            mNumberTextView.setText(fix );
        }

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener below can reach this row's bean.
        final ImContactsBean.ListBeanX.ListBean contactBean = list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contacts_share, null);
        }
        final ImageView imageView = ViewHolder.get(convertView, R.id.photo_img_id);
        final TextView nameTextView = ViewHolder.get(convertView, R.id.nametext_id);
        final TextView companyTextView = ViewHolder.get(convertView, R.id.companytext_id);
        final RadioButton radioButton = ViewHolder.get(convertView, R.id.radiobutton_id);



        ImageLoader.getInstance().displayImage(contactBean.getPortrait(), imageView, ImageLoadOptions.getHeadOptions());
        nameTextView.setText(contactBean.getName());
        companyTextView.setText(contactBean.getOrgName());
        // Select 0 unchecks the button and any other value checks it. Both branches are needed
        // because a recycled row keeps the previous row's check state.
        if (contactBean.getSelect().equals("0")) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
        }
        // A new listener per bind captures this row's bean, so a recycled view never acts on the
        // bean it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (contactBean.getSelect().equals("0")) {
                    contactBean.setSelect("1");
                    notifyDataSetChanged();
                    // The contains checks keep the id list free of duplicates, so its size equals
                    // the number of distinct chosen users.
                    if (!orgIdList.contains(contactBean.getUserId())) {
                        orgIdList.add(contactBean.getUserId());
                    }

                } else {
                    contactBean.setSelect("0");
                    notifyDataSetChanged();

                    if (orgIdList.contains(contactBean.getUserId())) {
                        orgIdList.remove(contactBean.getUserId());
                    }

                }
                // After two users are chosen, for example, the counter reads fix followed by (2).
                if (orgIdList.size() > 0) {
                    mNumberTextView.setText(fix + "(" + orgIdList.size() + ")");

                } else {
                    mNumberTextView.setText(fix);
                }
            }
        });


        return convertView;
    }

}
