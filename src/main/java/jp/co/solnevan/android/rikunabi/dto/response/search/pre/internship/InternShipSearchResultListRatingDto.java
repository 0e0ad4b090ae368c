/*
 * Rating block of an internship entry with a required integer flag plus an optional rating_all
 * detail, which is null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="itn_rating", strict=false)
public class InternShipSearchResultListRatingDto {
	@Element(name = "rating_all_flg")
	public Integer ratingAllFlg;
	@Element(name = "rating_all", required = false)
	public InternShipSearchResultListRatingAllDto ratingAll;
}
