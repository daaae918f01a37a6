/*
 * Shows score messages with MessagePlatAdapter's text-only row binding unchanged, forwarding the
 * activity, list and context.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Context;

import com.sollaza.businesscontrol.bean.MessageCenterListBean;

import java.util.List;

/**
 * 积分消息列表：行与平台消息相同（标题、内容、时间、未读红点）
 */
public class MessageScoreAdapter extends MessagePlatAdapter {

    public MessageScoreAdapter(Activity activity, List<MessageCenterListBean.ListBean> list, Context context) {
        super(activity, list, context);
    }
}
