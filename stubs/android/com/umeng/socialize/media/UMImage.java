/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in, not rebuilt): an image to share; it
 * only keeps where the image comes from. It does no network or device work.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }
}
