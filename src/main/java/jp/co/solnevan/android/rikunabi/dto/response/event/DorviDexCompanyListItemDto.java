/*
 * Describes one company in an event's company list, with its booths nested as item elements.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class DorviDexCompanyListItemDto {

	/**
	 * All four string elements of this item are required. One missing in any item fails the parse
	 * of the whole response.
	 */
	@Element(name = "company_name")
	public String companyName;

	@Element(name = "company_industry")
	public String companyIndustry;

	@Element(name = "company_link_flg")
	public String companyLinkFlg;

	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

	/**
	 * Has no XML annotation, so the parser never sets it. It starts false and holds client-side
	 * state only.
	 */
	public boolean isFavorite = false;

	/**
	 * Null, not empty, when booth_list is absent.
	 */
	@ElementList(entry = "item", name = "booth_list", type = DorviDexBoothListItemDto.class, required = false, empty = true, data = true)
	public List<DorviDexBoothListItemDto> boothList;
}
