/*
 * Holds the "format_es_list" element's inline "item" children as CompanyModelFormatEsListItemDto
 * entries; the list stays null when no item appears, and unknown children are ignored.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="format_es_list", strict=false)
public class CompanyModelFormatEsListDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyModelFormatEsListItemDto> formatEsList;
}
