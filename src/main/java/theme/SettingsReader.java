package theme;

import android.content.Context;

/**
 * 既定の設定ファイルから値を読む。
 */
public class SettingsReader {

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        // The file named packageName + "_preferences" is where the default shared preferences are
        // kept.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }
}
