package com.sollaza.businesscontrol.bean;

/**
 * im/sendMsg: when the server took the message, in epoch ms.
 */
public class ImSendMsgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long sendDate;

        public long getSendDate() {
            return sendDate;
        }
    }
}
