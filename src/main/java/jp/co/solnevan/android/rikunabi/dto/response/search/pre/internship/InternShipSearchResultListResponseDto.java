/*
 * Response wrapper for an internship search; a missing body leaves the field null, next to the
 * base response fields.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class InternShipSearchResultListResponseDto extends BaseResponseDto {
	@Element(name = "body", required = false)
	public InternShipSearchResultListBodyDto body;
}
