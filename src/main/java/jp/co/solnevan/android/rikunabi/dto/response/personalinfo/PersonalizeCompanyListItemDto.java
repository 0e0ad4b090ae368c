/*
 * Adds two required integer elements to the inherited company item fields, so XML lacking either
 * one fails to deserialize.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import org.simpleframework.xml.Element;

/**
 * パーソナライズ企業リストの要素のDTO
 * 
 */
public class PersonalizeCompanyListItemDto extends PersonalInfoCompanyListItemDto {

    @Element(name = "entry_nav")
    public Integer entryNav;
    @Element(name = "open_keisai_ent_flg")
    public Integer openKeisaiEntFlg;
}
