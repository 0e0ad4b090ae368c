package jp.co.solnevan.android.rikunabi.dto.json.home;

import o3.c_2;

/**
 * Customer code, title and link for a text advertisement.
 */
public class TextAdvertisementDataDto {

    /** 顧客コード */
    @c_2("kokyaku_cd")
    public String  kokyakuCd;

    /** タイトル */
    @c_2("title")
    public String  title;

    /** URL */
    @c_2("url")
    public String  url;

}
