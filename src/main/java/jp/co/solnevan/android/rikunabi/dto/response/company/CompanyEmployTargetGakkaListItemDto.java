/*
 * Wraps one item's required employ_target_gakka string. An item without that element fails to
 * parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyEmployTargetGakkaListItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 採用対象学科 */
    @Element(name = "employ_target_gakka")
    public String employTargetGakka;
}
