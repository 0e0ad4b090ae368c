package color;

import android.content.Context;

/**
 * 色の合成と、設定値からの色の読み出し。
 */
public class ColorUtils {

    /** 既定の設定ファイルから int 値を読む。 */
    public static int readInt(Context context, String key, int defaultValue) {
        // This file name, the package name plus "_preferences", is the one the default shared
        // preferences use.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    /** color1 と color2 を ratio (0〜1) の割合で混ぜる。 */
    public static int blend(int color1, int color2, float ratio) {
        // A ratio of 0 gives color1 and 1 gives color2. For example, black and white at 0.5 give
        // 0xFF7F7F7F.
        return androidx.core.graphics.ColorUtils.blendARGB(color1, color2, ratio);
    }

    /** color の上に半透明の tint を重ねる。 */
    public static int tint(int color, int tint) {
        // tint goes first because it is drawn over color. A fully opaque tint hides color
        // entirely.
        return androidx.core.graphics.ColorUtils.compositeColors(tint, color);
    }
}
