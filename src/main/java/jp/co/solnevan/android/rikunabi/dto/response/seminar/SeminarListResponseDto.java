/*
 * Maps the seminar list response, adding an optional body to the fields of BaseResponseDto; the
 * body is null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class SeminarListResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public SeminarListBodyDto body;

}
