/*
 * Collects the summary element's inline item children as CompanyEmploySummaryListItemDto entries.
 * The list may stay null when summary has no items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "summary", strict = false)
public class CompanyEmploySummaryListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** サマリー */
    @ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyEmploySummaryListItemDto> summary;
}
