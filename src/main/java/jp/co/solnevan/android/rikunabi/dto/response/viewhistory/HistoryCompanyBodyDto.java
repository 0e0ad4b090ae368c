/*
 * Reads the body of the viewed-companies history response: a returned count and the list of
 * history items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class HistoryCompanyBodyDto {

    /**
     * An absent results_returned leaves this at 0, not null, because the field is a primitive int.
     */
    @Element(name = "results_returned", required = false)
    public int resultsReturned;

    /** リスト */
    @ElementList(name = "list", entry = "item", required = false, type = HistoryCompanyBodyListItemDto.class, empty = true, data = true)
    public List<HistoryCompanyBodyListItemDto> list;

}
