/*
 * Turns a failed Retrofit call's HTTP error body into an ErrorResponseBean. Any other throwable, a
 * missing body or unreadable JSON gives null.
 */
package com.sollaza.businesscontrol.net.exceptions;

import com.sollaza.businesscontrol.bean.ErrorResponseBean;
import com.sollaza.businesscontrol.util.GsonTools;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 读取后台错误响应体 {code, errorCode, errorMessage}。
 */
public class ErrorHandler {

    /**
     * @return 解析出的错误信息；不是 HTTP 错误或响应体无法解析时为 null
     */
    public static ErrorResponseBean getErrorMessage(Throwable t) {
        if (!(t instanceof HttpException) || ((HttpException) t).response() == null) {
            return null;
        }
        ResponseBody body = ((HttpException) t).response().errorBody();
        try {
            // body.string() reads the whole body and closes it, so it can be read only once per
            // exception. GsonTools returns null for malformed JSON.
            return body == null ? null : GsonTools.changeGsonToBean(body.string(), ErrorResponseBean.class);
        } catch (IOException e) {
            return null;
        }
    }
}
