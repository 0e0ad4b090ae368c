/*
 * Collects system settings from a body element. Every child is optional and stays null when
 * absent, so each must be null-checked. Flags arrive as Integer or String as declared, and nested
 * blocks map to their own DTOs.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class SystemSettingBodyDto implements Serializable{

	/**
	 * The Integer type means non-numeric text here fails the parse despite required=false.
	 */
	@Element(name="is_evaluation_disp_flg", required=false)
	public Integer isEvaluationDispFlg;
	@Element(name="entry_cancel_start",required=false)
	public String entryCancelStart;
	/**
	 * Inside the vacation_period wrapper, each item child becomes one
	 * SystemSettingVacationPeriodDto; a missing wrapper leaves the list null rather than empty.
	 */
	@ElementList(data=true, name="vacation_period", required=false, entry="item", type=SystemSettingVacationPeriodDto.class)
	public List<SystemSettingVacationPeriodDto> systemSettingVacationPeriodDto;
	@Element(name="mode_control", required=false)
	public SystemSettingModeDto modeControl;
	@Element(name="message_block_ctrl_flg", required=false)
	public String messageBlockCtrlFlg;
	@Element(name="message_block_start_date", required=false)
	public String messageBlockStartDate;
	@Element(name="message_block_release_date", required=false)
	public String messageBlockReleaseDate;
	@Element(name="highload_control", required=false)
	public SystemSettingHighLoadControlDto highLoadControl;
	@Element(name="hon_go_entryall_position", required=false)
	public SystemSettingEntryAllPositionDto honGoEntryallPosition;
	@Element(name="hon_search", required=false)
	public SystemSettingHonSearchDto honSearch;

}
