/*
 * Wraps the booth entry body in the shared response envelope. The body is optional, so a reply
 * without one leaves it null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class BoothEntryResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public BoothEntryDto body;

}
