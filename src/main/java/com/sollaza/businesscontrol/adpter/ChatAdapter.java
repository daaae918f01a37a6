/*
 * Binds chat messages into one of three row layouts chosen by getItemViewType. Type 0 is a message
 * whose sender id equals userIdString, type 1 is any other plain message, and type 2 is any other
 * message that carries a source id. bindView builds a row only when none is recycled, then fills
 * time, text and avatar. It turns share messages into a tappable link that opens activity or
 * product details by source type. Type 0 rows get the left avatar and all others the right one.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.bean.ImMsgListBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<ImMsgListBean.ListBean> {

    //聊天对象获取
    private String userIdString;

    private final int TYPE_RECEIVER_TXT = 0;
    private final int TYPE_SEND_TXT = 1; //自己发送
    private final int TYPE_SEND_SHARE = 2; //自己发送的分享
    private final int TYPE_RECEIVER_IMAGE = 2;
    private final int TYPE_SEND_IMAGE = 3;
    private String left_img;
    private String right_img;

    public ChatAdapter(Activity activity, List<ImMsgListBean.ListBean> list, String userIdString, String left_img, String right_img) {
        super(activity, list);
        this.userIdString = userIdString;
        this.left_img = left_img;
        this.right_img = right_img;
    }

    @Override
    public int getItemViewType(int position) {
        ImMsgListBean.ListBean chatMessageBean = list.get(position);
        int type = 0;
        // Calls equals on sendId, so each message needs a non-null sender id.
        if (chatMessageBean.getSendId().equals(userIdString)) {
            type = TYPE_RECEIVER_TXT;
        } else {
            String shareId = chatMessageBean.getSourceId();
            if (TextUtils.isEmpty(shareId)) {
                type = TYPE_SEND_TXT;
            } else {
                type = TYPE_SEND_SHARE;
            }
        }
        return type;
    }

    /**
     * Must stay one above the highest type returned, since the list recycles rows only within
     * matching types; types 0 to 2 give 3.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final ImMsgListBean.ListBean chatMessageBean = list.get(position);
        // A view is built only for an empty slot; a recycled convertView already has the layout
        // for this position's type because the list recycles by type.
        if (convertView == null) {
            int type = getItemViewType(position); //唯一标识
            convertView = getView(type);
        }
        ImageView ivAvatar = (ImageView) ViewHolder.get(convertView, R.id.iv_avatar);
        TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
        TextView tvMessage = (TextView) ViewHolder.get(convertView, R.id.tv_message);

        /**
         * 获得转化的标准日期
         */
        tvTime.setText(Util.getTime(chatMessageBean.getDate(), activity) + "");

        final String shareId = chatMessageBean.getSourceId();
        final int sourceType = chatMessageBean.getSourceType();
        // A message with no source id is plain text; clearing the listener stops a recycled share
        // row from keeping its old link.
        if (TextUtils.isEmpty(shareId) || shareId.equals(null)) {
            tvMessage.setText(chatMessageBean.getContent());
            tvMessage.setOnClickListener(null);
        } else {
            SpannableString wordSPan = new SpannableString(chatMessageBean.getContent() + activity.getString(R.string.share_see_details));
            UnderlineSpan textSpan = new UnderlineSpan();
            // The suffix is taken to end the text: the last six characters are coloured, and the
            // four before the final two are underlined. With a total length of 20, the underline
            // covers 14 to 18 and the colour covers 14 to 20.
            wordSPan.setSpan(textSpan, wordSPan.length() - 6, wordSPan.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue));//设置文字颜色
            wordSPan.setSpan(colorSpan, wordSPan.length() - 6, wordSPan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(wordSPan);
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Source type 1 opens activity details and 2 opens product details, each given
                    // the source id; any other value does nothing on tap.
                    if (sourceType == 1) {
                        Intent intent = new Intent(activity, ActionDetailsInforActivity.class);
                        intent.putExtra("ActionDetailsInforActivityId", shareId);
                        activity.startActivity(intent);
                    }
                    if (sourceType == 2) {
                        Intent intent = new Intent(activity, ProductsDetailsActivity.class);
                        intent.putExtra("ProductsDetailsActivityId", shareId);
                        activity.startActivity(intent);
                    }
                }
            });
        }
        // Type 0 rows use left_img and all other rows use right_img.
        if (getItemViewType(position) == 0) { //收到的消息
            ImageLoader.getInstance().displayImage(left_img, ivAvatar, ImageLoadOptions.getHeadOptions());
        } else {
            ImageLoader.getInstance().displayImage(right_img, ivAvatar, ImageLoadOptions.getHeadOptions());
        }
        return convertView;
    }

    /**
     * Overload that inflates the layout for a type; a value outside 0 to 2 gives a plain TextView
     * showing an error message.
     */
    public View getView(int type_int) {
        View view;
        if (type_int == TYPE_RECEIVER_TXT) { // 收到的消息
            view = mInflater.inflate(R.layout.item_chat_received_message, null);
        } else if (type_int == TYPE_SEND_TXT) { // 自己发送的消息
            view = mInflater.inflate(R.layout.item_chat_sent_message, null);
        } else if (type_int == TYPE_SEND_SHARE) { // 自己发送的分享的消息
            view = mInflater.inflate(R.layout.item_chat_sent_message_share, null);
        } else {
            TextView tv = new TextView(activity);
            tv.setText(activity.getString(R.string.error_type));
            view = tv;
        }
        return view;
    }
}
