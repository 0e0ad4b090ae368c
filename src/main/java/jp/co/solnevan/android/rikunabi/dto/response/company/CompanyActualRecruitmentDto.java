/*
 * Maps actual_recruitment to two optional strings, the name answer and its free-word variant.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "actual_recruitment", strict = false)
public class CompanyActualRecruitmentDto implements Serializable {
    /**
     * A fixed serialization id keeps serialized instances readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /** 大学出身者回答 */
    @Element(name = "university_name", required = false)
    public String universityName;

    /** 大学出身者回答（フリーワード） */
    @Element(name = "university_name_freeword", required = false)
    public String universityNameFreeword;
}
