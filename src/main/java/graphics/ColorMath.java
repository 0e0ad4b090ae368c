package graphics;

/**
 * 色の計算。
 */
public class ColorMath {

    /** color の透明度を alpha (0〜255) に置き換える。 */
    public static int adjust(int color, int alpha) {
        // The RGB part is kept. For example, adjust(0xFF336699, 0x80) gives 0x80336699.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }
}
