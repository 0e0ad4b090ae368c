/*
 * Holds one company entry mapped by Simple XML from an item element; every field is optional text,
 * so an absent child leaves its field null and strict=false ignores unknown children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.kaobure;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 気になる企業
 */
@Root(name = "item", strict = false)
public class KaobureItemDto {

    /** 企業ID */
    @Element(name = "id", required = false)
    public String id;

    /** SHA */
    @Element(name = "sha", required = false)
    public String sha;

    /** ロゴ画像 */
    @Element(name = "logo", required = false)
    public String logo;

    /** 企業名 */
    @Element(name = "cname", required = false)
    public String cname;

    /**
     * Filled from the hon child as a plain string.
     */
    @Element(name = "hon", required = false)
    public String hon;

    /** 業種 */
    @Element(name = "gyo", required = false)
    public String gyo;

    /** 締切 */
    @Element(name = "deadline", required = false)
    public String deadline;

    /**
     * pre_ex and pre_web keep the element names, underscores included, as field names; both stay
     * null when absent.
     */
    @Element(name = "pre_ex", required = false)
    public String pre_ex;

    @Element(name = "pre_web", required = false)
    public String pre_web;
}
