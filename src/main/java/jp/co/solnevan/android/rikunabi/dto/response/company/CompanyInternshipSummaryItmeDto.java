/*
 * Maps one internship summary item: a required text, an optional title and a required integer
 * disp_order. A missing or non-numeric disp_order makes the read fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyInternshipSummaryItmeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** テキスト */
    @Element(name = "text")
    public String text;

    /** 題 */
    @Element(name = "title", required = false)
    public String title;

    /** サマリー順番 */
    @Element(name = "disp_order")
    public int dispOrder;
}
