/*
 * Starts the camera app so it saves a photo into a given folder, and remembers the target file so
 * the caller can read it when the result returns. capture must run before getPhoto returns a file.
 * setPhoto lets the caller restore or replace that file.
 */
package com.sollaza.businesscontrol.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照：相机把照片写入 photoFolder 下的文件，onActivityResult 里用 getPhoto() 取得该文件
 */
public class CapturePhotoHelper {

    private final Activity activity;
    private final File photoFolder;
    /**
     * Target file of the latest capture. It is null until capture runs or setPhoto is called, and
     * each capture replaces it.
     */
    private File photo;

    public CapturePhotoHelper(Activity activity, File photoFolder) {
        this.activity = activity;
        this.photoFolder = photoFolder;
    }

    /**
     * 打开相机，照片存为 photoFolder/name_时间.jpg；7.0 及以上经 FileProvider（authority 为 包名.fileprovider）交给相机
     */
    public void capture(int requestCode, String name) {
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }
        // The millisecond timestamp gives each capture a new file name. For example, name "id"
        // becomes "id_<millis>.jpg".
        photo = new File(photoFolder, name + "_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } else {
            uri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app permission to write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }
}
