/*
 * Reads the body of the web seminar view-history registration response: three optional strings,
 * each null when its element is missing, with unknown elements skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict = false)
public class WebSeminarHistoryBodyDto {

	/** URL */
	@Element(name="url", required = false)
	public String url;

	/** サイト区分 */
	@Element(name="site_kbn", required = false)
	public String siteKbn;

	/** hadoopファイルへの連番 */
	@Element(name="hadoop_file_number", required = false)
	public String hadoopFileNumber;
}
