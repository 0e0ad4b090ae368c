/*
 * Pairs BaseResponseDto's fields with an optional EntryListBodyDto body, which is null when the
 * response omits it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class EntryListDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public EntryListBodyDto body;

}
