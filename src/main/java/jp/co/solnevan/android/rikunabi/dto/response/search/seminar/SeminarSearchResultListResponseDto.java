/*
 * Maps the top-level seminar search response, adding a body to the fields of BaseResponseDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class SeminarSearchResultListResponseDto extends BaseResponseDto {

    /**
     * Optional, so an absent body leaves this null and readers must check it before using the
     * counts or the list.
     */
    @Element(name = "body", required = false)
    public SeminarSearchResultListBodyDto body;

}
