package jp.co.solnevan.android.rikunabi.dto.response.companymail.delete;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * 企業メール削除のResponseDto.
 */
public class DeleteCompanyMailResponseDto extends BaseResponseDto {
}
