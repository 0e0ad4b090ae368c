/*
 * Maps one item element whose required freeword child is kept as text in freeWord.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class InternShipSearchResultListBodyFreewordRequestListItemDto {
	@Element(name = "freeword")
	public String freeWord;
}
