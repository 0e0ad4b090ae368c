package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * リクナビ診断推奨記事情報 レスポンス
 */
public class RikunabiDiagnosisRecommendDto extends BaseResponseDto {

    /** rssのbody */
    @Element(name = "body", required = false)
    public RikunabiDiagnosisRecommendBodyDto body;

}
