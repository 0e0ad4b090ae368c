/*
 * Simple XML fills this from the response body: paging counts, two state ints and an optional list
 * wrapper. Because strict is false, unknown child elements are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class FullYearEntryBodyDto {

    @Element(name = "results_start")
    public int resultsStart;

    @Element(name = "results_available")
    public int resultsAvailable;

    @Element(name = "results_returned", required = false)
    public int resultsReturned;

    @Element(name = "hon_entry_state")
    public int honEntryState;

    @Element(name = "hon_seminar_state")
    public int honSeminarState;

    /**
     * Null when the body has no list element.
     */
    @Element(name = "list", required = false)
    public FullYearEntryCompanyListDto list;

}
