package jp.co.solnevan.android.rikunabi.dto.response.mycompany.detail;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * マイカンパニー詳細 DTO(response)
 *
 */
public class MyCompanyDetailResponseDto extends BaseResponseDto {

	/** 本体部の定義 */
	@Element(name = "body", required = false)
	public MyCompanyDetailBodyDto body;

}
