/*
 * Maps one item of a schedule list reply and is Serializable, so it can be passed whole. Only ymd
 * and schedule_kbn are required; the other mapped elements stay null when missing. Several public
 * fields carry no annotation and are not filled from XML; they start at false or 0 and are set by
 * callers. hashCode combines six text fields in a fixed order, so two items with the same comment,
 * place, date, times and text hash alike whatever their other fields.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.list;

import java.io.Serializable;

import jp.co.solnevan.android.rikunabi.dto.response.schedule.detail.ReservedSeminarInfoSelectQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.detail.ReservedSeminarInfoTextQuestionDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ScheduleListListItemDto implements Serializable {

	@Element(name = "com_type", required = false)
	public String comType;

	@Element(name = "kokyaku_cd", required = false)
	public String kokyakuCd;

	@Element(name = "company_name", required = false)
	public String companyName;

	@Element(name = "title", required = false)
	public String title;

	@Element(name = "comment", required = false)
	public String comment;

	@Element(name = "sch_repeat_kbn", required = false)
	public String schRepeatKbn;

	@Element(name = "text", required = false)
	public String text;

	@Element(name = "prefecture_cd", required = false)
	public String prefectureCd;

	@Element(name = "prefecture", required = false)
	public String prefecture;

	/**
	 * The XML element place is read into a field named eventPlace.
	 */
	@Element(name = "place", required = false)
	public String eventPlace;

	@Element(name = "action_cd", required = false)
	public String actionCd;

	/**
	 * Required: an item without ymd makes the whole list parse throw.
	 */
	@Element(name = "ymd")
	public String ymd;

	@Element(name = "time_from", required = false)
	public String timeFrom;

	@Element(name = "time_to", required = false)
	public String timeTo;

	@Element(name = "form_cd", required = false)
	public String formCd;

	@Element(name = "form_name", required = false)
	public String formName;

	@Element(name = "map_cd", required = false)
	public String mapCd;

	@Element(name = "receive_limit", required = false)
	public String receiveLimit;

	@Element(name = "msg_status", required = false)
	public String msgStatus;

	/**
	 * A single optional element here, not a list as in the reserved-seminar detail body.
	 */
	@Element(name = "select_question" , required = false)
	public ReservedSeminarInfoSelectQuestionDto selectQuestion;

	@Element(name = "text_question" , required = false)
	public ReservedSeminarInfoTextQuestionDto textQuestion;

	@Element(name = "schedule_kbn")
	public String scheduleKbn;

	/**
	 * These fields have no mapping annotation, so their values come from code that uses this
	 * object, not from XML.
	 */
	public boolean isGoogleCalendar = false;
	public boolean isAllDay = false;
	public int countTasks;
	public int countIncompleteTask;
	public String description;

	/**
	 * Folds comment, eventPlace, ymd, timeFrom, timeTo and text, in that order, multiplying the
	 * running sum by 31 between each; a null adds 0 but the multiply still runs. With only ymd set
	 * to "a" (hash 97) the result is 97 times 31 cubed, 2889727; with every field null it is 0.
	 * Int overflow wraps silently. Fields such as title or kokyakuCd do not affect the value.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;

		if(comment != null) hashCode = hashCode + comment.hashCode();

		hashCode = hashCode * 31;

		if(eventPlace != null) hashCode = hashCode + eventPlace.hashCode();

		hashCode = hashCode * 31;

		if(ymd != null) hashCode = hashCode + ymd.hashCode();

		hashCode = hashCode * 31;

		if(timeFrom != null) hashCode = hashCode + timeFrom.hashCode();

		hashCode = hashCode * 31;

		if(timeTo != null) hashCode = hashCode + timeTo.hashCode();

		hashCode = hashCode * 31;

		if(text != null) hashCode = hashCode + text.hashCode();

		return hashCode;
	}

}
