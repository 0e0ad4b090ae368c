/*
 * One "item" of "profile" carrying an int "disp_order" with optional "title" and "text"; absent
 * strings stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyProfileItemDto implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Required and primitive, so a missing or non-numeric "disp_order" makes parsing fail.
	 */
	@Element(name="disp_order")
	public int dispOrder;
	
	@Element(name="title", required=false)
	public String title;
	
	@Element(name="text", required=false)
	public String text;
}
