/*
 * Maps a "model" element whose "item" children, placed directly under it with no wrapper element,
 * become CompanyModelItemDto entries; other child elements are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="model", strict=false)
public class CompanyModelDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyModelItemDto> model;
}
