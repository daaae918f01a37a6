/*
 * Gathers app-wide helpers: unit and screen size conversions, toast shortcuts that forward to
 * ToastUtil, folder deletion, date formatting from millisecond values, a shared double-click
 * guard, decimal arithmetic, password hashing, WebView cookie syncing and phone and ID number
 * pattern checks. The formatting methods all go through format, which builds a fresh
 * SimpleDateFormat with Locale.CHINA on each call, and the string-input ones go through parse,
 * which turns anything unreadable into 0. Besides the settingActivity list, lastClickTime is the
 * only mutable state, and isFastDoubleClick is synchronized on the class to update it.
 */
package com.sollaza.businesscontrol.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {

    /**
     * 设置（提现、银行卡、微信绑定等）流程中打开的界面
     */
    public static List<Activity> settingActivity = new ArrayList<>();

    /**
     * Time of the last isFastDoubleClick call; it starts at 0, so the first call is never reported
     * as fast.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2di(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28 px at density 2.75 is 10.18, which gives 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 弹出框的 x 偏移：屏幕宽度，使弹出框靠右显示（PopupWindow 会把它限制在屏幕内）
     */
    public static int getPopX(Activity activity) {
        return getScreenWidth(activity);
    }

    /**
     * 网络是否可用
     */
    public static boolean getNetWorkState(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static void showToast(String msg, Context context) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToast(int resId, Context context) {
        ToastUtil.showToast(context, resId);
    }

    public static void toastShow(String msg, Context context) {
        ToastUtil.showToast(context, msg);
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件夹及其中的所有文件
     */
    public static void delFolder(String folderPath) {
        delFile(new File(folderPath));
    }

    private static void delFile(File file) {
        // listFiles returns null for a plain file or an unreadable path, so the recursion stops
        // there and only that file is deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delFile(f);
            }
        }
        // Runs after the children are gone, because File.delete removes a directory only when it
        // is empty.
        file.delete();
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"（手势密码的记录按这个格式解析）
     */
    public static String getSystemDate() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * 两个日期相隔的天数（按日历日计算）；开始日期为 null 时返回 0
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Either date being null gives 0.
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Both ends are moved to local midnight first, so 23:59 one day to 00:01 the next counts
        // as 1 day, not 0.
        long start = dayStart(startDate);
        long end = dayStart(endDate);
        // The result is negative when endDate falls before startDate.
        return (int) ((end - start) / (24L * 60 * 60 * 1000));
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 毫秒字符串转 "yyyy-MM-dd HH:mm"
     */
    public static String getSystemDateTime(String millis) {
        // A null or non-numeric string parses as 0, so it formats as the epoch in the device time
        // zone instead of throwing.
        return format("yyyy-MM-dd HH:mm", parse(millis));
    }

    /**
     * 毫秒字符串转 "yyyy.MM.dd"
     */
    public static String getFormatDate(String millis) {
        return format("yyyy.MM.dd", parse(millis));
    }

    /**
     * 活动时间 "yyyy.MM.dd HH:mm"
     */
    public static String getDateAction(long millis) {
        return format("yyyy.MM.dd HH:mm", millis);
    }

    /**
     * 聊天时间：当天只显示 "HH:mm"，其余显示 "yyyy-MM-dd HH:mm"
     */
    public static String getTime(long millis, Context context) {
        // Compares calendar days with now, so a message from yesterday 23:59 shows the full date
        // even a few minutes later.
        if (getGapCount(new Date(millis), new Date()) == 0) {
            return format("HH:mm", millis);
        }
        return format("yyyy-MM-dd HH:mm", millis);
    }

    private static long parse(String millis) {
        try {
            // trim allows surrounding spaces; any exception, including the one from a null
            // argument, yields 0.
            return Long.parseLong(millis.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat per call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 防止连续点击（两次点击间隔不超过 500 毫秒时返回 true）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long last = lastClickTime;
        // Stored before comparing, so every call, fast or not, becomes the reference for the next:
        // calls at t, t+400 and t+800 ms return false, true, true.
        lastClickTime = time;
        // The gap must be strictly under 500 ms; exactly 500 returns false.
        return time - last < 500;
    }

    /**
     * 精确乘法
     */
    public static double multiply(double v1, double v2) {
        // Double.toString gives the shortest decimal text, so the product is exact before the
        // final doubleValue: 1.1 times 3 returns 3.3, where plain double math gives
        // 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 四舍五入保留 scale 位小数，例如 round("0.4567", 2) = "0.46"，round("45.67", 0) = "46"
     */
    public static String round(String value, int scale) {
        // Text BigDecimal cannot parse throws NumberFormatException; HALF_UP rounds 2.5 to 3 and
        // -2.5 to -3, and toPlainString avoids exponent notation.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 密码的 SHA-256（十六进制），本地只保存它，用来核对输入的密码
     */
    public static String passwordHash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as non-negative and %064x pads with leading zeros, so the
            // result is always 64 lowercase hex digits, even when the first digest byte is 0.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把 cookie 写进 WebView 的 CookieManager
     */
    public static void synCookies(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // An empty cookie still leads to a sync below, which only persists what the manager
        // already holds.
        if (!TextUtils.isEmpty(cookie)) {
            cookieManager.setCookie(url, cookie);
        }
        // From API 21 flush persists the cookies directly; older releases go through a
        // CookieSyncManager created for this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * 手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits starting with 1 and a second digit from 3 to 9: 13800000001 passes,
        // 12800000001 fails.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 固定电话，可带区号，例如 021-12345678、01012345678、12345678
     */
    public static boolean isTPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字或 X
     */
    public static boolean myIsIdCard(String idCard) {
        // A lowercase x is accepted in the last place as well as X.
        return !TextUtils.isEmpty(idCard) && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }
}
