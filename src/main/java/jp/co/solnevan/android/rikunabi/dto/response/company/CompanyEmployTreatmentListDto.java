/*
 * Collects the treatment element's inline item children as CompanyEmployTreatmentListItemDto
 * entries. The list may remain null when treatment has no items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "treatment", strict = false)
public class CompanyEmployTreatmentListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 待遇 */
    @ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyEmployTreatmentListItemDto> treatment;
}
