/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in, not rebuilt): the platforms the app
 * names. It does no network or device work.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
