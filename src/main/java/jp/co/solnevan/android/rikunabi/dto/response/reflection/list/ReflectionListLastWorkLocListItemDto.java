/*
 * Maps one item of last_work_loc_list to its optional work_loc text, which stays null when absent;
 * unknown child elements are ignored because strict is false.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * item Tag
 * 昨年の就活状況・プレカル用　採用地域
 *
 */
@Root(name="item", strict=false)
public class ReflectionListLastWorkLocListItemDto implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 勤務地　*/
	@Element(name="work_loc", required=false)
	public String workLoc;

}
