/*
 * Declares no fields of its own, so only BaseResponseDto's mapping applies.
 */
package jp.co.solnevan.android.rikunabi.dto.response.survey;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

public class SurveyQuestionResponseDto extends BaseResponseDto {

}
