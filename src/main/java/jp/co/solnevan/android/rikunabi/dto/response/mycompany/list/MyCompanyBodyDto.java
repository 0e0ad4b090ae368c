/*
 * Body of the company list response: paging counts, an optional list wrapper and three optional
 * string settings. Unknown elements are skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class MyCompanyBodyDto {

    @Element(name = "results_start")
    public int resultsStart;

    @Element(name = "results_available")
    public int resultsAvailable;

    /**
     * Unlike the other two counts, this one is optional and stays 0 when absent.
     */
    @Element(name = "results_returned", required = false)
    public int resultsReturned;

    @Element(name = "list", required = false)
    public MyCompanyListDto list;

    @Element(name = "narrow", required = false)
    public String narrow;

    @Element(name = "sort", required = false)
    public String sort;

    @Element(name = "blockall_msgblocklj_disp_flg", required = false)
    public String blockAllMsgBlockLjDispFlg;
}
