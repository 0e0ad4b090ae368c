package jp.co.solnevan.android.rikunabi.dto.response.login;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * アクセストークン取得本体部
 */
@Root(name = "body", strict = false)
public class LoginAccessTokenBodyDto {
	/** アクセストークン */
	@Element(name = "access_token", required = true)
	public String accessToken;

	/** SSL用アクセストークン */
	@Element(name = "ssl_access_token", required = true)
	public String sslAccessToken;

	/** トークンシークレット */
	@Element(name = "token_secret", required = true)
	public String tokenSecret;

	/** 有効期限 */
	@Element(name = "expires", required = true)
	public String expires;

	/** ログイン区分 */
	@Element(name = "login_kbn", required = false)
	public String loginKbn;
}
