package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * リクナビ診断　問題　レスポンスデータ
 */
public class RikunabiDiagnosisQuestionDto extends BaseResponseDto {

    /** rssのbody */
    @Element(name = "body", required = false)
    public RikunabiDiagnosisQuestionBodyDto body;

}
