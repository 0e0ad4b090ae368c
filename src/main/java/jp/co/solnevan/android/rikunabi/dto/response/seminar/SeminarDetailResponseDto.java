/*
 * Maps the seminar detail response: the shared BaseResponseDto fields plus an optional body that
 * stays null when the body element is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * セミナー詳細レスポンス
 */
public class SeminarDetailResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public SeminarDetailBodyDto body;

}
