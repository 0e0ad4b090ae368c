/*
 * Maps career_consult_system into a required input_flg, an optional system_flg and text. Because
 * system_flg is an int with required=false, an absent element reads as 0, the same as an explicit
 * 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "career_consult_system")
public class CompanyEmployWorkEnvironmentCareerConsultSystemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * キャリアコンサルティング制度フラグ
     */
    @Element(required = false, name = "system_flg")
    public int systemFlg;

    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

}
