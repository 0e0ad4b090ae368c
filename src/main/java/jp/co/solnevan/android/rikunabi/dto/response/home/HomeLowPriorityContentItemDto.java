package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - 優先度の低いコンテンツ
 */
@Root(name = "item", strict = false)
public class HomeLowPriorityContentItemDto implements Serializable {

    /**
     * All elements are optional; a missing one leaves its field null, and unknown elements are
     * ignored.
     */
    @Element(name = "text", required = false)
    public String text;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "url", required = false)
    public String url;
}
