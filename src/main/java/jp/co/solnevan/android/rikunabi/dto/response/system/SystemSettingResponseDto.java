/*
 * Extends BaseResponseDto with an optional SystemSettingBodyDto body, null when the response omits
 * body.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class SystemSettingResponseDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public SystemSettingBodyDto body;

}
