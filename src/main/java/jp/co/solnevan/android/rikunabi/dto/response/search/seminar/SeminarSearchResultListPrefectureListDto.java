/*
 * Wraps the prefectures listed for one seminar date as repeated inline item elements.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "prefecture_list", strict = false)
public class SeminarSearchResultListPrefectureListDto {

    /**
     * Each entry is a SeminarSearchResultListPrefectureListItemDto; when there are no items the
     * field stays null.
     */
    @ElementList(inline=true, required=false, entry="item", empty=true, name="item")
    public List<SeminarSearchResultListPrefectureListItemDto> seminarInfoList;

}
