/*
 * Holds the dated seminar entries of one search result company as inline item elements.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * When this class is nested, the enclosing field's element name seminar_info_list is what gets
 * matched; this root name matters only when the class is parsed as a document root.
 */
@Root(name = "seminar_list_info", strict = false)
public class SeminarSearchResultListSeminarInfoListDto {

    @ElementList(inline=true, required=false, entry="item", empty=true, name="item")
    public List<SeminarSearchResultListSeminarInfoListItemDto> seminarInfoList;
    
}
