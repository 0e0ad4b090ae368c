package jp.co.solnevan.android.rikunabi.dto.response.messageblock;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * メッセージブロック機能のデータ更新後レスポンス
 *
 */
public class LoginJackMessageBlockUpdateDBResponseDto extends BaseResponseDto {

}
