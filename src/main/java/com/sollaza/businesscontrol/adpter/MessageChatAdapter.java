/*
 * Binds chat messages into rows with a round portrait, title, content, time and unread dot, plus
 * an accept button whose look depends on the message. The button's tag records which bean the row
 * last showed. When a row is recycled for another message, the listener the Activity attached for
 * the old message is dropped.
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
 * 聊天消息列表：头像、标题、内容、时间，未读的显示红点。
 * jumping 不为 "1" 的是好友申请，显示"接受"按钮；申请已同意（resourceVO.state 为 AGREEMENT）的显示"已接受"。
 * 按钮的点击由 MessageChatActivity 在点行时设置。列表可为 null。
 */
public class MessageChatAdapter extends BaseListAdapter<MessageCenterListBean.ListBean> {
    private Context mContext;

    public MessageChatAdapter(Activity activity, List<MessageCenterListBean.ListBean> list, Context context) {
        super(activity, list);
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_msg_chat, null);
        }
        ImageView portrait = ViewHolder.get(convertView, R.id.img_portrait);
        TextView title = ViewHolder.get(convertView, R.id.titletext_id);
        TextView content = ViewHolder.get(convertView, R.id.infortext_id);
        TextView time = ViewHolder.get(convertView, R.id.text_time);
        TextView point = ViewHolder.get(convertView, R.id.text_msgattention);
        TextView accept = ViewHolder.get(convertView, R.id.accept_button);
        MessageCenterListBean.ListBean bean = list.get(position);
        MessageCenterListBean.ListBean.ResourceVOBean resource = bean.getResourceVO();
        // resourceVO may be null, in which case a null URL is passed and icon_person_def is the
        // placeholder resource.
        PhotoUtil.picassoCircle(mContext, portrait, resource == null ? null : resource.getImgUrl(), R.drawable.icon_person_def);
        title.setText(UiUtils.getText(bean.getTitle()));
        content.setText(UiUtils.getText(bean.getContent()));
        time.setText(UiUtils.getText(bean.getTime()));
        point.setVisibility(bean.getIsReaded() == 0 ? View.VISIBLE : View.GONE);
        // 行换了消息时去掉按钮上旧消息的点击（由 Activity 在点行时重新设置）
        if (accept.getTag() != bean) {
            accept.setTag(bean);
            accept.setOnClickListener(null);
            accept.setClickable(false);
        }
        // The order of checks matters: jumping equal to "1" hides the button even when the state
        // is AGREEMENT, and a null jumping falls through because equals is called on the literal.
        if ("1".equals(bean.getJumping())) {
            accept.setVisibility(View.GONE);
        } else if (resource != null && "AGREEMENT".equals(resource.getState())) {
            accept.setVisibility(View.VISIBLE);
            accept.setText(mContext.getString(R.string.accepted));
            accept.setTextColor(mContext.getResources().getColor(R.color.color_msg_accept_gray));
            accept.setBackgroundResource(R.color.transparent);
        } else {
            // Text, color and background are set in both visible branches, so a recycled row that
            // switches state never keeps the other state's styling.
            accept.setVisibility(View.VISIBLE);
            accept.setText(mContext.getString(R.string.accept));
            accept.setTextColor(mContext.getResources().getColor(R.color.blue));
            accept.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    /**
     * 清空全部消息
     */
    public void clearnAll() {
        // A null list is skipped, but notifyDataSetChanged still runs so the list redraws.
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }
}
