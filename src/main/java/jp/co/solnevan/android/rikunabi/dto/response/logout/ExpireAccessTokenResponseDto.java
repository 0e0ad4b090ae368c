/*
 * Adds no fields; the parsed result is whatever BaseResponseDto inherits.
 */
package jp.co.solnevan.android.rikunabi.dto.response.logout;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

public class ExpireAccessTokenResponseDto extends BaseResponseDto {
}
