/*
 * Groups unrelated string helpers for display and input checks: a static lookup from condition
 * keys to fixed labels, Shift_JIS byte counting and truncation, digit and strict date validation,
 * and builders that join address or station parts with connector strings from Android resources.
 * One helper reads the FeatureFlags singleton to decide whether to strip a "cdn." fragment from a
 * URL. The label map, filled once in the static initializer and only read afterwards, is the only
 * state the methods share.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.state.FeatureFlags;
import util.StringUtils;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * Utility for byte limit
 *
 */
public class ByteLimitUtil {

    /**
     * 条件ラベル保持
     */
    private static final HashMap<String, String> conditionLabels;
    /**
     * 静的初期化でMapを設定
     */
    static {
        // The map is filled completely before it is assigned to conditionLabels, so the field
        // never refers to a partly built map.
        final HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("teichaku", "入社3年後定着率90％以上");
        hm.put("kinzoku15", "平均勤続年数15年以上");
        hm.put("20daishain30", "20代社員比率30％以上");
        hm.put("30daiyakuin", "30代役員在籍");
        hm.put("shinkijigyo", "新規事業提案制度");
        hm.put("yukyu", "有休消化率50％以上");
        hm.put("doniti", "完全土日祝休み");
        hm.put("nozangyo", "ノー残業デー");
        hm.put("ikukyu", "育休取得率90％以上");
        hm.put("ikujikaigo", "育児・介護制度利用率50％以上");
        hm.put("joseikanri20", "女性管理職比率20％以上");
        hm.put("joseiyakuin", "女性役員在籍");

        hm.put("fukugyo", "副業可");
        hm.put("jutakuari", "住宅補助あり");
        hm.put("sikakuari", "資格取得奨励金あり");
        hm.put("kazokuari", "家族手当あり");
        hm.put("idoudekiru", "異動希望を申請できる");
        hm.put("keiken", "いろいろな職種を経験できる");
        hm.put("zangyo20", "平均残業時間が月20時間以内");
        hm.put("kaigai", "海外で働ける");
        hm.put("eigo", "英語を使う機会あり");
        hm.put("dokuritsuari", "独立支援金あり");
        hm.put("zaitakuka", "在宅勤務可");
        hm.put("tenkin", "転居を伴う転勤なし");
        hm.put("kyukatoreru", "2週間以上の連続休暇が取れる");

        conditionLabels = hm;
    }

    /**
     * 条件キーに対応するラベルを取得する
     *
     * @param key 条件キー
     * @return ラベル（未登録の場合はnull）
     */
    public static String getConditionLabel(String key) {
        // Returns null for any key not in the table, including a null key, which HashMap looks up
        // without throwing.
        return conditionLabels.get(key);
    }

    // 「プレエントリー候補」を「気になる」に置き換える
    public static String replaceEntryCandidate(String in) {
        // When the text already has "気になる", the replace swaps the word for itself and the else
        // branch is skipped, so a string holding both words keeps "プレエントリー候補"; a null input throws
        // NullPointerException.
        if (in.contains("気になる")) {
            in = in.replace("気になる", "気になる");
        } else if (in.contains("プレエントリー候補")) {
            in = in.replace("プレエントリー候補", "気になる");
        }
        return in;
    }

    /**
     * Shift_JISでのバイト数が指定の上限以下かを判定する
     *
     * @param str チェック対象の文字列
     * @param num Shift_JISでの許容バイト数
     * @return 上限以下ならtrue
     * @throws UnsupportedEncodingException 文字コード変換に失敗した場合
     */
    public static boolean fitsShiftJisLength(String str, int num)
            throws UnsupportedEncodingException {
        // In Shift_JIS, ASCII takes one byte and common full-width characters two, so "あa" counts
        // 3 and passes for num 3 but not for 2.
        byte[] bytes = str.getBytes("Shift_JIS");
        // バイト数が上限以下ならtrueを返す
        return bytes.length <= num;
    }

