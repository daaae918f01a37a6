/*
 * Shows order messages with MessageActionAdapter's row binding unchanged, passing the activity,
 * list and context straight through.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Context;

import com.sollaza.businesscontrol.bean.MessageCenterListBean;

import java.util.List;

/**
 * 订单消息列表：行与活动消息相同（标题、内容、时间、图片、未读红点）
 */
public class MessageOrderAdapter extends MessageActionAdapter {

    public MessageOrderAdapter(Activity activity, List<MessageCenterListBean.ListBean> list, Context context) {
        super(activity, list, context);
    }
}
