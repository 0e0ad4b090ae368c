package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * body Tag
 *
 */
@Root(name="body", strict=false)
public class ReflectionListBodyDto {
	/** 結果総数　*/
	@Element(name="results_available")
	public int resultsAvailable;
	/** 結果開始　*/
	@Element(name="results_start")
	public int resultsStart;
	/** 結果取得数　*/
	@Element(name="results_returned")
	public int resultsReturned;
	/** 企業コード　*/
	@Element(name="kokyaku_cd", required=false)
	public String kokyakuCd;
	/** 企業一覧　*/
	@Element(name="list", required=false)
	public ReflectionListBodyListDto list;
}
