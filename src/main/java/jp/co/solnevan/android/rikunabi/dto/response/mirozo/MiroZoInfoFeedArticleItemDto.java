/*
 * Holds one article of a feed (image, title, text, link, a new-arrival value and feed name) as raw
 * strings. Each element is optional, and unknown tags are skipped because strict is false.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mirozo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class MiroZoInfoFeedArticleItemDto implements Serializable{
	@Element(name="img",required=false)
	public String img;
	@Element(name="title",required=false)
	public String title;
	@Element(name="text",required=false)
	public String text;
	@Element(name="url",required=false)
	public String url;
	@Element(name="new_arrival",required=false)
	public String newArrival;
	@Element(name="feed_name",required=false)
	public String feedName;

}
