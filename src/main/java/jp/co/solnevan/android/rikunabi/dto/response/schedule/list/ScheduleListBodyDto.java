/*
 * Maps a schedule list body: paging counts, an optional customer code and date range, and the item
 * list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class ScheduleListBodyDto {

	/**
	 * results_start and results_available are required, so missing ones make the parse fail.
	 */
	@Element(name = "results_start")
	public int resultsStart;

	/**
	 * Optional int: when results_returned is absent, the primitive keeps its default of 0.
	 */
	@Element(name = "results_returned", required = false)
	public int resultsReturned;

	@Element(name = "results_available")
	public int resultsAvailable;

	@Element(name = "kokyaku_cd", required = false)
	public String kokyakuCd;

	@Element(name = "schedule_from", required = false)
	public String scheduleFrom;

	@Element(name = "schedule_to", required = false)
	public String scheduleTo;

	@Element(name = "list", required = false)
	public ScheduleListListDto list;

}
