/*
 * One "item" of "pre_seminar_list" holding a "form_url" and a "form_name"; both are required, so
 * parsing fails if either is absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class CompanyPreSeminarListItmeDto implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Element(name="form_url")
	public String formUrl;
	
	@Element(name="form_name")
	public String formName;
}
