/*
 * One "item" under "format_es_list"; its "format_es" child is required, so an item lacking it
 * makes parsing fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyModelFormatEsListItemDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Element(name="format_es")
	public String formatEs;
}
