/*
 * Holds one banner within a column section: display and transition kinds as Integer, plus image,
 * text, link and webview title strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - バナー（コラム周り）情報
 */
@Root(name = "item", strict = false)
public class HomeInfoColumnBannerContentItemDto implements Serializable {
    /**
     * Integer, so null when absent; code switching on it must check null before unboxing.
     */
    @Element(name = "disp_kbn", required = false)
    public Integer dispKbn;

    @Element(name = "img", required = false)
    public String img;

    @Element(name = "text", required = false)
    public String text;

    /**
     * Integer here, while the special mypage DTO reads transition_kbn as a String.
     */
    @Element(name = "transition_kbn", required = false)
    public Integer transitionKbn;

    @Element(name = "url", required = false)
    public String url;

    @Element(name = "webview_title", required = false)
    public String webviewTitle;
}
