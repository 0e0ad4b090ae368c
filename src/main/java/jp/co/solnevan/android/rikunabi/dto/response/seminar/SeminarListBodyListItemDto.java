/*
 * Maps one seminar form in a seminar list response: its code and name, an interview flag,
 * reservation and seminar categories, three seminar type flags, the venues and dates it is held, a
 * reserved flag and an rSHIP event name.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarListBodyListItemDto {

    /**
     * Every element in this class is optional, and absent string fields stay null.
     */
    @Element(name = "form_cd", required = false)
    public String formCd;
    
    @Element(name = "form_name", required = false)
    public String formName;
    
    @Element(name = "interview_flg", required = false)
    public String interviewFlg;
    
    /**
     * form_yoyaku_kbn and seminar_kbn are parsed as int, so absence gives 0, which cannot be told
     * apart from an explicit 0, and non-numeric text fails the parse.
     */
    @Element(name = "form_yoyaku_kbn", required = false)
    public int formYoyakuKbn;
    
    @Element(name = "seminar_kbn", required = false)
    public int seminarKbn;

    @Element(name = "seminar_type_normal_flg", required = false)
    public String seminarTypeNormalFlg;
    
    @Element(name = "seminar_type_video_flg", required = false)
    public String seminarTypeVideoFlg;
    
    @Element(name = "seminar_type_plus_interview_flg", required = false)
    public String seminarTypePlusInterviewFlg;
    
    /**
     * Read from a kaisai_area_date_list wrapper that holds item children; a missing wrapper leaves
     * the list null.
     */
    @ElementList(name = "kaisai_area_date_list", entry = "item", required = false, empty = true, data = true, type = SeminarListBodyItemKaisaiAreaDateListDto.class)
    public List<SeminarListBodyItemKaisaiAreaDateListDto> kaisaiAreaDateList;

    /** セミナー予約済フラグ */
    @Element(name = "yoyaku_flg", required = false)
    public String yoyakuFlg;
    
    /** RSHIPイベント名 */
    @Element(name = "rship_event_name", required = false)
    public String rShipEventName;
    
}
