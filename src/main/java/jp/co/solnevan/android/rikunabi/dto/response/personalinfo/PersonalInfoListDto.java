/*
 * Wraps the list element of the personal info body.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class PersonalInfoListDto {
    /**
     * Inline item children become entries; the field may be null when no item appears.
     */
    @ElementList(name = "item", entry = "item", inline = true, empty = true, required = false)
    public List<PersonalInfoListItemDto> list;
}
