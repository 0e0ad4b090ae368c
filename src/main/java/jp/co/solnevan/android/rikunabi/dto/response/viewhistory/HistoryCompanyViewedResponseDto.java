package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 企業履歴登録済レスポンスDto
 */
public class HistoryCompanyViewedResponseDto extends BaseResponseDto {

    /** ボディ */
    @Element(name = "body", required = false)
    public HistoryCompanyViewedBodyDto body;

}
