package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.MessageCenterBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息界面
 */

public class MessageCenterActivity extends NewBaseActivity {
    /**
     * Each of the five rows (chat, platform, activity, order, score) has a time label, a content
     * label, a clickable layout and a red dot.
     */
    private TextView chatTimeTextView;
    private TextView platTimeTextView;
    private TextView activityTimeTextView;
    private TextView orderTimeTextView;
    private TextView scoreTimeTextView;
    private TextView chatDefaultTextView;
    private TextView platDefaultTextView;
    private TextView activityDefaultTextView;
    private TextView orderDefaultTextView;
    private TextView scoreDefaultTextView;
    private RelativeLayout activityLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout chatLayout;
    private RelativeLayout platLayout;
    private ImageView chatPoint;
    private ImageView platPoint;
    private ImageView activityPoint;
    private ImageView orderPoint;
    private ImageView scorePoint;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(MessageCenterActivity.this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView() {
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        platLayout = (RelativeLayout) findViewById(R.id.plat_layout);
        activityLayout = (RelativeLayout) findViewById(R.id.activity_layout);
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        scoreLayout = (RelativeLayout) findViewById(R.id.score_layout);
        chatTimeTextView = (TextView) findViewById(R.id.chat_time);
        platTimeTextView = (TextView) findViewById(R.id.plat_time);
        activityTimeTextView = (TextView) findViewById(R.id.activity_time);
        orderTimeTextView = (TextView) findViewById(R.id.order_time);
        scoreTimeTextView = (TextView) findViewById(R.id.score_time);
        chatDefaultTextView = (TextView) findViewById(R.id.chat_default_text);
        platDefaultTextView = (TextView) findViewById(R.id.plat_default_text);
        activityDefaultTextView = (TextView) findViewById(R.id.activity_default_text);
        orderDefaultTextView = (TextView) findViewById(R.id.order_default_text);
        scoreDefaultTextView = (TextView) findViewById(R.id.score_default_text);
        chatPoint = (ImageView) findViewById(R.id.chat_red_point);
        platPoint = (ImageView) findViewById(R.id.plat_red_point);
        activityPoint = (ImageView) findViewById(R.id.activity_red_point);
        orderPoint = (ImageView) findViewById(R.id.order_red_point);
        scorePoint = (ImageView) findViewById(R.id.score_red_point);
    }

    @Override
    public void initListener() {
        chatLayout.setOnClickListener(this);
        platLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<String, String>();
        // An empty parameter map is sent. A null response leaves the rows as the layout defines
        // them.
        RetrofitUtils.getApi(mContext).post("message", "msgFirstPage", map, MessageCenterBean.class, new RetrofitUtils.OnRetrofitResponse<MessageCenterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MessageCenterBean toBean) {
                if (toBean != null) {
                    initViewData(toBean);
                }
            }
        });
    }


    /**
     * Each list item fills exactly one row, chosen by its msgType. If a type appears twice, the
     * later item overwrites the earlier one. Types without a case are skipped. An empty list
     * leaves every row untouched.
     */
    private void initViewData(MessageCenterBean toBean) {
        //拿到数据集合
        List<MessageCenterBean.ListBean> msgCenterListBean = toBean.getList();
        if (!msgCenterListBean.isEmpty()) {
            //使用传过来的集合循环拿到每一页面的bean类
            for (MessageCenterBean.ListBean itemBean : msgCenterListBean) {
                String msgtype = itemBean.getMsgType();
                // Type codes: "5" chat, "3" platform, "1" activity, "6" order, "2" score.
                // processClick sends these same codes to readMessage.
                switch (msgtype) {
                    // The chat row only updates its time and dot. Its content label keeps whatever
                    // the layout gives it.
                    case "5":
                        //设置聊天话题label
                        chatTimeTextView.setText("" + itemBean.getTime());
                        //设置红点数字
                        setDots(itemBean.getUnReadTotal(), 1);
                        break;
                    case "3":
                        //设置平台消息label
                        if (!TextUtils.isEmpty(itemBean.getContent())) {
                            platDefaultTextView.setText("" + itemBean.getContent());
                        } else {
                            platDefaultTextView.setText(mContext.getString(R.string.msg_center_plat_default));
                        }
                        platTimeTextView.setText("" + itemBean.getTime());
                        // The second argument selects the row's dot; see setDots.
                        setDots(itemBean.getUnReadTotal(), 2);
                        break;
                    case "1":
                        //设置活动消息label
                        if (!TextUtils.isEmpty(itemBean.getContent())) {
                            activityDefaultTextView.setText("" + itemBean.getContent());
                        } else {
                            activityDefaultTextView.setText(mContext.getString(R.string.msg_center_activity_default));
                        }
                        activityTimeTextView.setText("" + itemBean.getTime());
                        setDots(itemBean.getUnReadTotal(), 3);
                        break;
                    case "6":
                        //设置订单消息label
                        if (!TextUtils.isEmpty(itemBean.getContent())) {
                            orderDefaultTextView.setText("" + itemBean.getContent());
                        } else {
                            orderDefaultTextView.setText(mContext.getString(R.string.msg_center_order_default));
                        }
                        orderTimeTextView.setText("" + itemBean.getTime());
                        setDots(itemBean.getUnReadTotal(), 4);
                        break;
                    case "2":
                        //设置积分消息label
                        if (!TextUtils.isEmpty(itemBean.getContent())) {
                            scoreDefaultTextView.setText("" + itemBean.getContent());
                        } else {
                            scoreDefaultTextView.setText(mContext.getString(R.string.msg_center_score_default));
                        }
                        scoreTimeTextView.setText("" + itemBean.getTime());
                        setDots(itemBean.getUnReadTotal(), 5);
                        break;
                }
            }
        }
    }

    @Override
    public void processClick(View v) {
        // Every row except chat is marked read on the server before its detail screen opens. The
        // detail screen opens without waiting for that reply.
        switch (v.getId()) {
            case R.id.chat_layout:
                Intent chatIntent = new Intent(mContext, MessageChatActivity.class);
                startActivity(chatIntent);
                break;
            case R.id.plat_layout:
                readMessage("3");
                Intent platIntent = new Intent(mContext, MessagePlatActivity.class);
                startActivity(platIntent);
                break;
            case R.id.activity_layout:
                readMessage("1");
                Intent actionIntent = new Intent(mContext, MessageActionActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.order_layout:
                readMessage("6");
                Intent orderIntent = new Intent(mContext, MessageOrderActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.score_layout:
                readMessage("2");
                Intent scoreIntent = new Intent(mContext, MessageScoreActivity.class);
                startActivity(scoreIntent);
                break;
        }

    }


    /**
     * 红点显示
     *
     * @param number
     * @param i
     */
    private void setDots(int number, int i) {
        // Row index to dot: 1 chat, 2 platform, 3 activity, 4 order, 5 score. Any other index does
        // nothing.
        switch (i) {
            case 1:
                setRedPoint(number, chatPoint);
                break;
            case 2:
                setRedPoint(number, platPoint);
                break;
            case 3:
                setRedPoint(number, activityPoint);
                break;
            case 4:
                setRedPoint(number, orderPoint);
                break;
            case 5:
                setRedPoint(number, scorePoint);
                break;
        }

    }


    /**
     * 红点显示
     */
    private void setRedPoint(int number, View view) {
        // Only a count of exactly 0 hides the dot. Any other value, negative included, shows it.
        // GONE rather than INVISIBLE releases the dot's space.
        if (number == 0) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }

        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the counts when the user comes back from a detail screen. Rows marked read by
     * readMessage can then lose their dots.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Map<String, String> map = new HashMap<String, String>();
        RetrofitUtils.getApi(mContext).postUpdate("message", "msgFirstPage", map, MessageCenterBean.class, new RetrofitUtils.OnRetrofitResponse<MessageCenterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MessageCenterBean toBean) {
                if (toBean != null) {
                    initViewData(toBean);
                }
            }
        });
    }

    /**
     * 通知服务器该种类型的消息已读
     *
     * @param type
     */
    public void readMessage(String type) {
        // The reply is ignored, so a failed call leaves the dot to be corrected by the next
        // reload.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("typeId", type);
        RetrofitUtils.getApi(mContext).postUpdate("message", "readMessagesByType", hashMap, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {

            }
        });
    }

}
