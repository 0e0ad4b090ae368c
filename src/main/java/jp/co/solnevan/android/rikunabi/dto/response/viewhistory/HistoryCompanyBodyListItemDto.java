/*
 * Maps one company in the viewed-history list and keeps every value as the string the server
 * sends.
 */
package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict = false)
public class HistoryCompanyBodyListItemDto {

	/** 客宛コード(企業ID) */
	@Element(name= "kokyaku_cd")
	public String kokyakuCd;

	/** 閲覧日時 */
	@Element(name="etsuran_date")
	public String etsuranDate;

	/** 企業名 */
	@Element(name="company_name")
	public String companyName;

	/** 企業名補足 */
	@Element(name="company_name_splment", required = false)
	public String companyNameSupplement;

	/** BCD_main名 */
	@Element(name="bcd_main_name")
	public String bcdMainName;

	/** アピールイメージ画像URL */
	@Element(name = "appeal_img_b", required = false)
	public String appealImg;

	/** 勤務地名称1 */
	@Element(name = "place_name1")
	public String placeName1;

	/** 勤務地名称2 */
	@Element(name = "place_name2", required = false)
	public String placeName2;
}
