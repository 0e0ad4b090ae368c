package jp.co.solnevan.android.rikunabi.dto.json.home;

import o3.c_2;

/**
 * Panel advertisement with its creative, redirect link and nested data.
 */
public class PanelAdvertisementDto {

    /** クリエイティブ1 */
    @c_2("creative1")
    public String  creative1;

    /** リダイレクトURL */
    @c_2("redirect_url")
    public String  redirectUrl;

    /** データ */
    @c_2("data")
    public PanelAdvertisementDataDto data;

}
