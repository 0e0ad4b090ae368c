package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * リクナビ診断　集計　レスポンスデータ
 */
public class RikunabiDiagnosisCalculateDto extends BaseResponseDto {

    /** rssのbody */
    @Element(name = "body", required = false)
    public RikunabiDiagnosisCalculateBodyDto body;

}
