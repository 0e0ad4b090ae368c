/*
 * Extends BaseResponseDto with an optional SsoBodyDto body that stays null when the response has
 * none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.sso;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class SsoResponseDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public SsoBodyDto body;

}
