package jp.co.solnevan.android.rikunabi.dto.response.reflection.cancelbooking;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * 仕分けセッションレスファサードAPIの予約・先象授業(再)予約取消インフルエンサーAPI(PreCancelBookingISResponseDto)のレスポンスDTOクラス
 *
 */
public class PreCancelBookingISResponseDto extends BaseResponseDto {

}
