package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 *
 */
public class ReflectionListResponseDto extends BaseResponseDto {

	/** body Tag */
	@Element(name="body", required=false)
	public ReflectionListBodyDto body;


}
