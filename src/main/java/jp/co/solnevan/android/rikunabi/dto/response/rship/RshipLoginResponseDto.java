/*
 * Login response: the shared base response fields plus an optional body holding the location URL.
 */
package jp.co.solnevan.android.rikunabi.dto.response.rship;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class RshipLoginResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public RshipLoginBodyDto body;

	
}
