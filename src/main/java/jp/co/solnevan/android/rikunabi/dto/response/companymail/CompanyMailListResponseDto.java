/*
 * Adds a company mail list body to the shared response fields; the body is null when the response
 * omits it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CompanyMailListResponseDto extends BaseResponseDto {

    /** for Simple. */
    @Element(name = "body", required = false)
    public CompanyMailListBodyDto body;

}
