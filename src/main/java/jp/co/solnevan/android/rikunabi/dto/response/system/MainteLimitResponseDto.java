/*
 * Unlike the other body fields in these response types, this body is required, so a response
 * lacking it fails to parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class MainteLimitResponseDto extends BaseResponseDto {

	@Element(name="body")
	public MainteLimitBodyDto body;

}
