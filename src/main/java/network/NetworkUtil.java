package network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import exception.VersionException;

/**
 * 通信状態とアプリのバージョン
 */
public class NetworkUtil {

    /**
     * ネットワークに接続しているか
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * アプリのバージョン名（versionName）
     */
    public static String getAppVersion(Context context) throws VersionException {
        try {
            // versionName is null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new VersionException(e);
        }
    }

    public static String getAppVersionName(Context context) throws VersionException {
        return getAppVersion(context);
    }

    public static String getVersionName(Context context) throws VersionException {
        return getAppVersion(context);
    }
}
