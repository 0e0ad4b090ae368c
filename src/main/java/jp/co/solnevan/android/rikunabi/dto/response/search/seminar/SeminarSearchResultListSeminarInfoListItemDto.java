/*
 * Maps one seminar date in search results: date, holiday flag and status are mandatory text, and
 * an optional prefecture list gives where it is held.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarSearchResultListSeminarInfoListItemDto {

    @Element(name = "date")
    public String date;

    @Element(name = "holiday_flg")
    public String holidayFlg;
    
    @Element(name = "status")
    public String status;
    
    /**
     * A missing prefecture_list leaves this null.
     */
    @Element(name = "prefecture_list", required = false)
    public SeminarSearchResultListPrefectureListDto prefectureListDto;
    
}
