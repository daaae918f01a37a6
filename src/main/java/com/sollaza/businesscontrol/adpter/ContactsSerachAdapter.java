/*
 * Shows contact search results with portrait, name and organisation, and puts a call icon on rows
 * that have a phone number. updateListView can swap the whole list, and later getView calls bind
 * from the new list. Tapping the icon reads the number from the current list at click time and
 * checks its length. It then either starts a call intent or shows a format toast.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.pinnedsectionlistview.ContactsBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactsSerachAdapter extends MyBaseAdapter<ContactsBean.ContacsListBean.NewContacBean> {

    public ContactsSerachAdapter(List<ContactsBean.ContacsListBean.NewContacBean> mDatas, Context context) {
        super(mDatas, context);

    }

    /**
     * Stores the caller's list reference instead of copying its entries, so later changes the
     * caller makes to that list show up on the next redraw.
     */
    public void updateListView(List<ContactsBean.ContacsListBean.NewContacBean> list) {
        this.mBaseDatas = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contacts_item_search, null);
            holder = new ViewHolder();
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.imgPhone = (ImageView) convertView.findViewById(R.id.img_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(mBaseDatas.get(position).getPortrait(), holder.imgPhoto, ImageLoadOptions.getHeadOptions());
        // TextUtils.isEmpty treats both null and an empty string as no number and hides the icon.
        // The visible case is set explicitly because a recycled row may have had its icon hidden.
        if(TextUtils.isEmpty(mBaseDatas.get(position).getTel())){
            holder.imgPhone.setVisibility(View.GONE);
        }else {
            holder.imgPhone.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(mBaseDatas.get(position).getName());
        holder.tvContent.setText(mBaseDatas.get(position).getOrgName());
        holder.imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberString = mBaseDatas.get(position).getTel();
                // Only lengths 11 and 8 pass; a 10-character number, for example, shows the format
                // toast and starts no call. ACTION_CALL dials directly, which Android allows only
                // when the CALL_PHONE permission has been granted.
                if (phoneNumberString.length() == 11 || phoneNumberString.length() == 8) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumberString));
                    context.startActivity(intent);

                } else {
                    Util.showToast("号码格式不正确", context);
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imgPhoto, imgPhone;
        TextView tvName, tvContent;
    }
}
