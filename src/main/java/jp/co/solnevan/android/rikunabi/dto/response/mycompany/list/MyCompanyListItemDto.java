/*
 * One row of the company list, which Simple XML fills from an item element. Elements without
 * required false must be present or the parse fails; the rest stay null when missing.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class MyCompanyListItemDto {

    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    @Element(name = "company_name")
    public String companyName;

    /**
     * Both the short and kana names are optional here, so either may be null.
     */
    @Element(name = "company_name_short", required = false)
    public String companyNameShort;

    @Element(name = "company_name_kana", required = false)
    public String companyNameKana;

    /**
     * A primitive int, so the element must be present and numeric; there is no null state.
     */
    @Element(name = "midoku_number")
    public int midokuNumber;

    @Element(name = "reflection_flg")
    public String reflectionFlg;

    @Element(name = "rship_midoku_flg")
    public String rshipMidokuFlg;

    /**
     * Even the main bcd pair is optional here, so all ten bcd fields may be null.
     */
    @Element(name = "bcd_main", required = false)
    public String bcdMain;

    @Element(name = "bcd_main_cd", required = false)
    public String bcdMainCd;

    @Element(name = "bcd_sub_1", required = false)
    public String bcdSub1;

    @Element(name = "bcd_sub_cd_1", required = false)
    public String bcdSubCd1;

    @Element(name = "bcd_sub_2", required = false)
    public String bcdSub2;

    @Element(name = "bcd_sub_cd_2", required = false)
    public String bcdSubCd2;

    @Element(name = "bcd_sub_3", required = false)
    public String bcdSub3;

    @Element(name = "bcd_sub_cd_3", required = false)
    public String bcdSubCd3;

    @Element(name = "bcd_sub_4", required = false)
    public String bcdSub4;

    @Element(name = "bcd_sub_cd_4", required = false)
    public String bcdSubCd4;

    /**
     * The four nav strings and other_seminar are required, so a response missing any of them fails
     * to parse.
     */
    @Element(name = "entry_nav")
    public String entryNav;

    @Element(name = "ex_yoyaku_nav")
    public String exYoyakuNav;

    @Element(name = "pre_entry_nav")
    public String preEntryNav;

    @Element(name = "pre_ex_yoyaku_nav")
    public String preExYoyakuNav;

    @Element(name = "other_seminar")
    public String otherSeminar;

    @Element(name = "first_all_entry_date")
    public String firstAllEntryDate;
}
