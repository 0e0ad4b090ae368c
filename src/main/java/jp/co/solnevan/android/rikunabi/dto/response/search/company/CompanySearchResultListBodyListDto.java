/*
 * Maps the list element whose repeated item children are inline; without items the field is not
 * filled.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.company;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class CompanySearchResultListBodyListDto {

	@ElementList(inline = true, entry = "item", name = "item", required = false, empty = true)
	public List<CompanySearchResultListBodyListItemDto> list;

}
