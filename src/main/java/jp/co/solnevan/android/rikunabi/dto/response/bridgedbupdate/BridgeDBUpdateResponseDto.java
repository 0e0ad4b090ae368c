/*
 * Response type that adds no fields of its own; all of its mapping is inherited from
 * BaseResponseDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.bridgedbupdate;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

public class BridgeDBUpdateResponseDto extends BaseResponseDto {
}
