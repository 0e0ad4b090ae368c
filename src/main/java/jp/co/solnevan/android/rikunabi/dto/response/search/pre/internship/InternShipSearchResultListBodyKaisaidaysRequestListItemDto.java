/*
 * Maps one item element with a required days child kept as a string.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class InternShipSearchResultListBodyKaisaidaysRequestListItemDto {
	@Element(name = "days")
	public String days;
}
