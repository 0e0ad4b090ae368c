package app.device;

import android.content.Context;

import java.util.UUID;

/**
 * 新しい端末IDを作る。
 */
public class DeviceIdFactory {

    /**
     * Every call returns a new random version-4 UUID in its 36-character text form.
     */
    public static String create(Context context) {
        return UUID.randomUUID().toString();
    }
}
