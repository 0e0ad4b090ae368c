/*
 * Wraps the item entries of a company search result list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.company;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="list", strict=false)
public class PreCompanySearchResultListBodyListDto {
	/**
	 * Item children sit directly under list with no wrapper element; when none appear, the field
	 * stays null because required is false.
	 */
	@ElementList(name = "item", entry = "item", inline = true, required = false, empty=true)
	public List<PreCompanySearchResultListBodyListItemDto> list;
}
