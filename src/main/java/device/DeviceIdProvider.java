package device;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.DeviceIdFactory;

/**
 * 端末IDを返す。初回に作って保存し、以後は同じ値を返す。
 */
public class DeviceIdProvider {

    /**
     * This is synchronized so that two threads cannot each create and save a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = DeviceIdFactory.create(context);
            // apply writes in the background, but later reads already see the new value.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
