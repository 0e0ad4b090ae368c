/*
 * Describes one company row in the ranked list: a rank, a name, a main bcd pair and up to four sub
 * pairs, up to two prefecture pairs, flag and link strings, appeal images and an optional
 * internship profile. Only rank_no, kokyaku_cd, company_name, bcd_main_cd, bcd_main,
 * prefecture_cd_1 and prefecture_1 are required. A row missing any of them fails the parse of the
 * whole response, while every other annotated field stays null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class HadoopListBodyListItemDto {

	/**
	 * Not bound to XML, so parsing leaves it false. It holds client-side state only.
	 */
	public boolean isEntryChecked = false;

	@Element(name = "rank_no")
	public String rankNo;

	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

	@Element(name = "company_name")
	public String companyName;

	@Element(name = "company_name_supplement", required = false)
	public String companyNameSupplement;

	@Element(name = "bcd_main_cd")
	public String bcdMainCd;

	@Element(name = "bcd_main")
	public String bcdMain;

	/**
	 * The four sub slots, numbered 1 to 4, each pair a code with its text. Each element is read on
	 * its own, so a code can be present without its text or the reverse.
	 */
	@Element(name = "bcd_sub_cd_1", required = false)
	public String bcdSubCd1;

	@Element(name = "bcd_sub_1", required = false)
	public String bcdSub1;

	@Element(name = "bcd_sub_cd_2", required = false)
	public String bcdSubCd2;

	@Element(name = "bcd_sub_2", required = false)
	public String bcdSub2;

	@Element(name = "bcd_sub_cd_3", required = false)
	public String bcdSubCd3;

	@Element(name = "bcd_sub_3", required = false)
	public String bcdSub3;

	@Element(name = "bcd_sub_cd_4", required = false)
	public String bcdSubCd4;

	@Element(name = "bcd_sub_4", required = false)
	public String bcdSub4;

	@Element(name = "prefecture_cd_1")
	public String prefectureCd1;

	@Element(name = "prefecture_1")
	public String prefecture1;

	/**
	 * The second prefecture pair is optional, unlike the first.
	 */
	@Element(name = "prefecture_cd_2", required = false)
	public String prefectureCd2;

	@Element(name = "prefecture_2", required = false)
	public String prefecture2;

	@Element(name = "adoption_school_flg", required = false)
	public String adoptionSchoolFlg;

	@Element(name = "reflection", required = false)
	public String reflection;

	/**
	 * These eight strings form two sets of four. The pre_ set mirrors the names of the first set.
	 */
	@Element(name = "entry_nav", required = false)
	public String entryNav;

	@Element(name = "ex", required = false)
	public String ex;

	@Element(name = "ex_yoyaku_nav", required = false)
	public String exYoyakuNav;

	@Element(name = "web", required = false)
	public String web;

	@Element(name = "pre_entry_nav", required = false)
	public String preEntryNav;

	@Element(name = "pre_ex", required = false)
	public String preEx;

	@Element(name = "pre_ex_yoyaku_nav", required = false)
	public String preExYoyakuNav;

	@Element(name = "pre_web", required = false)
	public String preWeb;

	@Element(name = "appeal_catch", required = false)
	public String appealCatch;

	/**
	 * The three image sizes s, m and b are read as plain strings, with no check on their form.
	 */
	@Element(name = "appeal_img_s", required = false)
	public String appealImgS;

	@Element(name = "appeal_img_m", required = false)
	public String appealImgM;

	@Element(name = "appeal_img_b", required = false)
	public String appealImgB;

	@Element(name = "openes_flg", required = false)
	public String openesFlg;

	/**
	 * Null when internship_profile is absent. Its course element, if present, must itself contain
	 * entry_limit_md.
	 */
	@Element(name = "internship_profile", required = false)
	public HadoopListCompanyInternshipProfileDto internshipProfile;
}
