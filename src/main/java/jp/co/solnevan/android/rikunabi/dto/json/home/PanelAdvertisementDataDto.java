package jp.co.solnevan.android.rikunabi.dto.json.home;

import o3.c_2;

/**
 * Customer code and link for a panel advertisement.
 */
public class PanelAdvertisementDataDto {

    /** 顧客コード */
    @c_2("kokyaku_cd")
    public String  kokyakuCd;

    /** URL */
    @c_2("url")
    public String  url;

}
