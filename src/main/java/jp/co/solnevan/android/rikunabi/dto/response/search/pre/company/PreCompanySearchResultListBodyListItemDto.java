/*
 * One company entry in a company search result, adding name, appeal text and image, flag and
 * internship reservation fields to the shared base item fields. Each element not marked required
 * false must be present, or parsing of the whole response fails. Unknown child elements are
 * skipped because strict is false.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.company;

import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class PreCompanySearchResultListBodyListItemDto extends BaseSearchResultListItemDto{
	@Element(name = "company_name_kana")
	public String companyNameKana;
	/**
	 * The appeal fields ending in 1 may each be absent and then stay null.
	 */
	@Element(name = "appeal_catch_1", required = false)
	public String appealCatch1;
	@Element(name = "appeal_honbun_1", required = false)
	public String appealHonbun1;
	@Element(name = "appeal_img_m_1", required = false)
	public String appealImgM1;
	@Element(name = "appeal_img_s_1", required = false)
	public String appealImgS1;
	@Element(name = "appeal_img_b_1", required = false)
	public String appealImgB1;
	@Element(name = "senior_flg")
	public String seniorFlg;
	@Element(name = "last_demand_flg")
	public String lastDemandFlg;
	@Element(name = "last_employ_flg")
	public String lastEmployFlg;
	@Element(name = "company_name_short")
	public String companyNameShort;
	@Element(name = "company_profile", required = false)
	public String companyProfile;
	@Element(name = "internship_flg")
	public String internshipFlg;
	@Element(name = "appeal_category_1", required = false)
	public String appealCategory1;
	/**
	 * The itn_rsv fields are parsed as integers, so non-numeric text there makes parsing fail,
	 * unlike the string flags above.
	 */
	@Element(name = "itn_rsv_flg")
	public Integer itnRsvFlg;
	@Element(name = "itn_rsv_oneday_flg")
	public Integer itnRsvOneDayFlg;
	@Element(name = "itn_rsv_is_flg")
	public Integer itnRsvIsFlg;
	@Element(name = "itn_rsv_status")
	public Integer itnRsvStatus;
}
