/*
 * Collects the inline "item" children of "pre_seminar_list" into CompanyPreSeminarListItmeDto
 * entries; the field stays null when none appear, and unknown children are ignored.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="pre_seminar_list", strict=false)
public class CompanyPreSeminarListDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@ElementList(entry="item", inline=true,
			name="item", empty = true, required = false)
	public List<CompanyPreSeminarListItmeDto> item;
}
