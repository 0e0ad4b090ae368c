/*
 * Collects the item elements found inside company_list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "company_list", strict = false)
public class HadoopListBodyListDto {

	/**
	 * inline = true reads the item elements straight from company_list with no extra wrapper. When
	 * none are present, the field stays null.
	 */
	@ElementList(entry = "item", name = "item", inline = true, empty = true, required = false)
	public List<HadoopListBodyListItemDto> list;

}
