/*
 * Holds the paging counts and the optional result list of a company search body; the three counts
 * stay raw strings and must all be present, or parsing fails.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.company;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class PreCompanySearchResultListBodyDto {
	@Element(name = "results_available")
	public String resultsAvailable;
	@Element(name = "results_returned")
	public String resultsReturned;
	@Element(name = "results_start")
	public String resultsStart;
	@Element(name = "list", required = false)
	public PreCompanySearchResultListBodyListDto list;
}
