package jp.co.solnevan.android.rikunabi.dto.json.home;

import o3.c_2;

/**
 * Text advertisement holding a redirect link and its nested data.
 */
public class TextAdvertisementDto {

    /** リダイレクトURL */
    @c_2("redirect_url")
    public String  redirectUrl;

    /** データ */
    @c_2("data")
    public TextAdvertisementDataDto data;

}
