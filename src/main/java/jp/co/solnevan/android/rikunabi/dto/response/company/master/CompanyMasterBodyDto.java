/*
 * Reads the "body" element's "list" wrapper; each nested "list" element inside it becomes a
 * CompanyMasterListItemDto, and a missing wrapper leaves the field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.master;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class CompanyMasterBodyDto {
	
	@ElementList(type = CompanyMasterListItemDto.class, 
			name = "list", entry = "list", empty = true, required = false, data = true)
	public List<CompanyMasterListItemDto> list;
}
