/*
 * Provides text helpers: conversion of fullwidth characters to halfwidth, and builders that style
 * parts of a string with size and colour spans located by indexOf.
 */
package com.sollaza.businesscontrol.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TextUtils2 {

    /**
     * 把字符串中全角字符转换为半角字符
     *
     * @param sourceStr
     * @return
     */
    public static String ToDBC(String sourceStr) {
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        char[] c = sourceStr.toCharArray();

        // Only the ideographic space 12288 and codes 65281 to 65374 change. The latter are
        // fullwidth ASCII 33 to 126 and move down by 65248, so fullwidth A (65313) becomes 65; all
        // other characters pass through.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {// 32是半角所有字符（除空格）ASCII码值的起始值；12288是全角（双字节）字符（除空格）根据关系转化
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 某个文字设置不同的字体大小
     *
     * @param sourceStr
     */
    public static SpannableString getTextStyle(String sourceStr, String endText, int startStyle, int endStyle) {

        SpannableString ss = new SpannableString(sourceStr);
        // Sizing starts at index 1, so the first character keeps its default size, and endText
        // must occur at index 1 or later. For example, "¥12.50" with "." gives "12" startStyle and
        // ".50" endStyle.
        ss.setSpan(new AbsoluteSizeSpan(startStyle), 1, sourceStr.indexOf(endText), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(endStyle), sourceStr.indexOf(endText), sourceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 某个文字设置不同的字体大小和颜色
     *
     * @param str
     * @param startText 开始的文字
     * @param endText   结束文字
     * @param startSize 第一个文字大小
     * @param endSize   第二个文字大小
     * @param startColor  第一个文字颜色
     * @param endColor  第二个文字颜色
     * @return
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String str, String startText, String endText, int startSize, int endSize, int startColor, int endColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Both span pairs run to the end of str, so text from endText onward carries both pairs;
        // the endText spans, added later, apply on top. For example, "Price 12 yuan" with "12" and
        // "yuan" styles "12 " one way and "yuan" the other.
        builder.setSpan(new AbsoluteSizeSpan(startSize), str.indexOf(startText), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(startColor), str.indexOf(startText), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(endSize), str.indexOf(endText), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(endColor), str.indexOf(endText), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }



}
