/*
 * Collects the inline "item" children of "pre_entry_list" into CompanyPreEntryListItmeDto entries;
 * the field stays null if none appear, and unknown elements are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="pre_entry_list", strict=false)
public class CompanyPreEntryListDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyPreEntryListItmeDto> item;
}
