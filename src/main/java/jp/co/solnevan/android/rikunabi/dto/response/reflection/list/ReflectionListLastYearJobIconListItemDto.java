/*
 * Maps one item of last_year_job_icon_list to an optional job icon value; the parent ElementList's
 * entry and type settings select this class for each item.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * item Tag
 * 昨年の就活状況・プレカル用
 *
 */
public class ReflectionListLastYearJobIconListItemDto implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 業務アイコン　*/
	@Element(name="job_icon", required=false)
	public String jobIcon;
}
