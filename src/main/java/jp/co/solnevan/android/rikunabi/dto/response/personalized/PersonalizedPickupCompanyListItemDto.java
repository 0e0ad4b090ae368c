/*
 * Binds one pickup item: kokyakuCd and the company name, a main bcd label and code with up to four
 * optional sub pairs, and one required and one optional prefecture name with code. It is not
 * Parcelable, so it is only read from XML.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ピックアップ企業一覧の要素のDTOクラス
 *
 */
@Root(name = "item", strict = false)
public class PersonalizedPickupCompanyListItemDto{

    /**
     * kokyaku_cd, company_name, bcd_main, bcd_main_cd, prefecture_1 and prefecture_cd_1 are
     * required, so parsing fails without them; the optional elements are left null when absent.
     */
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    @Element(name = "company_name")
    public String companyName;

    @Element(name = "company_name_supplement", required = false)
    public String companyNameSupplement;

    @Element(name = "bcd_main")
    public String bcdMain;

    @Element(name = "bcd_sub_1", required = false)
    public String bcdSub1;

    @Element(name = "bcd_sub_2", required = false)
    public String bcdSub2;

    @Element(name = "bcd_sub_3", required = false)
    public String bcdSub3;

    @Element(name = "bcd_sub_4", required = false)
    public String bcdSub4;

    @Element(name = "bcd_main_cd")
    public String bcdMainCd;

    @Element(name = "bcd_sub_cd_1", required = false)
    public String bcdSubCd1;

    @Element(name = "bcd_sub_cd_2", required = false)
    public String bcdSubCd2;

    @Element(name = "bcd_sub_cd_3", required = false)
    public String bcdSubCd3;

    @Element(name = "bcd_sub_cd_4", required = false)
    public String bcdSubCd4;

    @Element(name = "prefecture_1")
    public String prefecture1;

    @Element(name = "prefecture_2", required = false)
    public String prefecture2;

    @Element(name = "prefecture_cd_1")
    public String prefectureCd1;

    @Element(name = "prefecture_cd_2", required = false)
    public String prefectureCd2;
}
