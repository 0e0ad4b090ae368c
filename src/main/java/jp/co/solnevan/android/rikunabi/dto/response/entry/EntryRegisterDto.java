/*
 * Body of a single entry registration response; first_entry_flag must be present, while a missing
 * action_uu_kbn leaves that field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class EntryRegisterDto {

	@Element(name="first_entry_flag")
	public String firstEntryFlag;

	@Element(name="action_uu_kbn", required=false)
	public String actionUuKbn;

}
