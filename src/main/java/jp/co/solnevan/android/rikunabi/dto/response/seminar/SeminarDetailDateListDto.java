/*
 * Holds the dated sessions of a seminar detail as inline item elements.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarDetailDateListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the item children of the date_list element named in SeminarDetailBodyDto; with
     * none, the field stays null.
     */
    @ElementList(inline=true, required=false, entry="item", empty=true, name="item")
    public List<SeminarDetailDateListItemDto> list;

}
