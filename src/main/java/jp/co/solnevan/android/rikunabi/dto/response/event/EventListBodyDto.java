/*
 * Holds an event list together with its lcd_id and lcd_name header.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class EventListBodyDto {

	/**
	 * A required int, so missing or non-numeric text fails the parse.
	 */
	@Element(name = "lcd_id")
	public int lcdId;

	@Element(name = "lcd_name")
	public String lcdName;

	/**
	 * Null, not empty, when event_list is absent.
	 */
	@ElementList(entry = "item", name = "event_list", type = EventListBodyListItemDto.class, required = false, empty = true, data = true)
	public List<EventListBodyListItemDto> list;
}
