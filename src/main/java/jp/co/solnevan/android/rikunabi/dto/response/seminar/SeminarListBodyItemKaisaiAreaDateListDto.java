/*
 * Maps one venue and date of a listed seminar: prefecture, prefecture_cd and date are mandatory
 * text, and seminar_yoyaku_flg is an optional int left at 0 when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarListBodyItemKaisaiAreaDateListDto {

    @Element(name="prefecture")
    public String prefecture;
    
    @Element(name="prefecture_cd")
    public String prefectureCd;

    @Element(name="date")
    public String date;

    /** セミナー予約済フラグ */
    @Element(name = "seminar_yoyaku_flg", required=false)
    public int seminarYoyakuFlg;
    
}
