/*
 * Maps the body of a seminar detail response: identifying codes, form name, an optional title,
 * text and receive limit, an optional list of dated sessions and an optional list of question
 * items. It implements Serializable, as do both nested list holder classes.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * セミナー詳細レスポンス Body
 */
@Root(name = "body", strict = false)
public class SeminarDetailBodyDto implements Serializable {

    /**
     * kokyaku_cd, form_cd, form_name, km_form_info_hst_id and overlap_flg are mandatory; a body
     * lacking any of them fails to parse.
     */
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    @Element(name = "form_cd")
    public String formCd;

    @Element(name = "form_name")
    public String formName;

    @Element(name = "receive_limit", required = false)
    public String receiveLimit;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "km_form_info_hst_id")
    public String kmFormInfoHstId;

    @Element(name = "overlap_flg")
    public String overlapFlg;

    @Element(name = "text", required = false)
    public String text;

    /**
     * Both nested lists are optional and stay null when their elements are absent.
     */
    @Element(name = "date_list", required = false)
    public SeminarDetailDateListDto dateList;

    @Element(name = "list", required = false)
    public SeminarDetailListDto list;

}
