/*
 * Maps the body of a seminar reservation response with three optional text fields, each null when
 * its element is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** セミナー予約レスポンス Body */
@Root(name = "body", strict = false)
public class SeminarRegisterDto {
    
    /**
     * Matched by the annotation name first_ex_flag, not by the field name.
     */
    @Element(name = "first_ex_flag", required = false)
    public String firstExFlg;
    
    @Element(name = "action_uu_kbn", required = false)
    public String actionUuKbn;
    
    /** イベント動画URL */
    @Element(name = "seminar_video_url", required = false)
    public String seminarVideoUrl;
}
