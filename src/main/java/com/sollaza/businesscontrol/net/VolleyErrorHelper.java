/*
 * Classifies a Volley failure by its type; both checks accept any Object and return false for null
 * or unrelated types.
 */
package com.sollaza.businesscontrol.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;

/**
 * Volley 错误分类。
 */
public class VolleyErrorHelper {

    /** 后台返回了错误状态码（ServerError，或 401/403 的 AuthFailureError） */
    public static boolean isServerProblem(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /** 网络问题：连接失败或没有网络（NoConnectionError 也是 NetworkError） */
    public static boolean isNetworkProblem(Object error) {
        return error instanceof NetworkError;
    }
}
