/*
 * Carries the single optional two_weeks_update child of hon_search as raw text, null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="hon_search", strict=false)
public class SystemSettingHonSearchDto implements Serializable{

	@Element(name="two_weeks_update", required=false)
	public String twoWeeksUpdate;

}
