/*
 * Holds the list element, whose item children map to company rows.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class MyCompanyListDto {

    /**
     * Inline items. The field may be null when no item appears, so check it before iterating.
     */
    @ElementList(name = "item", entry = "item", inline = true, empty = true, required = false)
    public List<MyCompanyListItemDto> listItem;
}
