package jp.co.solnevan.android.rikunabi.dto.response.hbase;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * Hbase登録APIレスポンス用ＤＴＯ
 */
public class HbaseWriteResponseDto extends BaseResponseDto {
}
