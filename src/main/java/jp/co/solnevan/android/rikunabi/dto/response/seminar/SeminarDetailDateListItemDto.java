/*
 * Maps one dated session of a seminar detail: a session id, an optional date, time range, place
 * codes and booking deadline, and mandatory comment, reservation and display flags, all kept as
 * text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarDetailDateListItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The mandatory fields here are km_seminar_id, comment, yoyaku_kbn, special_seminar_flg,
     * receive_enable_date_flg, disp_order and full_disp_flg; any one missing fails the whole
     * response parse.
     */
    @Element(name = "km_seminar_id")
    public String kmSeminarId;

    /**
     * Optional date, time and location fields each stay null when absent, so display code must
     * handle each of them separately.
     */
    @Element(name = "ymd", required = false)
    public String ymd;

    @Element(name = "time_from", required = false)
    public String timeFrom;

    @Element(name = "time_to", required = false)
    public String timeTo;

    @Element(name = "map_cd", required = false)
    public String mapCd;

    @Element(name = "prefecture_cd", required = false)
    public String prefectureCd;

    @Element(name = "prefecture", required = false)
    public String prefecture;

    @Element(name = "comment")
    public String comment;

    @Element(name = "seminar_type", required = false)
    public String seminarType;

    @Element(name = "limit_ymd", required = false)
    public String limitYmd;

    @Element(name = "limit_time", required = false)
    public String limitTime;

    @Element(name = "yoyaku_kbn")
    public String yoyakuKbn;

    @Element(name = "special_seminar_flg")
    public String specialSeminarFlg;

    @Element(name = "receive_enable_date_flg")
    public String receiveEnableDateFlg;

    /**
     * Kept as text, so comparing values directly orders "10" before "9"; parse it to a number to
     * order numerically.
     */
    @Element(name = "disp_order")
    public String dispOrder;

    @Element(name = "full_disp_flg")
    public String fullDispFlg;

}
