/*
 * Joins a list of key/value entries into a key=value query string separated by &, ordered by a
 * sort key built from each URL-encoded key. baseUrl and requestName are only stored.
 */
package app.state;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * クエリストリングを操作するクラス
 */
public class QueryString {

    public String baseUrl;
    public String requestName;
    public List<Map.Entry<String, Object>> params;

    public QueryString(String baseUrl, String requestName, List<Map.Entry<String, Object>> params) {
        this.baseUrl = baseUrl;
        this.requestName = requestName;
        this.params = params;
    }

    public String buildQuery() throws UnsupportedEncodingException {

        // パラメータが無い場合は空文字を返す
        if (this.params == null) return "";
        StringBuffer sb = new StringBuffer();

        // Each entry is wrapped so Collections.sort can order it by its sort key; the sort is
        // stable, so entries with equal keys keep their input order.
        List<SortedParam> sorted_entries = new ArrayList<SortedParam>();
        for (Map.Entry<String, Object> entry : params) {
            sorted_entries.add(new SortedParam(entry));
        }

        Collections.sort(sorted_entries);

        boolean is_first = true;
        for (SortedParam param : sorted_entries) {
            if (is_first) {
                is_first = false;
            } else {
                sb.append("&");
            }

            // Keys and values are appended as given, not encoded, and a null value appears as the
            // text null. For example, entries b=2 and a=1 give a=1&b=2.
            sb.append(param.entry.getKey());
            sb.append("=");
            sb.append(param.entry.getValue());
        }

        return sb.toString();
    }

    static private class SortedParam implements Comparable<SortedParam> {

        final Map.Entry entry;
        private final String sortKey;

        SortedParam(Map.Entry entry) throws UnsupportedEncodingException {
            this.entry = entry;
            // The sort key is the encoded key, a space, then the encoded key again, compared as
            // plain strings.
            this.sortKey = URLEncoder.encode(nullSafeToString(entry.getKey()), "UTF-8") + " " + URLEncoder.encode(nullSafeToString(entry.getKey()), "UTF-8");
        }

        private static String nullSafeToString(Object val) {
            return val == null ? null : val.toString();
        }

        @Override
        public int compareTo(SortedParam other) {
            return this.sortKey.compareTo(other.sortKey);
        }

        @Override
        public String toString() {
            return this.sortKey;
        }
    }
}
