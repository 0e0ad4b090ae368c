/*
 * Holds one special mypage content item: link, title, image and transition kind, plus optional
 * personalized title and button strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - スペシャルマイページ
 */
@Root(name = "item", strict = false)
public class HomeInfoSpecialMPContentsDto implements Serializable {
    @Element(name = "url", required = false)
    public String url;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "img", required = false)
    public String img;

    /**
     * A String here, unlike the Integer transition_kbn of column banners, so the same value must
     * be compared as text.
     */
    @Element(name = "transition_kbn", required = false)
    public String transitionKbn;

    /**
     * Optional in this DTO, though the personalized list item requires its hadoop_file_number.
     */
    @Element(name = "hadoop_file_number", required = false)
    public String hadoopFileNumber; // IDっぽい参照

    @Element(name = "personalized_title", required = false)
    public String personalizedTitle;

    @Element(name = "button_ent", required = false)
    public String buttonEntry;

    @Element(name = "button_kininaru", required = false)
    public String buttonKininaru;

    @Element(name = "button_seminar", required = false)
    public String buttonSeminar;
}
