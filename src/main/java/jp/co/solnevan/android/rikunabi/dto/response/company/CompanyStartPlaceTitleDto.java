/*
 * Maps an "item" element with "start_md" and "date_place_title" children, both required, so
 * parsing fails if either is missing.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyStartPlaceTitleDto implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Element(name="start_md")
	public String startMd;
	
	@Element(name="date_place_title")
	public String datePlaceTitle;
}
