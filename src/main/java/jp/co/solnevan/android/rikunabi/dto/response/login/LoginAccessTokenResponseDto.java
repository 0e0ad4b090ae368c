package jp.co.solnevan.android.rikunabi.dto.response.login;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * アクセストークン取得 DTO
 *
 */
public class LoginAccessTokenResponseDto extends BaseResponseDto {

	/* 本体部の定義 */
	@Element(name="body", required=false)
	public LoginAccessTokenBodyDto body;

}
