/*
 * Receives the body of a company mail list response: paging counts, the mail list, filter values
 * and unread counters.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 企業メール一覧のResponseにあるBodyのDto.
 */
@Root(name = "body", strict = false)
public class CompanyMailListBodyDto {

    @Element(name = "kokyaku_cd")
    public String kokyakuCd;
    @Element(name = "results_start")
    public int resultsStart;
    /**
     * Optional int: when results_returned is absent the field keeps Java's default 0, so 0 cannot
     * tell an empty page from a missing value.
     */
    @Element(name = "results_returned", required = false)
    public int resultsReturned;
    @Element(name = "results_available")
    public int resultsAvailable;
    /**
     * Null, not an empty wrapper, when the list element is missing.
     */
    @Element(name = "list", required = false)
    public CompanyMailListListDto list;

    @Element(name = "narrow")
    public String narrow;
    @Element(name = "last_login_date_kbn")
    public String lastLoginDateKbn;
    @Element(name = "dm_msg_company_count")
    public int dmMsgCompanyCount;
    @Element(name = "action_uu_kbn", required = false)
    public String actionUuKbn;
    @Element(name = "midoku_number")
    public int midokuNumber;
    @Element(name = "freeword", required = false)
    public String freeword;
    @Element(name = "unread_scout_count", required = false)
    public int unreadScoutCount;
}
