package jp.co.solnevan.android.rikunabi.dto.response.miniuniversalbdupdate;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * ミニユニバーサルDB更新結果のレスポンス
 *
 */
public class MiniUniversalDBUpdateResponseDto extends BaseResponseDto {
}
