/*
 * Gson binds creative1 and redirect_url as strings and parses the nested data object as
 * PanelAdvertisementDataDto. Absent keys leave fields null.
 */
package jp.co.solnevan.android.rikunabi.dto.json.home;

import com.google.gson.annotations.SerializedName;

public class PanelAdvertisementDto {

    /** クリエイティブ1 */
    @SerializedName("creative1")
    public String  creative1;

    /** リダイレクトURL */
    @SerializedName("redirect_url")
    public String  redirectUrl;

    /** データ */
    @SerializedName("data")
    public PanelAdvertisementDataDto data;

}
