/*
 * Adds the optional normal body element to BaseResponseDto; body is null when the response has
 * none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 個人統合情報
 */
public class PersonalInfoNormalResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public PersonalInfoNormalBodyDto body;
}
