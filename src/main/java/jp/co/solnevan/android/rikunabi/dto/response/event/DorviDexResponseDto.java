/*
 * Wraps the event company list body in the shared response envelope. An absent body leaves the
 * field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class DorviDexResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public DorviDexBodyDto body;

}
