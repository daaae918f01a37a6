/*
 * Reports whether a runtime permission is denied, using the application context from
 * ExampleApplication.
 */
package com.sollaza.businesscontrol.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.sollaza.businesscontrol.push.ExampleApplication;

public class PermissionUtil {

    /**判断是否缺少指定的权限
     * @return true缺少,false不缺少
     */
    public static boolean isLacksOfPermission(String permission) {
        // Below API 23 (M) this always returns false, since permissions are granted at install
        // time there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(ExampleApplication.getInstance().getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED;
    }
}
