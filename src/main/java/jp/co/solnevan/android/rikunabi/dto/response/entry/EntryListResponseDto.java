/*
 * Entry list response: the shared base response fields plus a body that stays null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class EntryListResponseDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public EntryListBodyDto body;

}
