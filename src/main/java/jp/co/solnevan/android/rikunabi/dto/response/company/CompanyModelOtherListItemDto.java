/*
 * One "item" of "other_list"; its "icon" child is required, so an item without it makes parsing
 * fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyModelOtherListItemDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Element(name="icon")
	public String icon;
}
