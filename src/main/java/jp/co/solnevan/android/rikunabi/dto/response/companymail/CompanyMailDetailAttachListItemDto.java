/*
 * Maps one attachment item of a company mail detail onto public String fields; Simple skips
 * unknown child elements, but each of the five annotated ones must be present or parsing fails.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyMailDetailAttachListItemDto implements Serializable {

    private static final long serialVersionUID = 1L;
    @Element(name = "form_cd")
    public String formCd;
    @Element(name = "url")
    public String url;
    @Element(name = "control_form_cd")
    public String controlFormCd;
    @Element(name = "control_kokyaku_cd")
    public String controlKokyakuCd;
    @Element(name = "form_name")
    public String formName;
}
