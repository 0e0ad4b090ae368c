/*
 * Reads the inline "item" children of "profile" into CompanyProfileItemDto entries; no items
 * leaves the list null, and unknown elements are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="profile", strict=false)
public class CompanyProfileDto implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyProfileItemDto> profile;
}
