/*
 * Holds the "other_list" element's "item" children as CompanyModelOtherListItemDto entries, read
 * inline with no wrapper; the list stays null when no item appears.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="other_list", strict=false)
public class CompanyModelOtherListDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyModelOtherListItemDto> otherList;
}
