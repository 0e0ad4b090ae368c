package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - トップ告知情報 - URL/テキストリンク情報
 */
@Root(name = "item", strict = false)
public class HomeInfoAlertInfoTopTextLinkDto implements Serializable {
    // リンクされるurl
    @Element(name = "url", required = false)
    public String url;

    // 表示テキスト
    @Element(name = "text", required = false)
    public String text;
}
