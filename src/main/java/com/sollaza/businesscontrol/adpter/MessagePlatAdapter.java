/*
 * Binds platform messages into text-only rows of title, content and time, with a red dot for
 * unread ones. MessageScoreAdapter inherits this binding as is.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.MessageCenterListBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 平台消息列表：标题、内容、时间，未读的显示红点（点击由 Activity 处理）
 */
public class MessagePlatAdapter extends BaseListAdapter<MessageCenterListBean.ListBean> {

    public MessagePlatAdapter(Activity activity, List<MessageCenterListBean.ListBean> list, Context context) {
        super(activity, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // item_msg is the text-only row layout, so no image view is looked up or loaded.
            convertView = mInflater.inflate(R.layout.item_msg, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.titletext_id);
        TextView content = ViewHolder.get(convertView, R.id.infortext_id);
        TextView time = ViewHolder.get(convertView, R.id.text_time);
        TextView point = ViewHolder.get(convertView, R.id.text_msgattention);
        MessageCenterListBean.ListBean bean = list.get(position);
        title.setText(UiUtils.getText(bean.getTitle()));
        content.setText(UiUtils.getText(bean.getContent()));
        time.setText(UiUtils.getText(bean.getTime()));
        // An isReaded value of 0 shows the dot and every other value hides it, which also resets
        // recycled rows.
        point.setVisibility(bean.getIsReaded() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
