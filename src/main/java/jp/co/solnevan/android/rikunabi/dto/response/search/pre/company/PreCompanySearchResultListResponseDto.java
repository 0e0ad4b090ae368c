/*
 * Response wrapper for a company search; when body is missing the field stays null, alongside
 * whatever the base response carries.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.company;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class PreCompanySearchResultListResponseDto extends BaseResponseDto {
	@Element(name = "body", required = false)
	public PreCompanySearchResultListBodyDto body;
}
