/*
 * Holds the optional question and text child elements shared by the select-question and
 * text-question DTOs, and is Serializable.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.detail;

import java.io.Serializable;

import org.simpleframework.xml.Element;

abstract class ReservedSeminarInfoBaseQuestionDto implements Serializable {

	@Element(name = "question", required = false)
	public String question;

	@Element(name = "text", required = false)
	public String text;

}
