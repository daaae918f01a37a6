/*
 * Static helpers for showing images with Glide or Picasso and for turning a picked image's Uri
 * into a file path. All Picasso methods that take a String url go through load(), which maps an
 * empty url to null. The sized methods also go through resize(), which only ever shrinks. The
 * placeholder variants use the same drawable for loading and for errors. The circle variants add
 * CircleTransform, which crops to a centred square before masking it to a circle.
 */
package com.sollaza.businesscontrol.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载（Glide、Picasso）与图片路径
 */
public class PhotoUtil {

    /**
     * 相册返回的 Uri 转文件路径：file:// 直接取路径，content:// 查询媒体库
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            // A null Uri gives "", the same value a failed lookup returns below.
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For content Uris, the path comes from the media store's DATA column. If the query
        // returns null, no rows or no such column, the result stays "".
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    public static void glideLoadImg(Context context, ImageView imageView, int resId) {
        // Glide.with(context) ties the request to that context's lifecycle when the context is an
        // activity.
        Glide.with(context).load(resId).into(imageView);
    }

    public static void picassoLoadImg(Context context, ImageView imageView, int resId) {
        Picasso.with(context).load(resId).into(imageView);
    }

    public static void picassoLoadImg(Context context, ImageView imageView, int resId, int placeholder) {
        Picasso.with(context).load(resId).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void picassoLoadImg(Context context, ImageView imageView, String url) {
        load(context, url).into(imageView);
    }

    /**
     * 网络图片，加载中和失败时显示 placeholder
     */
    public static void picassoLoadImg(Context context, ImageView imageView, String url, int placeholder) {
        load(context, url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 网络图片，按 width x height（dp）缩小解码；quality 是图片服务器的压缩质量，本地解码不使用
     */
    public static void picassoLoadImg(Context context, ImageView imageView, String url, int placeholder,
                                      int width, int height, int quality) {
        resize(context, load(context, url).placeholder(placeholder).error(placeholder), width, height)
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void picassoCircle(Context context, ImageView imageView, String url, int placeholder) {
        load(context, url).placeholder(placeholder).error(placeholder).transform(new CircleTransform())
                .into(imageView);
    }

    public static void picassoCircle(Context context, ImageView imageView, String url, int placeholder,
                                     int width, int height, int quality) {
        resize(context, load(context, url).placeholder(placeholder).error(placeholder), width, height)
                .transform(new CircleTransform()).into(imageView);
    }

    /**
     * 空地址按 null 处理（Picasso 对 "" 会抛异常，对 null 显示占位图）
     */
    private static RequestCreator load(Context context, String url) {
        return Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url);
    }

    private static RequestCreator resize(Context context, RequestCreator creator, int width, int height) {
        // centerInside keeps the aspect ratio inside the target box, and onlyScaleDown leaves
        // smaller images at their own size. For example, a 400 x 200 image in a 100 x 100 box
        // becomes 100 x 50.
        return creator.resize(Util.dip2px(context, width), Util.dip2px(context, height))
                .centerInside().onlyScaleDown();
    }

    /**
     * 把图片裁成居中的圆形
     */
    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // These offsets centre the square crop. For example, a 300 x 200 bitmap gives size
            // 200, x 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers it entirely, so the
            // source is recycled only when a new bitmap was made. Picasso expects the source to be
            // recycled whenever a different bitmap is returned.
            if (squared != source) {
                source.recycle();
            }
            // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent.
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // With the radius at half the side and the centre at (r, r), the circle touches all
            // four edges.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // The square copy is not needed once it has been drawn. If it was the source itself,
            // this is where the source gets recycled.
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so a constant keeps circular results apart
            // from plain ones for the same url and size.
            return "circle";
        }
    }
}
