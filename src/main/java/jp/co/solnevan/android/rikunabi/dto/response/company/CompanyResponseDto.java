/*
 * Response type whose "body" element, if present, is read into a CompanyBodyDto; otherwise body
 * stays null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CompanyResponseDto extends BaseResponseDto {
	
	
	@Element(name="body", required=false)
	public CompanyBodyDto body;
}
