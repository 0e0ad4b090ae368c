/*
 * Wrapper for the list element; each of its item children becomes one company entry.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class FullYearEntryCompanyListDto {

    /**
     * Inline, so items sit directly under list. The field may stay null when no item appears.
     */
    @ElementList(name = "item", entry = "item", inline = true, empty = true, required = false)
    public List<FullYearEntryCompanyListItemDto> listItem;
}
