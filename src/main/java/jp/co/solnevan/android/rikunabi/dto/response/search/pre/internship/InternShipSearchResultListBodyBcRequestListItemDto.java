/*
 * Maps one item element carrying a required ken value as text; other children are ignored.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class InternShipSearchResultListBodyBcRequestListItemDto {
	@Element(name = "ken")
	public String ken;
}
