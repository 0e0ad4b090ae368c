/*
 * Extends the shared response DTO with an optional recommendation body, which stays null when the
 * element is missing.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class PersonalizedResponseDto extends BaseResponseDto {
    @Element(name = "body", required = false)
    public PersonalizedBodyDto body;
}
