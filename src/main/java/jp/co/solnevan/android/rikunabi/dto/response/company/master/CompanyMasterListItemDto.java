/*
 * Maps one company entry of the master list; all five children are required, so an entry missing
 * any of them makes parsing fail, and "ranking" must parse as an integer.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.master;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 企業リスト情報
 *
 */
@Root(name="item", strict=false)
public class CompanyMasterListItemDto {
	
	@Element(name="kokyaku_cd")
	public String kokyaku_cd;
	
	@Element(name="ranking")
	public int ranking;
	
	@Element(name="recruit_url")
	public String recruit_url;
	
	@Element(name="company_name")
	public String company_name;
	
	@Element(name="company_name_kana")
	public String company_name_kana;
}
