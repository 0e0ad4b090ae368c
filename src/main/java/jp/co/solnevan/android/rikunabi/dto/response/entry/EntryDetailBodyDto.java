/*
 * Holds the body element of an entry detail response, read by Simple XML; strict=false skips
 * unmapped child elements, while the four code and name elements and overlap_flg are required, so
 * a body missing any of them fails to parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class EntryDetailBodyDto implements Serializable {

	@Element(name="kokyaku_cd")
	public String kokyakuCd;
	
	@Element(name="km_form_info_hst_id")
	public String kmFormInfoHstId;

	@Element(name="form_cd")
	public String formCd;
	
	@Element(name="form_name")
	public String formName;

	@Element(name="explanation", required=false)
	public String explanation;

	@Element(name="receive_limit", required=false)
	public String receiveLimit;

	@Element(name="reply_limit", required=false)
	public String replyLimit;
	
	@Element(name="overlap_flg")
	public String overlapFlg;
	
	/**
	 * Optional nested list of question items; stays null when the body has no list element.
	 */
	@Element(name="list", required=false)
	public EntryDetailListDto list;
	
}
