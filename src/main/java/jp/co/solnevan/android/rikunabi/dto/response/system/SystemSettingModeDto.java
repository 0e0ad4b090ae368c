/*
 * Maps mode_control into four optional String flags. None is converted, so the code that reads
 * them must interpret the values, and absent flags stay null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="mode_control", strict=false)
public class SystemSettingModeDto implements Serializable{

	@Element(name="mainte_limit_flg", required=false)
	public String mainteLimitFlg;
	@Element(name="itn_rsv_mode_flg", required=false)
	public String itnRsvModeFlag;
	@Element(name="hon_bridge_mode_flg", required=false)
	public String honBridgeModeFlg;
	@Element(name="pre_production_flg", required=false)
	public String preProductionFlg;

}
