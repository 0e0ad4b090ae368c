/*
 * Collects internship_summary's inline item children as CompanyInternshipSummaryItmeDto entries.
 * The list may stay null when there are no summary items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "internship_summary", strict = false)
public class CompanyInternshipSummaryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** インターンシップサマリーリスト */
    @ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
	public List<CompanyInternshipSummaryItmeDto> item;
}
