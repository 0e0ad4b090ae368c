/*
 * Maps one prefecture entry whose single mandatory prefecture element is kept as text; a missing
 * prefecture fails the parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarSearchResultListPrefectureListItemDto {
    
    @Element(name = "prefecture")
    public String prefecture;

}
