/*
 * Maps workplace to one optional nested passive_smoking_measures object, which is null when that
 * element is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "workplace", strict = false)
public class CompanyEmployWorkPlaceDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 受動喫煙対策の詳細 */
    @Element(name = "passive_smoking_measures", required = false)
    public CompanyEmployPassiveSmokingMeasuresDto passiveSmokingMeasures;
}
