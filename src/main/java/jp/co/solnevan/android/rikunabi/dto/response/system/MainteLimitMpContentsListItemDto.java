/*
 * Maps one item of mp_contents_list; title, url and img are all required, so an incomplete item
 * fails parsing.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class MainteLimitMpContentsListItemDto implements Serializable{

	@Element(name="title")
	public String title;
	@Element(name="url")
	public String url;
	@Element(name="img")
	public String img;

}
