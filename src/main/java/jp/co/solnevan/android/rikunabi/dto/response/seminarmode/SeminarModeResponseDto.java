/*
 * Adds an optional body element to BaseResponseDto's fields; a response with no body leaves it
 * null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminarmode;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class SeminarModeResponseDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public SeminarModeBodyDto body;

}
