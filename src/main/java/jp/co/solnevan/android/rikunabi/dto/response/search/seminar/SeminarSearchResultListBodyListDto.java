/*
 * Holds the seminar search result items, which appear as repeated item elements directly inside
 * the list element with no further wrapper.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class SeminarSearchResultListBodyListDto {
    
    // 空の場合でもエラーとしない
    @ElementList(inline=true, required=false, entry="item", empty=true, name="item")
    public List<SeminarSearchResultListBodyListItemDto> list;
    
}
