/*
 * Maps one reference item: an optional title, a required text and a required disp_order held as a
 * primitive int. A missing or non-numeric disp_order fails the parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyEmployReferenceListItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** reference タイトル */
    @Element(name="title", required = false)
    public String title;

    /** reference テキスト */
    @Element(name="text")
    public String text;

    /** reference 順番 */
    @Element(name="disp_order")
    public int dispOrder;
}
