/*
 * Collects view helpers used across screens: trimmed text reading, empty checks, pull-to-refresh
 * modes, handing a loaded page to a Handler, countdown texts for activity end times, WebView setup
 * with a progress bar, and sizing a TextView to its text. The end-time methods share remainTime
 * and getEndText, which measure the gap to endDate on the server's clock by adding jetLag to the
 * local time. setDateTimeColor falls back to getEndText when less than a day is left, so both
 * methods show the same over or today wording in that range.
 */
package com.sollaza.businesscontrol.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.NumberProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 界面相关的常用方法
 */
public class UiUtils {

    /**
     * update 发给 Handler 的 msg.what：第一页 / 加载更多
     */
    public static final int RESPONSE_CODE = 200;
    /**
     * Both codes are the what values that update sends; the receiving Handler has to switch on
     * them to tell a first page (200) from an appended page (203).
     */
    public static final int RESPONSE_UPDATE_CODE = 203;

    /**
     * One day in milliseconds (86,400,000), used both as the threshold for the today wording and
     * as the unit for counting whole days left.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * 控件（TextView、EditText、Button）中去掉首尾空格的文字
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 任意值转文字，null 转 ""
     */
    public static String getText(Object value) {
        // A TextView argument goes through the trimming overload, so an EditText passed as Object
        // also loses surrounding spaces; any other value goes through String.valueOf.
        if (value instanceof TextView) {
            return getText((TextView) value);
        }
        // null becomes the empty string, not the text "null".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 检查全部字符串：只要有一个为空就返回 true
     */
    public static boolean isEmptyAll(String... strings) {
        // Returns true as soon as any argument is null or empty; with no arguments the loop never
        // runs and the result is false.
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上拉加载、下拉刷新
     */
    public static void refresh(PullToRefreshBase<?> view) {
        view.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 只能下拉刷新
     */
    public static void refreshDown(PullToRefreshBase<?> view) {
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * 不能刷新
     */
    public static void refreshNo(PullToRefreshBase<?> view) {
        view.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 把一页数据交给 handler：msg.what 为 200（第一页）或 203（加载更多），msg.obj 为这一页的列表（可能为 null）。
     * handler 负责合并数据和结束刷新。
     */
    public static <T> void update(PullToRefreshBase<?> view, List<T> newList, List<T> datas, boolean isLoadMore,
                                  Handler handler) {
        // obtainMessage stores newList as msg.obj and picks what from isLoadMore; sendMessage only
        // queues it, so the merge runs later on the handler's thread, not inside this call.
        Message msg = handler.obtainMessage(isLoadMore ? RESPONSE_UPDATE_CODE : RESPONSE_CODE, newList);
        handler.sendMessage(msg);
    }

    /**
     * 活动结束时间：已结束显示“活动已结束”，当天结束显示“今天HH:mm结束”，否则显示 endText + “结束”。
     * 剩余时间按服务器时间计算：endDate - (本机时间 + jetLag)，jetLag = 服务器时间 - 本机时间。
     */
    public static void setDateTime(Context context, TextView textView, long endDate, String endText, long jetLag) {
        textView.setText(getEndText(context, endDate, endText, jetLag));
    }

    /**
     * 同上，并设置文字颜色（颜色资源 id）
     */
    public static void setDateTime(Context context, TextView textView, long endDate, String endText, long jetLag,
                                   int colorRes) {
        setDateTime(context, textView, endDate, endText, jetLag);
        // ContextCompat.getColor turns the resource id into an ARGB value; setTextColor would
        // otherwise read the raw id as a color.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * 按天显示（isDay）时为“仅剩 N 天”，否则为“仅剩 number 单位”，数字用红色；
     * 按天显示时，已结束或当天结束的活动同 setDateTime。
     */
    public static void setDateTimeColor(Context context, TextView textView, long endDate, String endText, long jetLag,
                                        boolean isDay, int number, String unit) {
        // number is shown as given unless isDay is set; then it is replaced by the whole days
        // left.
        long value = number;
        if (isDay) {
            long remain = remainTime(endDate, jetLag);
            // Under a full day left, or already over, the text matches setDateTime and no number
            // is colored.
            if (remain < DAY) {
                textView.setText(getEndText(context, endDate, endText, jetLag));
                return;
            }
            // Integer division floors: 2.9 days left (250,560,000 ms) shows as 2.
            value = remain / DAY;
        }
        String only = context.getString(R.string.only);
        String num = String.valueOf(value);
        SpannableStringBuilder builder = new SpannableStringBuilder(only + num + unit);
        // The span starts right after the prefix and runs for num.length() characters, so for a
        // value of 12 exactly two characters turn red and the unit keeps the default color.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_fc1808)),
                only.length(), only.length() + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    private static long remainTime(long endDate, long jetLag) {
        // Positive while the event is still running on the server clock: endDate 10,000 with local
        // time 8,000 and jetLag 500 leaves 1,500 ms.
        return endDate - (System.currentTimeMillis() + jetLag);
    }

    private static String getEndText(Context context, long endDate, String endText, long jetLag) {
        long remain = remainTime(endDate, jetLag);
        // Zero counts as over, so an end at exactly the current server moment already reads as
        // finished.
        if (remain <= 0) {
            return context.getString(R.string.activity_is_over);
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // endDate - remain is the current server time, so the today wording needs both under a day
        // left and the same yyyyMMdd date for the end and now; an end three hours away but after
        // midnight falls through to endText.
        if (remain < DAY && dayFormat.format(new Date(endDate)).equals(dayFormat.format(new Date(endDate - remain)))) {
            String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(endDate));
            return context.getString(R.string.this_day) + time + context.getString(R.string.activity_finish);
        }
        return endText + context.getString(R.string.activity_finish);
    }

    /**
     * 网页：可执行 JS，链接在本 WebView 中打开，numberProgressBar 显示加载进度，加载完成后隐藏
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebView(WebView webView, final NumberProgressBar numberProgressBar, String url) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on before any load, so the first page already
        // runs with them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every followed link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden here as well as at progress 100, so it goes away even if the
                // last progress report stays below 100.
                numberProgressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 shows the bar again, so a later navigation brings it back
                // after it was hidden.
                if (newProgress == 100) {
                    numberProgressBar.setVisibility(View.GONE);
                } else {
                    numberProgressBar.setVisibility(View.VISIBLE);
                    numberProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // A null or empty url leaves the view configured with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public static void synCookies(Context context, String url, String cookie) {
        Util.synCookies(context, url, cookie);
    }

    /**
     * 设置文字，并让控件宽度正好等于文字宽度（自动设置布局参数）
     */
    public static void getTextViewLength(TextView textView, String text) {
        String str = getText(text);
        textView.setText(str);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // Without layout params, for example before the view has a parent, only the text is set.
        if (params != null) {
            // measureText returns a float width; rounding up and adding both paddings gives the
            // full width, e.g. 101.2 px of text with 8 px padding on each side gives 102 + 16 =
            // 118.
            params.width = (int) Math.ceil(textView.getPaint().measureText(str))
                    + textView.getPaddingLeft() + textView.getPaddingRight();
            textView.setLayoutParams(params);
        }
    }
}
