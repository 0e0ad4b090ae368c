/*
 * Maps the seminar reservation response: the BaseResponseDto fields plus an optional body that
 * stays null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/** セミナー予約レスポンス */
public class SeminarRegisterResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public SeminarRegisterDto body;

}
