package jp.co.solnevan.android.rikunabi.dto.response.home;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/** 登録企業数 */
public class HomePreSeisakuCompanyDto extends BaseResponseDto {
	/** 登録企業数 */
	@Element(name = "body", required = false)
	public HomePreSeisakuCompanyBodyDto body;
}
