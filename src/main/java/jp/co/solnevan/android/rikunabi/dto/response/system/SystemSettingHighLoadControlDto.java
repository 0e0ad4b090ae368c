/*
 * Maps highload_control to five optional Integer flags and one optional String flag. The Integer
 * fields make Simple XML reject non-numeric text, whereas inflow_restriction_flg is kept as raw
 * text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="highload_control", strict=false)
public class SystemSettingHighLoadControlDto implements Serializable {

	@Element(name="highload_flg", required=false)
	public Integer highloadFlg;
	@Element(name="highload_event_flg", required=false)
	public Integer highloadEventFlg;
	@Element(name="highload_hbase_flg", required=false)
	public Integer highloadHbaseFlg;
	@Element(name="highload_personalized_flg", required=false)
	public Integer highloadPersonalizedFlg;
	@Element(name="highload_editreason_flg", required=false)
	public Integer highloadEditReasonFlg;
	/**
	 * Declared String, unlike the other flags, so any value is accepted without conversion.
	 */
	@Element(name="inflow_restriction_flg", required=false)
	public String inFlowRestrictionFlg;

}
