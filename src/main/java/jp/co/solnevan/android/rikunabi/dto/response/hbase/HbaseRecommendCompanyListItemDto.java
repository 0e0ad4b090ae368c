/*
 * Receives one recommended company from an item element, with every value, including flags, counts
 * and dates, kept as the raw string from the XML. strict=false lets the server add elements
 * without breaking parsing. Five elements are mandatory: company_name, kokyaku_cd, head_office_ft,
 * main_gyoshu_name and reflection_flg. Since the list holds these objects, one item missing any of
 * the five makes deserialization of the whole response fail, not just that entry. Callers must
 * parse numeric or flag strings such as plan_hire_num or openes_flg themselves and handle null for
 * every optional field.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hbase;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class HbaseRecommendCompanyListItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Required; together with kokyaku_cd, head_office_ft, main_gyoshu_name and reflection_flg, its
     * absence aborts the whole parse.
     */
    @Element(name = "company_name")
    public String companyName;

    @Element(name = "company_name_supplement", required = false)
    public String companyNameSupplement;

    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    /**
     * Optional src_ pair read separately from company_name and kokyaku_cd; either may be null
     * while the main pair is set.
     */
    @Element(name = "src_company_name", required = false)
    public String srcCompanyName;

    @Element(name = "src_kokyaku_cd", required = false)
    public String srcKokyakuCd;

    @Element(name = "work_loc_name", required = false)
    public String workLocName;

    @Element(name = "head_office_sn", required = false)
    public String headOfficeSn;

    @Element(name = "head_office_ft")
    public String headOfficeFt;

    @Element(name = "main_gyoshu_name")
    public String mainGyoshuName;

    /**
     * Four fixed slots rather than a list, so a fifth sub_gyoshu element has no field and
     * strict=false drops it silently.
     */
    @Element(name = "sub_gyoshu_1", required = false)
    public String subGyoshu1;

    @Element(name = "sub_gyoshu_2", required = false)
    public String subGyoshu2;

    @Element(name = "sub_gyoshu_3", required = false)
    public String subGyoshu3;

    @Element(name = "sub_gyoshu_4", required = false)
    public String subGyoshu4;

    @Element(name = "company_profile", required = false)
    public String companyProfile;

    @Element(name = "openes_flg", required = false)
    public String openesFlg;

    @Element(name = "plan_hire_num", required = false)
    public String planHireNum;

    @Element(name = "hire_info_update_ymd", required = false)
    public String hireInfoUpdateYmd;

    @Element(name = "latest_hire_info_flg", required = false)
    public String latestHireInfoFlg;

    /**
     * Three separate optional image strings; any combination may be null, so a caller choosing one
     * needs its own fallback.
     */
    @Element(name = "appeal_img_s", required = false)
    public String appealImgS;

    @Element(name = "appeal_img_m", required = false)
    public String appealImgM;

    @Element(name = "appeal_img_l", required = false)
    public String appealImgL;

    @Element(name = "adoption_school_flg", required = false)
    public String adoptionSchoolFlg;

    @Element(name = "web", required = false)
    public String web;

    @Element(name = "ex", required = false)
    public String ex;

    @Element(name = "ex_yoyaku_nav", required = false)
    public String exYoyakuNav;

    @Element(name = "entry_nav", required = false)
    public String entryNav;

    /**
     * Each pre_ field parallels web, ex, ex_yoyaku_nav and entry_nav above but comes from its own
     * element, so the two groups can differ or be missing independently.
     */
    @Element(name = "pre_web", required = false)
    public String pre_web;

    @Element(name = "pre_ex", required = false)
    public String pre_ex;

    @Element(name = "pre_ex_yoyaku_nav", required = false)
    public String pre_exYoyakuNav;

    @Element(name = "pre_entry_nav", required = false)
    public String pre_entryNav;

    /**
     * Required even though the body-level flags are optional; an item without it fails the parse.
     */
    @Element(name = "reflection_flg")
    public String reflectionFlg;

    /**
     * The reason_ strings are all optional and independent; a PC name can be present while the SP
     * name is null, and the reverse.
     */
    @Element(name = "reason_pc_icon_name", required = false)
    public String reasonPcIconName;

    @Element(name = "reason_pc_regist_name", required = false)
    public String reasonPcRegistName;

    @Element(name = "reason_sp_icon_name", required = false)
    public String reasonSpIconName;

    @Element(name = "reason_sp_regist_name", required = false)
    public String reasonSpRegistName;

    @Element(name = "reason_cd", required = false)
    public String reasonCd;
}
