/*
 * Holds the question items of a seminar detail, read as item children of the list element named in
 * SeminarDetailBodyDto, and left null when there are none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarDetailListDto implements Serializable {

    @ElementList(inline=true, required=false, entry="item", empty=true, name="item")
    public List<SeminarDetailListItemDto> list;

}
