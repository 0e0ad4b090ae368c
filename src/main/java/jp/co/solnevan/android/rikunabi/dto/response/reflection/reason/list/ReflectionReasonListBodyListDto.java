/*
 * Wraps the list element and gathers its repeated item children into one Java list of reason
 * entries.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class ReflectionReasonListBodyListDto {

    /**
     * With inline=true the item elements sit directly under list with no extra wrapper, and
     * required=false leaves the field null when none appear.
     */
    @ElementList(name = "item", entry = "item",empty = true,inline = true,required = false)
    public List<ReflectionReasonListBodyListItemDto> list;

}
