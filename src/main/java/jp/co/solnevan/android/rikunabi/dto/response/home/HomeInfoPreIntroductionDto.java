package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - 早期オープン紹介
 */
@Root(name = "pre_introduction", strict = false)
public class HomeInfoPreIntroductionDto implements Serializable {

    /**
     * All elements are optional; a missing one leaves its field null, and unknown elements are
     * ignored.
     */
    @Element(name = "image", required = false)
    public String image;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "url", required = false)
    public String url;
}
