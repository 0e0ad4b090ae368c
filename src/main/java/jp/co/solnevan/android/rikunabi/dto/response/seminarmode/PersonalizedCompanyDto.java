/*
 * Maps the personalized_company element: title may be absent and then stays null, while a missing
 * hadoop_file_number makes Simple XML's read fail.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminarmode;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="personalized_company", strict=false)
public class PersonalizedCompanyDto implements Serializable{

	@Element(name="title", required=false)
	public String title;
	@Element(name="hadoop_file_number")
	public String hadoopFileNumber;

}
