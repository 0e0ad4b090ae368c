/*
 * Overall rating block of an internship entry; all four children are required, and
 * rating_all_round must parse as an integer while the raw values stay strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="rating_all", strict=false)
public class InternShipSearchResultListRatingAllDto {
	@Element(name = "high_rating_axis_name")
	public String highRatingAxisName;
	@Element(name = "high_rating_raw")
	public String highRatingRaw;
	@Element(name = "rating_all_round")
	public Integer ratingAllRound;
	@Element(name = "rating_all_raw")
	public String ratingAllRaw;
}
