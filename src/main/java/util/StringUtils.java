package util;

import android.text.TextUtils;

import java.util.List;

/**
 * 文字列ユーティリティ
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence value) {
        // Null and "" are empty; text of only spaces such as " " is not.
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Two nulls are equal; null and "" are not.
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        // Same check as equals.
        return TextUtils.equals(a, b);
    }

    public static String join(List<String> values, String separator) {
        // An empty list gives "".
        return TextUtils.join(separator, values);
    }

    public static String join(String[] values, String separator) {
        return TextUtils.join(separator, values);
    }

    public static String combine(String first, String second) {
        // A null part becomes the text "null": combine(null, "x") is "nullx".
        return first + second;
    }
}
