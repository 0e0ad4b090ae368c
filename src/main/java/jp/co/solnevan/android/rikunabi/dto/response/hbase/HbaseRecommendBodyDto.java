/*
 * Maps the body element of an XML recommendation response onto public string fields with Simple
 * XML; strict=false skips unknown children, and the company items hang off a separate list object.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hbase;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class HbaseRecommendBodyDto {
    /**
     * The only required element here, so a body without data_source fails to deserialize, while
     * absent optional elements just leave their fields null.
     */
    @Element(name = "data_source")
    public String dataSource;
    @Element(name = "list_update_time", required = false)
    public String listUpdateTime;
    @Element(name = "company_list_count", required = false)
    public String companyListCount;
    @Element(name = "company_list", required = false)
    public HbaseRecommendCompanyListDto companyList;
}
