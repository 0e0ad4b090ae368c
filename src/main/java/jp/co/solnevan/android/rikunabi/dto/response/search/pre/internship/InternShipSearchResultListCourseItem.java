/*
 * One course of an internship entry; every child is required, so a missing one fails parsing of
 * the whole response.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class InternShipSearchResultListCourseItem {
	@Element(name = "course_name")
	public String courseName;
	@Element(name = "span")
	public String span;
	@Element(name = "pay_flg")
	public String payFlg;
	@Element(name = "expense_flg")
	public String expenseFlg;
	@Element(name = "science_flg")
	public String scienceFlg;
	/**
	 * Primitive int, so its text must be a number and it has no null state, unlike the other flags
	 * kept as strings.
	 */
	@Element(name = "feedback_flg")
	public int feedbackFlg;
	@Element(name = "entry_limit_md")
	public String entryLimitMd;
	@Element(name = "schedule_flg")
	public String scheduleFlg;
}
