/*
 * Holds a ranked company list result and its header fields, with the rows parsed through
 * HadoopListBodyListDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class HadoopListBodyDto {

	/**
	 * Every header element here is required, riyo_kbn included. Only company_list may be absent,
	 * which leaves companyList null.
	 */
	@Element(name = "segment")
	public String segment;

	@Element(name = "code")
	public String code;

	@Element(name = "results_returned")
	public String resultsReturned;

	@Element(name = "segment_text")
	public String segmentText;

	@Element(name = "code_text")
	public String codeText;

	@Element(name = "period")
	public String period;

	/**
	 * Its item elements sit directly inside company_list, as HadoopListBodyListDto reads them
	 * inline.
	 */
	@Element(name = "company_list", required = false)
	public HadoopListBodyListDto companyList;

	@Element(name = "riyo_kbn")
	public String riyo_kbn;

}
