/*
 * One internship entry in a search result, extending the shared base item with names, appeal,
 * profile, course list, rating and flag fields. Nested blocks map to their own classes. No root
 * name is set, since the entry is read under the item name given by the enclosing list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class InternShipSearchResultListBodyListItemDto extends BaseSearchResultListItemDto {
	@Element(name = "company_name_kana")
	public String companyNameKana;
	@Element(name = "appeal_catch_1", required = false)
	public String appealCatch1;
	@Element(name = "appeal_img_b_1", required = false)
	public String appealImgB1;
	@Element(name = "pr_carry_ymd", required = false)
	public String prCarryYmd;
	@Element(name = "recent_limit_md", required = false)
	public String recentLimitMd;
	@Element(name = "internship_profile", required = false)
	public InternShipSearchResultListProfileDto internshipProfile;
	/**
	 * Required: an entry lacking internship_course makes parsing of the response fail.
	 */
	@Element(name = "internship_course")
	public InternShipSearchResultListCourseListDto internshipCourse;
	@Element(name = "itn_rating", required = false)
	public InternShipSearchResultListRatingDto itnRating;
	@Element(name = "company_name_short")
	public String companyNameShort;
	@Element(name = "mypage_flg")
	public String mypageFlg;
	@Element(name = "video_id", required = false)
	public String videoId;
	/**
	 * These three flags parse as integers; a missing or non-numeric value fails parsing.
	 */
	@Element(name = "itn_rating_disp_flg")
	public Integer itnRatingDispFlg;
	@Element(name = "is_flg")
	public Integer isFlg;
	@Element(name = "oneday_flg")
	public Integer oneDayFlg;
}
