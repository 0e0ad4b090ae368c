/*
 * Declares no fields of its own; parsing fills only what the base response maps.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.register;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

public class ScheduleEditDeleteResponseDto extends BaseResponseDto {
}
