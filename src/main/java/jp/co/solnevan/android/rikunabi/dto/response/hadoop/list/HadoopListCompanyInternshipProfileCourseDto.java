/*
 * Describes a single course element inside an internship profile.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "course", strict = false)
public class HadoopListCompanyInternshipProfileCourseDto {

	@Element(name = "span_name", required = false)
	public String spanName;

	@Element(name = "course_name", required = false)
	public String courseName;

	/**
	 * entry_limit_md is the only required element here. A course element without it fails the
	 * parse of the whole response, while the other fields stay null when missing.
	 */
	@Element(name = "entry_limit_md")
	public String entryLimitMd;

	@Element(name = "pay_flg", required = false)
	public String payFlg;

	@Element(name = "schedule_flg", required = false)
	public String scheduleFlg;

	@Element(name = "expense_flg", required = false)
	public String expenseFlg;

	@Element(name = "science_flg", required = false)
	public String scienceFlg;

}
