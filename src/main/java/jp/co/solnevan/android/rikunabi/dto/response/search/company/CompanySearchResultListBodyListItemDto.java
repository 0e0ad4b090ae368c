/*
 * Maps one item of a company search result list. On top of the shared search-result item base, it
 * adds short and kana names, a planned-hire figure, the first appeal's category, catch, body text
 * and three image sizes, and several flags. company_name_kana, open_keisai_ex_or_rship_flg,
 * mypage_flg and cleaning_flg are required, so a missing one fails the parse. The optional fields
 * stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.company;

import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanySearchResultListBodyListItemDto extends BaseSearchResultListItemDto {

	@Element(name = "company_name_short", required = false)
	public String companyNameShort;

	@Element(name = "company_name_kana")
	public String companyNameKana;

	/**
	 * Kept as the raw string, so callers must parse it before doing any arithmetic.
	 */
	@Element(name = "plan_hire_num", required = false)
	public String planHireNum;

	@Element(name = "open_keisai_ex_or_rship_flg")
	public String openKeisaiExOrRshipFlg;

	@Element(name = "appeal_category_1", required = false)
	public String appealCategory1;

	@Element(name = "appeal_catch_1", required = false)
	public String appealCatch1;

	@Element(name = "appeal_honbun_1", required = false)
	public String appealHonbun1;

	@Element(name = "appeal_img_s_1", required = false)
	public String appealImgS1;

	@Element(name = "appeal_img_m_1", required = false)
	public String appealImgM1;

	@Element(name = "appeal_img_b_1", required = false)
	public String appealImgB1;

	@Element(name = "hire_disp_flg", required = false)
	public String hireDispFlg;

	/**
	 * The raw date string from the reply; no parsing or format check happens here.
	 */
	@Element(name = "hire_info_update_ymd", required = false)
	public String hireInfoUpdateYmd;

	@Element(name = "video_id", required = false)
	public String videoId;

	@Element(name = "mypage_flg")
	public String mypageFlg;

	@Element(name = "cleaning_flg")
	public String cleaningFlg;

	//エントリーチェック済み
	//画面で独自で持つ項目なのでマッピングなし
	public boolean isEntryChecked = false;

}
