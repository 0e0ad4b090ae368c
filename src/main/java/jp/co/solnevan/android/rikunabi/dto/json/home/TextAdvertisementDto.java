/*
 * Gson binds redirect_url and parses the nested data object as TextAdvertisementDataDto. Missing
 * keys stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.json.home;

import com.google.gson.annotations.SerializedName;

public class TextAdvertisementDto {

    /** リダイレクトURL */
    @SerializedName("redirect_url")
    public String  redirectUrl;

    /** データ */
    @SerializedName("data")
    public TextAdvertisementDataDto data;

}
