package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * list Tag
 *
 */
@Root(name="list", strict=false)
public class ReflectionListBodyListDto implements Serializable {

	/** アイテム配列　*/
	@ElementList(name="item", inline=true, required=false, entry="item")
	public List<ReflectionListBodyListItemDto> list;

}
