/*
 * Maps a company search body: three paging counts and an optional list of results.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.company;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class CompanySearchResultListBodyDto {

	/**
	 * The counts are required and kept as strings, so callers must parse them, unlike the int
	 * counts in the schedule list body.
	 */
	@Element(name = "results_start")
	public String resultsStart;

	@Element(name = "results_returned")
	public String resultsReturned;

	@Element(name = "results_available")
	public String resultsAvailable;

	@Element(name = "list", required = false)
	public CompanySearchResultListBodyListDto list;

}
