/*
 * Marks one message as read on the server by posting its id through RetrofitUtils to the
 * message/readMessage endpoint.
 */
package com.sollaza.businesscontrol.util;

import android.content.Context;

import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgReadUtil {
    /**
     * 发送已读
     *
     * @param id
     * @param context
     */
    public static void readMsg(String id, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Both callbacks are empty, so the caller gets no signal of success or failure and the
        // response is discarded.
        RetrofitUtils.getApi(context).postUpdate(
                "message",
                "readMessage", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                    @Override
                    public void onNext(SuccessBean toBean) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
