/*
 * Holds one reason entry. The five annotated elements use the Simple XML default required=true, so
 * an item that lacks any of them makes parsing fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ReflectionReasonListBodyListItemDto {

    @Element(name = "reason_id")
    public String reasonId;

    @Element(name = "reason_value_icon")
    public String reasonValueIcon;

    @Element(name = "reason_value_short_icon")
    public String reasonValueShortIcon;

    @Element(name = "reason_value_ins")
    public String reasonValueIns;

    @Element(name = "reason_value_short_ins")
    public String reasonValueShortIns;

    /**
     * Has no annotation, so the XML parser never fills it.
     */
    public String ins_del_flg;

}
