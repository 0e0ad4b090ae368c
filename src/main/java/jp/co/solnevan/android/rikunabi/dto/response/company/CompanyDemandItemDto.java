/*
 * Maps one demand item: nine required strings for texts, large images, catches and a title, plus
 * an optional demand_name.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * If any of the nine required elements is missing, the whole read fails; only demandName may be
 * null. The non-strict root skips unmapped children.
 */
@Root(name = "item", strict = false)
public class CompanyDemandItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**  テキスト1 */
    @Element(name = "demand_text1")
    public String demandText1;

    /**  テキスト2 */
    @Element(name = "demand_text2")
    public String demandText2;

    /**  テキスト3 */
    @Element(name = "demand_text3")
    public String demandText3;

    /**  画像1 */
    @Element(name = "demand_img_b_1")
    public String demandImgB1;

    /**  画像2 */
    @Element(name = "demand_img_b_2")
    public String demandImgB2;

    /**  画像3 */
    @Element(name = "demand_img_b_3")
    public String demandImgB3;

    /**  キャッチ1 */
    @Element(name = "demand_catch1")
    public String demandCatch1;

    /**  タイトル3 */
    @Element(name = "demand_title3")
    public String demandTitle3;

    /**  キャッチ3 */
    @Element(name = "demand_catch3")
    public String demandCatch3;

    /**  人物像タイトル */
    @Element(name = "demand_name", required = false)
    public String demandName;

}
