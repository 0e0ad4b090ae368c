/*
 * Maps the body of a booth entry reply with Simple XML. Because the root is not strict, child
 * elements it does not name are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class BoothEntryDto {

	/**
	 * company_name and company_industry are required, so a body lacking either fails to parse. The
	 * other three fields stay null when absent.
	 */
	@Element(name = "company_name")
	public String companyName;

	@Element(name = "company_industry")
	public String companyIndustry;

	@Element(name = "booth_name", required = false)
	public String boothName;

	@Element(name = "action_uu_kbn", required = false)
	public String actionUuKbn;

	@Element(name = "first_entry_flag", required = false)
	public String firstEntryFlag;
}
