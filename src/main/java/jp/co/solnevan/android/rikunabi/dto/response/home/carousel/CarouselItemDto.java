package jp.co.solnevan.android.rikunabi.dto.response.home.carousel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 推薦企業
 */
@Root(name = "item", strict = false)
public class CarouselItemDto {
    /** 企業ID */
    @Element(name = "id", required = false)
    public String id;

    /** SHA */
    @Element(name = "sha", required = false)
    public String sha;

    /** url */
    @Element(name = "url", required = false)
    public String url;

    /** ロゴ画像 */
    @Element(name = "logo", required = false)
    public String logo;
}
