/*
 * Response DTO that adds the home body to the fields inherited from BaseResponseDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * ホーム情報 取得API用DTO
 */
public class HomeInfoDto extends BaseResponseDto {
    /**
     * Optional, so a response without a body still parses and leaves this null.
     */
    @Element(name = "body", required = false)
    public HomeInfoBodyDto body;
}
