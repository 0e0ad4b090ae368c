package jp.co.solnevan.android.rikunabi.dto.response.oes.register;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * オーエス流し込み登録.
 */
public class OesRegisterResponseDto extends BaseResponseDto {
}
