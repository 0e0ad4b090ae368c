/*
 * Holds one entry of a personalized company list, used for both list elements in the home body.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - 企業おすすめ
 */
@Root(name = "item", strict = false)
public class HomeInfoPersonalizedCompanyListItemDto implements Serializable {
    /**
     * title and hadoop_file_number are required, so an entry lacking either fails the whole home
     * response; button strings are optional.
     */
    @Element(name = "title")
    public String title;

    @Element(name = "hadoop_file_number")
    public String hadoopFileNumber; // IDっぽい参照

    @Element(name = "button_ent", required = false)
    public String buttonEntry;

    @Element(name = "button_seminar", required = false)
    public String buttonSeminar;

    @Element(name = "button_kininaru", required = false)
    public String buttonKininaru;
}
