package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 閲覧企業履歴レスポンスDto
 */
public class HistoryCompanyResponseDto extends BaseResponseDto {

    /** 履歴リスト */
    @Element(name = "body", required = false)
    public HistoryCompanyBodyDto body;

}
