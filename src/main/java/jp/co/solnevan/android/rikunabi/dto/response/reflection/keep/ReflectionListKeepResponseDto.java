package jp.co.solnevan.android.rikunabi.dto.response.reflection.keep;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * 振り返りカレンダーセッションレスファサードのキープインフルエンサーAPI用レスポンスDTOクラス
 *
 */
public class ReflectionListKeepResponseDto extends BaseResponseDto {

}
