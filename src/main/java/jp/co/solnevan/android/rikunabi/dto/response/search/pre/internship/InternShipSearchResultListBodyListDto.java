/*
 * Wraps internship search result entries, which appear as item children directly inside list; when
 * none are present the field stays null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="list", strict=false)
public class InternShipSearchResultListBodyListDto {
	@ElementList(name = "item", entry = "item", inline = true, required = false, empty=true)
	public List<InternShipSearchResultListBodyListItemDto> list;
}
