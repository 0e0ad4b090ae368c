/*
 * Maps one item of favorite_reason_summary_last_list to a rank and an SP icon name; both elements
 * are optional, so either can stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * item Tag
 *
 */

@Root(name="item", strict=false)
public class ReflectionListFavoriteReasonSummaryLastListItemDto implements Serializable {
	/**
	 * Fixes the version id of the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/** ランク　*/
	@Element(name="rank", required=false)
	public String rank;
	/** SPアイコン名　*/
	@Element(name="sp_icon_name", required=false)
	public String spIconName;

}
