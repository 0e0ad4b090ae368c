package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断推奨記事
 */
@Root(name = "article_list", strict = false)
public class RikunabiDiagnosisRecommendItemDto implements Serializable {

    /** 記事タイトル */
    @Element(name = "title", required = false)
    public String title;

    /** 記事URL */
    @Element(name = "url", required = false)
    public String url;

    /** カテゴリ */
    @Element(name = "category", required = false)
    public String category;

    /** 日付 */
    @Element(name = "date", required = false)
    public String date;
}
