package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断推奨記事情報の Body
 */
@Root(name = "body", strict = false)
public class RikunabiDiagnosisRecommendBodyDto implements Serializable {

    // リクナビ診断推奨記事リスト
    @ElementList(entry = "article_list", type = RikunabiDiagnosisRecommendItemDto.class, inline = false,
            data = true, required = false, empty = true, name = "article_list")
    public List<RikunabiDiagnosisRecommendItemDto> articleList;

}
