/*
 * Maps one item of sisaku_contents_list with required text, button_label and url; any missing
 * child fails the parse of the whole response.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class MainteLimitSisakuContentsListItemDto implements Serializable{

	@Element(name="text")
	public String text;
	@Element(name="button_label")
	public String buttonLabel;
	@Element(name="url")
	public String url;

}
