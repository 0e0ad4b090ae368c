/*
 * Response type whose optional "body" element is read into a CompanyMasterBodyDto, leaving body
 * null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.master;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CompanyMasterDto extends BaseResponseDto {

	@Element(name="body", required=false)
	public CompanyMasterBodyDto body;
}
