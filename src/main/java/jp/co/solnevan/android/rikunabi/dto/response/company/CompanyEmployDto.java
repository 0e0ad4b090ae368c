/*
 * Groups the employ section into five optional sub-objects: reference, treatment and summary list
 * wrappers, work environment and workplace. Each is null when its element is absent. Each list
 * wrapper holds inline items, so callers reach them through two levels, for example
 * employ.summary.summary, checking each level for null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment.CompanyEmployWorkEnvironmentDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "employ", strict = false)
public class CompanyEmployDto implements Serializable {
    private static final long serialVersionUID = 1L;

	/** references */
    @Element(name = "reference", required = false)
	public CompanyEmployReferenceListDto reference;

    /** 待遇&制度 */
    @Element(name = "treatment", required = false)
    public CompanyEmployTreatmentListDto treatment;

    /** サマリ */
    @Element(name = "summary", required = false)
    public CompanyEmploySummaryListDto summary;

    /** 働く環境 */
    @Element(name = "work_environment", required = false)
    public CompanyEmployWorkEnvironmentDto workEnvironment;

    /** 職場環境 */
    @Element(name = "workplace", required = false)
    public CompanyEmployWorkPlaceDto workplace;
}
