/*
 * Adds the optional body element to BaseResponseDto; body stays null when the response lacks it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.oes.info;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * オーエス情報（エントリーURL）.
 */
public class OesInfoResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public OesInfoBodyDto body;

}
