/*
 * Adds the required q_exist_flg element to the shared question item; since strict is false, child
 * elements that nothing maps are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class EntryDetailListItemDto extends BaseQuestionListItemDto {

	private static final long serialVersionUID = 1L;

	@Element(name="q_exist_flg")
	public String qExistFlg;

}
