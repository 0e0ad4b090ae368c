/*
 * Holds one event's details and its company list. Each company item carries its own nested booth
 * list, parsed by DorviDexCompanyListItemDto and DorviDexBoothListItemDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class DorviDexBodyDto {

	@Element(name = "event_cd")
	public String eventCd;

	@Element(name = "event_name")
	public String eventName;

	@Element(name = "event_place")
	public String eventPlace;

	@Element(name = "event_date")
	public String eventDate;

	@Element(name = "event_page_url", required = false)
	public String eventPageUrl;

	/**
	 * Required and bound as an int, so missing or non-numeric text fails the parse. Nothing here
	 * checks it against the actual list size.
	 */
	@Element(name = "company_list_count")
	public int companyListCount;

	/**
	 * A missing company_list leaves this null rather than empty, so callers must handle null as
	 * well as an empty list.
	 */
	@ElementList(entry = "item", name = "company_list", type = DorviDexCompanyListItemDto.class, required = false, empty = true, data = true)
	public List<DorviDexCompanyListItemDto> list;
}
