/*
 * Pairs a public, mutable string key with a string value.
 */
package app.state;

/**
 * キーと文字列で構成される状態を管理するの汎用クラス
 */
public class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
