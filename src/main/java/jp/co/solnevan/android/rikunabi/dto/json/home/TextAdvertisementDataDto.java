/*
 * Gson binds the JSON keys kokyaku_cd, title and url onto string fields. Keys missing from the
 * JSON leave their fields null.
 */
package jp.co.solnevan.android.rikunabi.dto.json.home;

import com.google.gson.annotations.SerializedName;

public class TextAdvertisementDataDto {

    /** 顧客コード */
    @SerializedName("kokyaku_cd")
    public String  kokyakuCd;

    /** タイトル */
    @SerializedName("title")
    public String  title;

    /** URL */
    @SerializedName("url")
    public String  url;

}
