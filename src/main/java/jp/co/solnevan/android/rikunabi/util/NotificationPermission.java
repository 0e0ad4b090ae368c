/*
 * Reports whether the app may post notifications by reflectively calling
 * AppOpsManager.checkOpNoThrow with the OP_POST_NOTIFICATION op code, the app's uid and its
 * package name; any exception during lookup or invocation makes it return false.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermission {

    /**
     * Notificationの有効/無効判定
     * @param context
     * @return true : 有効, false : 無効
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean areNotificationsEnabled(Context context) {

        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null; /* AppOpsManager.class */
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            // The op code is a static field, so the object passed to get is ignored and only the
            // field's value is read.
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returned by the check gives
            // false.
            return ((Integer)method.invoke(appOpsManager, value, uid, pkg)==AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {

        }
        return false;
    }
}
