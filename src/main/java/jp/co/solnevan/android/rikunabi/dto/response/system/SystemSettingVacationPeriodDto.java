/*
 * Maps one vacation_period item with optional title, start and end strings; the bounds stay plain
 * text, and no date parsing happens here.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class SystemSettingVacationPeriodDto implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	@Element(name="period_title", required=false)
	public String periodTitle;
	@Element(name="period_start", required=false)
	public String periodStart;
	@Element(name="period_end", required=false)
	public String periodEnd;

}
