/*
 * Reads key_enc and regist_time from a body element; both are required, so a missing one fails the
 * parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.sso;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class SsoBodyDto {

	@Element(name="key_enc")
	public String keyEnc;
	@Element(name="regist_time")
	public String registTime;

}
