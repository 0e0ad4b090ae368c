/*
 * Maps one entry form item to three required strings: form name, form URL and form code. An item
 * lacking any of them fails the parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyEntryListItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** form名 */
    @Element(name="form_name")
    public String formName;

    /** form Url */
    @Element(name="form_url")
    public String formUrl;

    /** form Cd */
    @Element(name="form_cd")
    public String formCd;

}
