/*
 * Maps self_develop_support into a required input_flg, an optional support_flg and text. An absent
 * support_flg reads as 0, the same as an explicit 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "self_develop_support")
public class CompanyEmployWorkEnvironmentSelfDevelopSupportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 自己啓発支援フラグ
     */
    @Element(required = false, name = "support_flg")
    public int supportFlg;

    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

}
