/*
 * Extends the shared response DTO with an optional body element; body stays null when the XML has
 * none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class PersonalInfoResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public PersonalInfoBodyDto body;
}
