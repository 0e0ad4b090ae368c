/*
 * Maps the "rating_all" element: an overall rating, a highest-rated axis, a count range and eight
 * numbered ratings, each rating kept both as raw text and as a rounded Integer. Every element is
 * optional and unknown children are ignored, so any field may be null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="rating_all", strict=false)
public class CompanyRatingAllDto {

	@Element(name="high_rating_axis_name", required=false)
	public String highRatingAxisName;
	
	@Element(name="high_rating_raw", required=false)
	public String highRatingRaw;
	
	/**
	 * Kept as text, so the value arrives exactly as sent with no number conversion here.
	 */
	@Element(name="rating_all_raw", required=false)
	public String ratingAllRaw;
	
	/**
	 * Integer rather than int, so a missing element reads as null, distinct from a rating of 0;
	 * non-integer text makes parsing fail.
	 */
	@Element(name="rating_all_round", required=false)
	public Integer ratingAllRound;
	
	/**
	 * The from/to pair gives a count range as two separate Integers, and either may be null on its
	 * own.
	 */
	@Element(name="rating_cnt_round_from", required=false)
	public Integer ratingCntRoundFrom;
	
	@Element(name="rating_cnt_round_to", required=false)
	public Integer ratingCntRoundTo;
	
	/**
	 * Elements "rating_1_raw" to "rating_8_raw" map in order onto the First to Eighth fields; for
	 * example "rating_3_raw" fills ratingThirdRaw.
	 */
	@Element(name="rating_1_raw", required=false)
	public String ratingFirstRaw;
	
	@Element(name="rating_2_raw", required=false)
	public String ratingSecondRaw;
	
	@Element(name="rating_3_raw", required=false)
	public String ratingThirdRaw;
	
	@Element(name="rating_4_raw", required=false)
	public String ratingFourthRaw;
	
	@Element(name="rating_5_raw", required=false)
	public String ratingFifthRaw;
	
	@Element(name="rating_6_raw", required=false)
	public String ratingSixthRaw;
	
	@Element(name="rating_7_raw", required=false)
	public String ratingSeventhRaw;
	
	@Element(name="rating_8_raw", required=false)
	public String ratingEighthRaw;
	
	@Element(name="rating_1_round", required=false)
	public Integer ratingFirstRound;
	
	@Element(name="rating_2_round", required=false)
	public Integer ratingSecondRound;
	
	@Element(name="rating_3_round", required=false)
	public Integer ratingThirdRound;
	
	@Element(name="rating_4_round", required=false)
	public Integer ratingFourthRound;
	
	@Element(name="rating_5_round", required=false)
	public Integer ratingFifthRound;
	
	@Element(name="rating_6_round", required=false)
	public Integer ratingSixthRound;
	
	@Element(name="rating_7_round", required=false)
	public Integer ratingSeventhRound;
	
	@Element(name="rating_8_round", required=false)
	public Integer ratingEighthRound;
}