    /**
     * @param text 数字判断を行う文字列
     * @return true 全て数字 false数字以外含まれる
     */
    public static boolean isDigits(String text) {
        // An empty string returns true because the loop never runs; only ASCII '0' to '9' count,
        // so full-width digits such as "１" or a sign return false.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9')
                return false;
        }
        return true;
    }

    /**
     * 日付フォーマットチェック
     *
     * @param val チェック対象
     * @param format フォーマット
     * @return True=>OK、False=>NG
     */
    public static boolean isValidDate(String val, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
        // rolling them over; parse(String) still accepts extra trailing text after the pattern
        // matches.
        sdf.setLenient(false);
        try {
            sdf.parse(val);
        } catch (ParseException e) {
            // Only ParseException becomes false; an invalid pattern or a null val throws out of
            // this method.
            return false;
        }
        return true;
    }

    /**
     * @param url URL
     * @return フラグが無効の場合は最初の"cdn."を除いたURL
     */
    public static String stripCdnPrefix(String url) {
        // The flag is read on every call, so a change takes effect on the next call.
        FeatureFlags flag = FeatureFlags.getInstance();
        if (!flag.isDataFlag()) {
            // replaceFirst treats "cdn." as a regular expression, so the dot matches any character
            // and the first "cdn" plus the character after it is removed.
            return url.replaceFirst("cdn.", "");
        } else {
            return url;
        }

    }

    /**
     * 企業詳細画面の会社住所を設定する。
     *
     * @param context アクティビティのコンテキスト
     */
    public static String buildCompanyAddress(Context context, String zipCode,
                                             String address1, String address2, String address3,
                                             String address4) {
        // Builds the zip code, a newline, then the non-null parts joined by
        // company_top_bcd_sub_conector; zip "100" with parts "A", null, "B", null gives "100\nA",
        // the connector, then "B".
        StringBuilder sb = new StringBuilder();

        if (zipCode != null) {
            sb.append(zipCode);
        }

        String[] strings = {address1, address2, address3, address4};
        StringBuilder temp = new StringBuilder();
        for (String string : strings) {
            // Null parts are skipped but empty strings are not, so an empty part still adds a
            // connector.
            if (string != null) {
                if (temp.length() > 0) {
                    temp.append(context.getResources().getString(
                            R.string.company_top_bcd_sub_conector));
                }
                temp.append(string);
            }
        }

        // The newline goes in only when both a zip code and address text exist; all null inputs
        // give "".
        if (sb.length() > 0 && temp.length() > 0) {
            sb.append("\n");
        }
        sb.append(temp);
        return sb.toString();
    }

    /**
     * 駅ラベルを編集する。
     *
     * @param context コンテキスト
     * @param station 駅
     * @param route 路線
     */
    public static String formatPrefecturePlace(Context context, String station, String route) {
        // StringBuilder appends a null station as the text "null"; the route and its connector are
        // added only when StringUtils.isNotEmpty accepts the route.
        StringBuilder sb = new StringBuilder();
        sb.append(station);
        if (StringUtils.isNotEmpty(route)) {
            sb.append(context.getString(R.string.company_top_prefecture_conector));
            sb.append(route);
        }
        return sb.toString();
    }

    /**
     * Shift_JISでのバイト数が上限に収まるよう文字列を切り詰める
     *
     * @param str 対象
     * @param num 上限バイト数
     * @return str
     * @throws UnsupportedEncodingException encode
     */
    public static String truncateShiftJis(String str, int num) throws UnsupportedEncodingException {
        // ここに出力文字列を格納する
        StringBuilder sb = new StringBuilder();

        // シフトJISとした際の全体バイト数を計算する
        int count = 0;
        // 文字列を一文字ずつ処理する
        for (int i = 0, len = str.length(); i < len; i++) {
            // 1文字を取り出す
            String c = str.substring(i, i + 1);

            // 1文字をシフトJISにした時のバイト数を取得する
            int byteN = c.getBytes("Shift_JIS").length;

            // シフトJISでのバイト数オーバーチェック
            if ((count + byteN) > num) {
                // Stops at the first character that would push the total past num, giving the
                // longest prefix that fits; with num 5, "あいう" gives "あい" (4 bytes), and num 0
                // gives "".
                break;
            }

            // 上限内なら出力文字列に追加
            sb.append(c);

            // 全体バイト数を加算
            count += byteN;
        }

        return sb.toString();
    }

    /**
     * 半角・全角スペースで分割し、空文字以外を返す
     *
     * @param field target
     * @return result
     */
    public static ArrayList<String> splitWords(String field) {
        final ArrayList<String> result = new ArrayList<String>();
        final String[] spaceSeparatedStrings = field.split(" ");
        for (int i = 0; i < spaceSeparatedStrings.length; i++) {
            final String[] zenkakuSpaceSeparatedStrings = spaceSeparatedStrings[i].split("\u3000");
            if (spaceSeparatedStrings.length == 0) {
                continue;
            }
            for (int j = 0; j < zenkakuSpaceSeparatedStrings.length; j++) {
                if (!zenkakuSpaceSeparatedStrings[j].equals("")) {
                    result.add(zenkakuSpaceSeparatedStrings[j]);
                }
            }
        }
        // An empty or all-space input yields an empty list; a null field throws
        // NullPointerException.
        return result;
    }

    /**
     * url
     *
     * @param url target
     * @return result
     */
    public static boolean hasEPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The first character after trimming is compared case-sensitively, so " e" is true and "E"
        // false; an all-space string passes the empty check but trims to "", where substring
        // throws StringIndexOutOfBoundsException.
        String scheme = url.trim().substring(0, 1);

        if (TextUtils.equals(scheme, "e")) {
            return true;
        }
        return false;
    }

    /**
     * 引数の文字がnull、ブランクの場合は"―"を返却
     *
     * @param sTarget 表示する文字
     * @return strw 空白文字のとき、"―"
     */
    public static String dashIfEmpty(String sTarget) {
        // TextUtils.isEmpty treats only null and zero length as empty, so a string of spaces comes
        // back unchanged, not as "―".
        if (TextUtils.isEmpty(sTarget)) {
            return "―";
        }
        return sTarget;
    }

    /**
     * 第1引数をそのまま返す
     *
     * @param input 引数
     * @return 引数
     */
    public static String passThrough(String input, String compCode) {
        // compCode is ignored; input is returned as given, null included.
        return input;
    }

    /**
     * "気になる企業"取得
     */
    public static String getFavoriteCompanyLabel() {
        return "気になる企業";
    }

    /**
     * nullをから文字に置き換える
     */
    public static String nullToEmpty(String in) {
        // Only null is replaced; every other string, blank ones included, is returned as is.
        if (in == null) return "";
        return in;
    }
}
