/*
 * Maps the body element of a seminar-cancel reply to one optional action_uu_kbn value, ignoring
 * unknown children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.cancel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class CancelSeminarBookingResponseDto {

	@Element(name = "action_uu_kbn", required = false)
	public String actionUuKbn;

}
