/*
 * Maps the body of a seminar search response: an optional list of result items plus three result
 * counts, each kept as raw text rather than parsed into numbers.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class SeminarSearchResultListBodyDto {

    /**
     * Optional, so a body without a list element leaves this null, while the three count elements
     * below are mandatory and fail the parse if missing.
     */
    @Element(name = "list", required = false)
    public SeminarSearchResultListBodyListDto list;

    @Element(name = "results_start")
    public String resultsStart;

    @Element(name = "results_returned")
    public String resultsReturned;

    @Element(name = "results_available")
    public String resultsAvailable;

}
