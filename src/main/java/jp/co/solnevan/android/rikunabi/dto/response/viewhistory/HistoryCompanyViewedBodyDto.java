/*
 * Reads the body of the company-viewed check response: a single optional view_history_flg string
 * that stays null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.viewhistory;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class HistoryCompanyViewedBodyDto {
    @Element(name = "view_history_flg", required = false)
    public String viewHistoryFlg;
}
