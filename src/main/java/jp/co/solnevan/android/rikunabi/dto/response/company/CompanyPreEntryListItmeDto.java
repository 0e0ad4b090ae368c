/*
 * One "item" of "pre_entry_list" pairing a "form_url" with a "form_name"; both are required, so a
 * missing one makes parsing fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyPreEntryListItmeDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Element(name="form_url")
	public String formUrl;
	
	@Element(name="form_name")
	public String formName;
}
