/*
 * Adds an optional body to BaseResponseDto; body stays null when the response has no body element.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mirozo;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class MiroZoInfoDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public MiroZoInfoBodyDto body;
}
