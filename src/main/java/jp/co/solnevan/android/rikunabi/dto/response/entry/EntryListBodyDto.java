/*
 * Body of a paged entry form list: the three result counters describe the page, and list holds the
 * returned forms in document order.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class EntryListBodyDto {

	@Element(name="kokyaku_cd")
	public String kokyakuCd;

	@Element(name="results_available")
	public int resultsAvailable;

	@Element(name="results_start")
	public int resultsStart;

	/**
	 * Optional but held in an int, so an absent results_returned leaves it at 0 rather than null.
	 */
	@Element(name="results_returned", required=false)
	public int resultsReturned;

	/**
	 * Each item element becomes an EntryListBodyListItemDto; with no list element the field stays
	 * null.
	 */
	@ElementList(entry="item", data=true, name="list", empty=true, required=false, type=EntryListBodyListItemDto.class)
	public List<EntryListBodyListItemDto> list;

}
