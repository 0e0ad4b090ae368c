/*
 * Holds the paging counts, an optional schedule string and the optional result list of an
 * internship search body.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class InternShipSearchResultListBodyDto {
	@Element(name = "results_available")
	public String resultsAvailable;
	@Element(name = "results_returned")
	public String resultsReturned;
	@Element(name = "results_start")
	public String resultsStart;
	/**
	 * Unlike the company body, this body may lack schedule, which then stays null.
	 */
	@Element(name = "schedule", required = false)
	public String schedule;
	@Element(name = "list", required = false)
	public InternShipSearchResultListBodyListDto list;
}
