/*
 * Checks input text with regular expressions; both methods return false for null or empty input.
 */
package com.sollaza.businesscontrol.util;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class VerificationUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 含有英文字母、数字以外的字符（如汉字、空格）时返回 true
     */
    public static boolean isChar(String str) {
        // Spaces count as other characters, so "ab c" returns true.
        return !TextUtils.isEmpty(str) && !str.matches("^[A-Za-z0-9]+$");
    }
}
