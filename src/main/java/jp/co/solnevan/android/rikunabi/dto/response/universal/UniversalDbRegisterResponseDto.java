package jp.co.solnevan.android.rikunabi.dto.response.universal;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * ユニバーサルDB登録のレスポンスDtoです。
 */
public class UniversalDbRegisterResponseDto extends BaseResponseDto {

}
