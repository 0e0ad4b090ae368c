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
public class ReflectionListReasonListItemDto implements Serializable {
	/** アイコン名(PC)　*/
	@Element(name="pc_icon_name")
	public String pcIconName;

	/** アイコン名(SP)　*/
	@Element(name="sp_icon_name")
	public String spIconName;

	/** 理由名(PC)　*/
	@Element(name="pc_regist_name")
	public String pcRegistName;

	/** 理由名(SP)　*/
	@Element(name="sp_regist_name")
	public String spRegistName;

	/** コード値　*/
	@Element(name="reason_id")
	public String reasonId;

}
