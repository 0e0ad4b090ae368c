/*
 * Binds each select_question element to the inherited question and text fields, ignoring other
 * children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.detail;

import org.simpleframework.xml.Root;

@Root(name = "select_question", strict = false)
public class ReservedSeminarInfoSelectQuestionDto extends
		ReservedSeminarInfoBaseQuestionDto {
}
