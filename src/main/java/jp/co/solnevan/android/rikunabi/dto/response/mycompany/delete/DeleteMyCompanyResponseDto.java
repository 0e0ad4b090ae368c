package jp.co.solnevan.android.rikunabi.dto.response.mycompany.delete;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * マイカンパニー削除 DTO
 */
public class DeleteMyCompanyResponseDto extends BaseResponseDto {
}
