/*
 * Holds the internship profile of one company row. Every field is optional and is left null when
 * its element is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "internship_profile", strict = false)
public class HadoopListCompanyInternshipProfileDto {

	/**
	 * other_course_count is read as a string, not a number, so its text is not checked for digits.
	 */
	@Element(name = "other_course_count", required = false)
	public String internshipOtherCourseCount;

	@Element(name = "catch", required = false)
	public String internshipCatch;

	@Element(name = "text", required = false)
	public String internshipText;

	@Element(name = "img_s", required = false)
	public String internshipImgS;

	@Element(name = "img_m", required = false)
	public String internshipImgM;

	@Element(name = "img_l", required = false)
	public String internshipImgL;

	/**
	 * Maps one course element, or null when there is none. A course lacking entry_limit_md makes
	 * the whole parse fail.
	 */
	@Element(name = "course", required = false)
	public HadoopListCompanyInternshipProfileCourseDto internshipCourse;

}
