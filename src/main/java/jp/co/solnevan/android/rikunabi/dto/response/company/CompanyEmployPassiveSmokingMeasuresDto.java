/*
 * Maps passive_smoking_measures to two optional strings, measures and text. Each is null when
 * absent. Callers reach it through CompanyEmployWorkPlaceDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "passive_smoking_measures", strict = false)
public class CompanyEmployPassiveSmokingMeasuresDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 受動喫煙対策 */
    @Element(name = "measures", required = false)
    public String measures;

    /** 受動喫煙対策テキスト */
    @Element(name = "text", required = false)
    public String text;
}
