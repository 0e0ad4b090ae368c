/*
 * Optional display fields of an MP content condition; any element missing from the XML leaves its
 * field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スケジュールのMP情報取得用。
 */
@Root(name = "mp_contents_condition", strict = false)
public class ScheduleMpContentsConditionDto {

	@Element(name="title", required=false)
	public String title;

	@Element(name="period", required=false)
	public String period;

	@Element(name="url", required=false)
	public String url;

	@Element(name="img", required=false)
	public String img;

	@Element(name="entry_boundary", required=false)
	public String entryBoundary;

	@Element(name="favorite_boundary", required=false)
	public String favoriteBoundary;

	/**
	 * Public no-argument constructor that Simple XML can use to create the object before filling
	 * the fields.
	 */
	public ScheduleMpContentsConditionDto() {

	}
}
