/*
 * Wraps a company search reply: the base response plus an optional body, which is null when
 * absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.company;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CompanySearchResultListResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public CompanySearchResultListBodyDto body;

}
