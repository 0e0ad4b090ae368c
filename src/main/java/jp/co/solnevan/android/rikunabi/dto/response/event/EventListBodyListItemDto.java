/*
 * Describes one event row in an event list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class EventListBodyListItemDto {

	/**
	 * Has no XML annotation, so the parser leaves it at -1 until client code assigns it.
	 */
	public int isFirstPositionEvent = -1;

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
	 * Like the code, name, place and date, this flag and company_existing_flg are required. Only
	 * event_page_url and event_attended_flg may be missing.
	 */
	@Element(name = "event_today_flg")
	public String eventTodayFlg;

	@Element(name = "company_existing_flg")
	public String companyExistingFlg;

	@Element(name = "event_attended_flg", required = false)
	public String eventAttendedFlg;

	/**
	 * Not bound to XML, so it starts false after parsing.
	 */
	public boolean isFavorite = false;

}
