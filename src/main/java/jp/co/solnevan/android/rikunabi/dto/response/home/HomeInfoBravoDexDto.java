/*
 * Holds the swipe recommend settings read from swipe_recommend. Every child is required, and count
 * and span_day are parsed as int, so a missing or non-numeric value aborts deserialization rather
 * than yielding a default.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - スワイプレコメンド
 */
@Root(name = "swipe_recommend", strict = false)
public class HomeInfoBravoDexDto implements Serializable {
    @Element(name = "hadoop_file_number", required = true)
    public String hadoopFileNumber;

    @Element(name = "title", required = true)
    public String title;

    @Element(name = "sub_title", required = true)
    public String subTitle;

    /**
     * Primitive int: text like "abc" fails the parse; there is no null state.
     */
    @Element(name = "count", required = true)
    public int count;

    @Element(name = "span_day", required = true)
    public int spanDay;
}
