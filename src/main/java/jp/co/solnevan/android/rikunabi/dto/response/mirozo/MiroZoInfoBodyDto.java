/*
 * Maps the body element of the MiroZo info XML response onto public fields through Simple XML: one
 * main entry plus a list of feed articles. strict=false skips unknown tags, and required=false
 * leaves the field of a missing element null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mirozo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict = false)
public class MiroZoInfoBodyDto implements Serializable{

	@Element(name="main_img",required=false)
	public String mainImg;
	@Element(name="main_title",required=false)
	public String mainTitle;
	@Element(name="main_text",required=false)
	public String mainText;
	@Element(name="main_url",required=false)
	public String mainUrl;
	@Element(name="main_new_arrival",required=false)
	public String mainNewArrival;
	@Element(name="main_feed_name",required=false)
	public String mainFeedName;
	/**
	 * Expects a feed_article_list wrapper whose children are also named feed_article_list; each
	 * child is read as a MiroZoInfoFeedArticleDto.
	 */
	@ElementList(name="feed_article_list",entry="feed_article_list", type = MiroZoInfoFeedArticleDto.class, required = false, empty = true, data = true)
	public List<MiroZoInfoFeedArticleDto> feedArticleList;

}
