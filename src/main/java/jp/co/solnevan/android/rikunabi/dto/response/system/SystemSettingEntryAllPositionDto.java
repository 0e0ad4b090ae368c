/*
 * Holds two optional position strings from hon_go_entryall_position as raw, unparsed text. Absent
 * children stay null, and unknown siblings are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="hon_go_entryall_position", strict=false)
public class SystemSettingEntryAllPositionDto implements Serializable{

	@Element(name="home_entryall_position", required=false)
	public String homeEntryallPosition;
	@Element(name="entry_complete_entryall_position", required=false)
	public String entryCompleteEntryallPosition;

}
