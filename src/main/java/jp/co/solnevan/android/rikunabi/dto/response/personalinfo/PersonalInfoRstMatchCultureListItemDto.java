/*
 * Binds one culture-match item element to two optional strings, code and comment, each left null
 * when its element is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * カルチャーマッチ結果リストの要素のDTO
 *
 */
@Root(name ="item", strict =false)
public class PersonalInfoRstMatchCultureListItemDto {

    @Element(name = "code", required = false)
    public String code;

    @Element(name = "comment", required = false)
    public String comment;
}
