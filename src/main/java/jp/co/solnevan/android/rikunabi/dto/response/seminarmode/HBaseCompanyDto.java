/*
 * Holds the hbase_company element's three optional text children; strict=false lets Simple XML
 * skip any other child, and a missing child leaves its field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminarmode;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="hbase_company", strict=false)
public class HBaseCompanyDto implements Serializable{

	@Element(name="title", required=false)
	public String title;
	@Element(name="recommend_list_identifier", required=false)
	public String recommendListIdentifier;
	@Element(name="recommend_company_conditions", required=false)
	public String recommendCompanyConditions;

}
