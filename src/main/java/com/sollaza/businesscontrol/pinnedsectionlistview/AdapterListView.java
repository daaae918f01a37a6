/*
 * Binds a list of contact beans to a pinned-section list, where each bean's type chooses between a
 * contact row and a section header row. getItemViewType and getViewTypeCount tell the ListView
 * which recycled view fits each position. getView then builds that view, or reuses it through a
 * holder kept in its tag, and section rows are reported as pinnable. refresh swaps the data and
 * redraws, and tapping a row's phone icon passes that row's number to an optional listener.
 */
package com.sollaza.businesscontrol.pinnedsectionlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterListView extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * View type of a contact row; bean.getType() must return this or SECTION, the only two values
     * getViewTypeCount allows for.
     */
    private final int ITEM = 0;
    private final int SECTION = 1;
    private LayoutInflater inflater;
    /**
     * Rows in display order, headers and contacts mixed; the constructor stores the given list as
     * is, without copying it.
     */
    private List<ContactsBean.ContacsListBean.NewContacBean> list;
    private Context context;
    /**
     * Optional; while it is null, taps on the phone icon do nothing.
     */
    private OnCallPhoneListener onCallPhoneListener;

    public void setOnCallPhoneListener(OnCallPhoneListener onCallPhoneListener) {
        this.onCallPhoneListener = onCallPhoneListener;
    }


    public AdapterListView(final Context context, final List<ContactsBean.ContacsListBean.NewContacBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes an empty one so getCount and getItem have a list to read; callers must
     * still call notifyDataSetChanged, as refresh does.
     */
    public void setList(List<ContactsBean.ContacsListBean.NewContacBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ContactsBean.ContacsListBean.NewContacBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are added or removed.
        return position;
    }

    /**
     * A fresh view is inflated and gets a holder in its tag; a recycled view reuses that holder,
     * which works because the ListView only passes back a view of the same type as this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsBean.ContacsListBean.NewContacBean bean = getItem(position);
        if (convertView == null) {
            switch (bean.getType()) {
                case ITEM:
                    ViewHolderItem holderItem = new ViewHolderItem();
                    convertView = inflater.inflate(R.layout.contacts_item2, null);
                    holderItem.tvNotice = (TextView) convertView.findViewById(R.id.text_noticenumber);
                    holderItem.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
                    holderItem.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    holderItem.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
                    holderItem.imgPhone = (ImageView) convertView.findViewById(R.id.img_phone);
                    // The notice number must not be null. For example "3" shows a badge reading 3,
                    // while "0" hides it with INVISIBLE, so it keeps its space in the row.
                    if (!bean.getNoticeNumber().equals("0")) {
                        holderItem.tvNotice.setText(bean.getNoticeNumber());
                        holderItem.tvNotice.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.tvNotice.setVisibility(View.INVISIBLE);
                    }
                    holderItem.tvName.setText(bean.getName());
                    holderItem.tvMsg.setText(bean.getOrgName());
                    ImageLoader.getInstance().displayImage(bean.getPortrait(), holderItem.imgPhoto, ImageLoadOptions.getChatHeadOptions());

                    // Unlike the badge, an empty or null phone number removes the icon with GONE,
                    // so it takes no space.
                    if(TextUtils.isEmpty(bean.getTel())){
                        holderItem.imgPhone.setVisibility(View.GONE);
                    } else {
                        holderItem.imgPhone.setVisibility(View.VISIBLE);
                    }

                    // The click reads the tel of the bean captured here, so the callback gets this
                    // row's number.
                    holderItem.imgPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onCallPhoneListener != null){
                                onCallPhoneListener.callPhone(UiUtils.getText(bean.getTel()));
                            }
                        }
                    });
                    // The holder saved here is what the recycled branch below casts back.
                    convertView.setTag(holderItem);
                    break;
                case SECTION:
                    ViewHolderSection holderSection = new ViewHolderSection();
                    convertView = inflater.inflate(R.layout.contacts_section_item, null);
                    holderSection.tvText = (TextView) convertView.findViewById(R.id.tv_text);
                    holderSection.tvText.setText(bean.getName());
                    convertView.setTag(holderSection);
                    break;
            }
        } else {
            switch (bean.getType()) {
                case ITEM:
                    // This cast relies on the recycled view having been built by the ITEM branch,
                    // which matching view types ensure.
                    ViewHolderItem holderItem = (ViewHolderItem) convertView.getTag();
                    holderItem.tvName.setText(bean.getName());
                    holderItem.tvMsg.setText(bean.getOrgName());
                    if (!bean.getNoticeNumber().equals("0")) {
                        holderItem.tvNotice.setText(bean.getNoticeNumber());
                        holderItem.tvNotice.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.tvNotice.setVisibility(View.INVISIBLE);
                    }
                    ImageLoader.getInstance().displayImage(bean.getPortrait(), holderItem.imgPhoto, ImageLoadOptions.getChatHeadOptions());
                    if(TextUtils.isEmpty(bean.getTel())){
                        holderItem.imgPhone.setVisibility(View.GONE);
                    } else {
                        holderItem.imgPhone.setVisibility(View.VISIBLE);
                    }
                    // The listener is replaced on every bind, because the reused view may still
                    // hold a listener bound to an earlier row's bean.
                    holderItem.imgPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onCallPhoneListener != null){
                                onCallPhoneListener.callPhone(UiUtils.getText(bean.getTel()));
                            }
                        }
                    });
                    break;
                case SECTION:
                    ViewHolderSection holderSection = (ViewHolderSection) convertView.getTag();
                    holderSection.tvText.setText(bean.getName());
                    break;
            }
        }
        return convertView;
    }

    /**
     * Only section headers, type 1, are reported as pinnable.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == SECTION;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The bean's own type decides which layout a row uses, so the data alone sets where headers
     * appear.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    static class ViewHolderItem {
        TextView tvNotice;
        ImageView imgPhoto;
        TextView tvName;
        TextView tvMsg;
        ImageView imgPhone;
    }

    static class ViewHolderSection {
        TextView tvText;
    }

    /**
     * Replaces the data, with null becoming empty, then asks the list to rebind its visible rows.
     */
    public void refresh(List<ContactsBean.ContacsListBean.NewContacBean> contacts) {
        setList(contacts);
        notifyDataSetChanged();
    }
    /**
     * Receives the tapped row's tel after it has passed through UiUtils.getText.
     */
    public interface OnCallPhoneListener{
        void callPhone(String phoneNumber);
    }

}
