/*
 * Maps itn_rating to four optional members: a link display flag, a link URL, an overall flag and a
 * nested overall rating object.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The non-strict root skips unmapped children. Both flags are Integer, so an absent element reads
 * as null rather than 0, and a missing rating_all leaves companyRatingAllDto null.
 */
@Root(name = "itn_rating", strict = false)
public class CompanyItnRatingDto {

	/** インターンシップ評価リンク表示可否 */
	@Element(name = "itn_rating_votes_link_disp_flg", required = false)
	public Integer intRatingVotesLinkDispFlg;

	/** インターンシップ評価リンクURL */
	@Element(name = "rating_votes_url", required = false)
	public String ratingVotesUrl;

    /** インターンシップ評価 フラグ */
	@Element(name = "rating_all_flg", required = false)
    public Integer ratingAllFlg;

    /** インターンシップ評価 全体評価 */
	@Element(name = "rating_all", required = false)
    public CompanyRatingAllDto companyRatingAllDto;

}
