/*
 * Binds each text_question element to the inherited question and text fields.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.detail;

import org.simpleframework.xml.Root;

@Root(name = "text_question", strict = false)
public class ReservedSeminarInfoTextQuestionDto extends
		ReservedSeminarInfoBaseQuestionDto {
}
