/*
 * Maps a body element holding two required counts as strings; strict=false lets unknown child
 * elements pass.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 登録企業数 */
@Root(name = "body", strict = false)
public class HomePreSeisakuCompanyBodyDto {
	/** 登録企業数 */
	@Element(name = "company_num_all")
	public String companyNumAll;
	@Element(name = "company_num_is")
	public String companyNumIs;
}
