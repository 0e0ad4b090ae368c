package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp と px の換算、画面幅の取得。
 */
public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: for example, 1.5dp at density 2.75 is 4.125px, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Follows the current orientation, so the value changes when the screen rotates.
        return metrics.widthPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }
}
