/*
 * Gson binds the JSON keys kokyaku_cd and url onto these string fields. A missing key leaves its
 * field null.
 */
package jp.co.solnevan.android.rikunabi.dto.json.home;

import com.google.gson.annotations.SerializedName;

public class PanelAdvertisementDataDto {

    /** 顧客コード */
    @SerializedName("kokyaku_cd")
    public String  kokyakuCd;

    /** URL */
    @SerializedName("url")
    public String  url;

}
