/*
 * Holds company fields for a search result item: code, name, up to two prefectures, a main and up
 * to four sub bcd values, and an appeal image. kokyaku_cd, company_name, prefecture_1 and bcd_main
 * are required, so a missing one makes parsing fail. The optional fields stay null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.company;

import org.simpleframework.xml.Element;

public class CompanySearchHonResultListBodyListItemBaseDto {

	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

	@Element(name = "company_name")
	public String companyName;

	@Element(name = "prefecture_1")
	public String prefecture1;

	@Element(name = "prefecture_2", required = false)
	public String prefecture2;

	@Element(name = "bcd_main")
	public String bcdMain;

	@Element(name = "bcd_sub_1", required = false)
	public String bcdSub1;

	@Element(name = "bcd_sub_2", required = false)
	public String bcdSub2;

	@Element(name = "bcd_sub_3", required = false)
	public String bcdSub3;

	@Element(name = "bcd_sub_4", required = false)
	public String bcdSub4;

	@Element(name = "appeal_img", required = false)
	public String appealImg;

}
