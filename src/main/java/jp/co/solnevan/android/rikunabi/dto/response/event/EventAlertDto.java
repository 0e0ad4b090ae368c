/*
 * Wraps the alert body in the shared response envelope. A reply without a body leaves the field
 * null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class EventAlertDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public EventAlertBodyDto body;
}
