/*
 * Holds one feed inside the MiroZo body: its title, a link to the full feed list, and its
 * articles. Every element is optional, so missing ones stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mirozo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class MiroZoInfoFeedArticleDto implements Serializable{

	@Element(name="feed_title",required=false)
	public String feedTitle;
	@Element(name="feed_list_url",required=false)
	public String feedListUrl;
	/**
	 * Only children of the list wrapper that are named list are read as articles.
	 */
	@ElementList(name="list",entry="list", type = MiroZoInfoFeedArticleItemDto.class, required = false, empty = true, data = true)
	public List<MiroZoInfoFeedArticleItemDto> list;
}
