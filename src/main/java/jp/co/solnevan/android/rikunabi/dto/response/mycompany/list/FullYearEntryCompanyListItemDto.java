/*
 * One company row of the year-round list, which Simple XML fills from an item element. Any element
 * without required false must be present, or parsing the whole response fails. Optional ones stay
 * null when missing, and extra children are ignored.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class FullYearEntryCompanyListItemDto {

    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    @Element(name = "company_name")
    public String companyName;

    @Element(name = "company_name_short")
    public String companyNameShort;

    /**
     * This name field is optional, unlike the others, so callers must allow null.
     */
    @Element(name = "company_name_splment", required = false)
    public String companyNameSplment;

    @Element(name = "company_name_kana")
    public String companyNameKana;

    @Element(name = "entry_rics")
    public String entryRics;

    @Element(name = "entry_yoyakurics")
    public String entryYoyakurics;

    @Element(name = "appeal_img_s", required = false)
    public String appealImgS;

    @Element(name = "appeal_img_m", required = false)
    public String appealImgM;

    @Element(name = "appeal_img_b", required = false)
    public String appealImgB;

    @Element(name = "bcd_main")
    public String bcdMain;

    @Element(name = "bcd_main_cd")
    public String bcdMainCd;

    /**
     * Only the main bcd pair is required. The four numbered sub pairs may be absent, so each name
     * and code here can be null.
     */
    @Element(name = "bcd_sub_1", required = false)
    public String bcdSub1;

    @Element(name = "bcd_sub_cd_1", required = false)
    public String bcdSubCd1;

    @Element(name = "bcd_sub_2", required = false)
    public String bcdSub2;

    @Element(name = "bcd_sub_cd_2", required = false)
    public String bcdSubCd2;

    @Element(name = "bcd_sub_3", required = false)
    public String bcdSub3;

    @Element(name = "bcd_sub_cd_3", required = false)
    public String bcdSubCd3;

    @Element(name = "bcd_sub_4", required = false)
    public String bcdSub4;

    @Element(name = "bcd_sub_cd_4", required = false)
    public String bcdSubCd4;


    @Element(name = "ex")
    public String ex;

    @Element(name = "web")
    public String web;

    @Element(name = "placeName")
    public String placeName;

    /**
     * The field name differs from first_bookmark_date, but binding goes by the annotation, so
     * renaming the Java field does not change parsing.
     */
    @Element(name = "first_bookmark_date")
    public String firstbBookmarkDate;


    /**
     * These three flags are optional strings, so null means the element was absent rather than a
     * false value.
     */
    @Element(name = "seminar_type_plus_interview_flg", required = false)
    public String seminarTypePlusInterviewFlg;
    @Element(name = "seminar_type_video_flg", required = false)
    public String seminarTypeVideoFlg;
    @Element(name = "seminar_rsv_enable_flg", required = false)
    public String seminarRsvEnableFlg;
}
