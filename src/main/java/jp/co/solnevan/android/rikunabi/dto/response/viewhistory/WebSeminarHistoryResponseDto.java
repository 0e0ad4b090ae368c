package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * Web説明会閲覧履歴登録レスポンスDto
 */
public class WebSeminarHistoryResponseDto extends BaseResponseDto {

	/** ボディ */
	@Element(name="body", required = false)
	public WebSeminarHistoryBodyDto body;
}
