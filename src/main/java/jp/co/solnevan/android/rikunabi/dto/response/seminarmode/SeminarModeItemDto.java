/*
 * Groups three button strings with the hbase and personalized company blocks. Every child is
 * required, so Simple XML rejects an item that lacks any of the five.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminarmode;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class SeminarModeItemDto implements Serializable{

	@Element(name="button_ent")
	public String buttonEntry;
	@Element(name="button_kininaru")
	public String buttonKininaru;
	@Element(name="button_seminar")
	public String buttonSeminar;
	@Element(name="hbase_company")
	public HBaseCompanyDto hBaseCompanyDto;
	@Element(name="personalized_company")
	public PersonalizedCompanyDto personalizedCompanyDto;

}
