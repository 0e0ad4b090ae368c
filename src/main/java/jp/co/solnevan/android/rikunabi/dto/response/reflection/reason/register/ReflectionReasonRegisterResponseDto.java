/*
 * Register response that adds no fields to the shared base response.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.register;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

public class ReflectionReasonRegisterResponseDto extends BaseResponseDto {

}
