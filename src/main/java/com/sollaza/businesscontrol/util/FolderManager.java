/*
 * Gives the app's photo directory on external storage and creates it on first use.
 */
package com.sollaza.businesscontrol.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件夹
 */
public class FolderManager {

    /**
     * 照片文件夹：外部存储 dianxiaotong/photo（与认证页压缩图片的目录相同），不存在时创建
     */
    public static File getPhotoFolder() {
        // Returns the same path on every call. mkdirs also creates any missing parent directories.
        File folder = new File(Environment.getExternalStorageDirectory(), "dianxiaotong" + File.separator + "photo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
