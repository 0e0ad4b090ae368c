/*
 * Extends BaseResponseDto with a campaign body that is optional, so body is null when the response
 * omits it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.campaign;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CampaignInfoDto extends BaseResponseDto {

	/** ボディ */
    @Element(name="body", required=false)
    public CampaignInfoBodyDto body;
}
