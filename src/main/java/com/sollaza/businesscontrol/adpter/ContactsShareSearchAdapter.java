/*
 * Shows contact search results in the same row layout as the share picker, with each radio button
 * showing its bean's select flag. updateListView swaps the list reference and redraws. getView
 * only displays the state and attaches no click listener, so selection has to be changed on the
 * beans elsewhere and followed by a redraw.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ImContactsBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsShareSearchAdapter extends MyBaseAdapter<ImContactsBean.ListBeanX.ListBean> {

    private List<String> orgIdList = new ArrayList<>();

    /**
     * The id list is kept by reference from the caller.
     */
    public ContactsShareSearchAdapter(List<ImContactsBean.ListBeanX.ListBean> list, Context context, List<String> userIdList) {
        super(list, context);
        this.orgIdList = userIdList;
    }

    public void updateListView(List<ImContactsBean.ListBeanX.ListBean> list) {
        this.mBaseDatas = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  ViewHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contacts_share, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.photo_img_id);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.nametext_id);
            holder.companyTextView = (TextView) convertView.findViewById(R.id.companytext_id);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton_id);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder) convertView.getTag();
        }

        final ImContactsBean.ListBeanX.ListBean contactBean = mBaseDatas.get(position);

        ImageLoader.getInstance().displayImage(contactBean.getPortrait(), holder.imageView, ImageLoadOptions.getHeadOptions());
        holder.nameTextView.setText(contactBean.getName());
        holder.companyTextView.setText(contactBean.getOrgName());
        // Select 0 unchecks and any other value checks. Both branches are set because a recycled
        // row keeps the previous row's check state.
        if (contactBean.getSelect().equals("0")) {
            holder.radioButton.setChecked(false);
        } else {
            holder.radioButton.setChecked(true);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row in its tag so that recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView nameTextView, companyTextView;
        ImageView imageView;
        RadioButton radioButton;
    }
}
