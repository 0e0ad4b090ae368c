/*
 * Maps the body element of a reserved-seminar detail reply into public fields that callers read
 * directly. Unknown elements are ignored because strict is false. Elements without required=false
 * (kokyaku_cd, company_name, action_cd, form_cd) must be present or Simple XML throws while
 * parsing. All other fields stay null when absent. The two question lists are inline, so repeated
 * select_question and text_question children sit directly under body with no wrapper element.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.detail;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class ReservedSeminarInfoResponseBodyDto {

	@Element(name = "title", required = false)
	public String title;

	@Element(name = "comment", required = false)
	public String comment;

	/**
	 * Required: if a body lacks kokyaku_cd, deserialization throws instead of leaving the field
	 * null.
	 */
	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

	@Element(name = "company_name")
	public String companyName;

	@Element(name = "text", required = false)
	public String text;

	@Element(name = "prefecture_cd", required = false)
	public String prefectureCd;

	@Element(name = "prefecture", required = false)
	public String prefecture;

	@Element(name = "action_cd")
	public String actionCd;

	@Element(name = "ymd", required = false)
	public String ymd;

	@Element(name = "time_from", required = false)
	public String timeFrom;

	@Element(name = "time_to", required = false)
	public String timeTo;

	@Element(name = "form_cd")
	public String formCd;

	@Element(name = "form_name", required = false)
	public String formName;

	@Element(name = "map_cd", required = false)
	public String mapCd;

	@Element(name = "receive_limit", required = false)
	public String receiveLimit;

	/**
	 * Each select_question child of body becomes one entry; with none present the field is not
	 * filled, so callers should handle null.
	 */
	@ElementList(inline = true, entry = "select_question", name = "select_question", required = false, empty = true)
	public List<ReservedSeminarInfoSelectQuestionDto> selectQuestion;

	@ElementList(inline = true, entry = "text_question", name = "text_question", required = false, empty = true)
	public List<ReservedSeminarInfoTextQuestionDto> textQuestion;

}
