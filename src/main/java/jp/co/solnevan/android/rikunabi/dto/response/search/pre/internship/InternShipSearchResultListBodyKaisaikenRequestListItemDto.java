/*
 * Maps one item element with a required month child; parsing fails if month is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class InternShipSearchResultListBodyKaisaikenRequestListItemDto {
	@Element(name = "month")
	public String month;
}
