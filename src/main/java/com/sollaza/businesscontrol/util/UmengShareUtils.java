/*
 * Wraps the Umeng social SDK for one activity. The constructor stores the share text and target
 * url and builds two listeners that report results as toasts. share sends the text and url to
 * WeChat through a ShareAction, and OauthVerify starts WeChat authorization through UMShareAPI.
 * The listeners are created once per instance and reused for every call, so each toast appears on
 * the activity given at construction.
 */
package com.sollaza.businesscontrol.util;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UmengShareUtils {

    private static final String title = "友盟分享测试";
    private String url="http://www.meituan.com/shop/1780292.html";
    private final String WXAppId = "YOUR_WX_APP_ID";
    private final String WXAppSecret = "YOUR_WX_APP_SECRET";
    private static final String QQAppId = "YOUR_QQ_APP_ID";
    private static final String QQAppKey = "YOUR_QQ_APP_KEY";
    private String content;
    private UMShareListener umShareListener;
    private Activity mActivity;
    private UMAuthListener umAuthListener;

    /**
     * The passed url replaces the field's initial value, so each instance shares the url its
     * caller gave.
     */
    public UmengShareUtils(Activity mActivity,Application mApplication,String content,String url) {

        this.mActivity = mActivity;
        this.content = content;
        this.url = url;

        // Share outcomes arrive here. Each outcome shows a toast naming the platform, and errors
        // also log the throwable's message when one is given.
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat","platform"+platform);

                Toast.makeText(mActivity,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(mActivity,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mActivity,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };


        // Authorization outcomes from OauthVerify arrive here; only toasts are shown, and the
        // returned data map is not kept.
        umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Toast.makeText(mActivity, "Authorize succeed", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(mActivity, "Authorize fail", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(mActivity, "Authorize cancel", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Always targets WEIXIN with the given content and url. The result comes back through
     * umShareListener.
     */
    public void share(){
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withText(content)//分享内容
                        .withTargetUrl(url)
                        .setCallback(umShareListener)//回调监听器
                        .share();
    }


    public void OauthVerify(){
        // UMShareAPI.get is given the activity, and the verify result is delivered to
        // umAuthListener.
        UMShareAPI mShareAPI=UMShareAPI.get(mActivity);
        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

}
