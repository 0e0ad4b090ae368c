/*
 * Holds previousKokyakuCd and kokyakuCd, both starting as empty strings rather than null.
 */
package jp.co.solnevan.android.rikunabi.dto.json;

public class NotCompletedEntryDto {
    public String previousKokyakuCd = "";

    public String kokyakuCd = "";
}
