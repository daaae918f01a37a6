/*
 * Binds activity messages into rows of title, content, time and an image, with a red dot for
 * unread ones. It extends BaseListAdapter, reading items from its list field and inflating rows
 * with its mInflater. MessageOrderAdapter reuses this binding unchanged.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 活动消息列表：标题、内容、时间、图片，未读的显示红点（点击由 Activity 处理）
 */
public class MessageActionAdapter extends BaseListAdapter<MessageCenterListBean.ListBean> {
    /**
     * Context used for image loading, kept apart from the Activity that the constructor hands to
     * the base class.
     */
    private Context mContext;

    public MessageActionAdapter(Activity activity, List<MessageCenterListBean.ListBean> list, Context context) {
        super(activity, list);
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the layout's root are not applied when
            // the row is inflated.
            convertView = mInflater.inflate(R.layout.item_msg_image, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.titletext_id);
        TextView content = ViewHolder.get(convertView, R.id.infortext_id);
        TextView time = ViewHolder.get(convertView, R.id.text_time);
        TextView point = ViewHolder.get(convertView, R.id.text_msgattention);
        ImageView image = ViewHolder.get(convertView, R.id.img_msg);
        MessageCenterListBean.ListBean bean = list.get(position);
        title.setText(UiUtils.getText(bean.getTitle()));
        content.setText(UiUtils.getText(bean.getContent()));
        time.setText(UiUtils.getText(bean.getTime()));
        // An isReaded value of 0 marks the message unread and shows the dot; any other value hides
        // it, so a recycled row never keeps a stale dot.
        point.setVisibility(bean.getIsReaded() == 0 ? View.VISIBLE : View.GONE);
        // 图片取自消息关联的资源（活动图或订单商品图）
        PhotoUtil.picassoLoadImg(mContext, image, bean.getResourceVO() == null ? null : bean.getResourceVO().getImgUrl(), R.drawable.normal_icon);
        return convertView;
    }
}
