package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;

/**
 * The name most screens use for {@link ByteLimitUtil}, with the other names some of them give its
 * methods.
 */
public final class JobTextUtils extends ByteLimitUtil {

    /**
     * Each method forwards its arguments unchanged and in the same order to the ByteLimitUtil
     * method it names.
     */
    public static String chooseLabel(String input, String compCode) {
        return passThrough(input, compCode);
    }

    public static String joinBcdSubs(Context context, String prefix, String bcdSub1, String bcdSub2, String bcdSub3, String bcdSub4) {
        return buildCompanyAddress(context, prefix, bcdSub1, bcdSub2, bcdSub3, bcdSub4);
    }

    public static String joinPrefectures(Context context, String prefecture1, String prefecture2) {
        return formatPrefecturePlace(context, prefecture1, prefecture2);
    }
}
