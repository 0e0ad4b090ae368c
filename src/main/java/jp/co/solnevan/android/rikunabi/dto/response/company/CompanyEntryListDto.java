/*
 * Collects the entry_list element's inline item children as CompanyEntryListItemDto entries. The
 * list may stay null when entry_list has no items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "entry_list", strict = false)
public class CompanyEntryListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** エントリーリストへ渡すアイテム */
    @ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyEntryListItemDto> entryList;
}
