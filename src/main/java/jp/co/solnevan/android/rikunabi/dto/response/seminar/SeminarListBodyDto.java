/*
 * Maps the body of a seminar list response: result counts parsed as ints, a customer code, a
 * message flag, a wrapped list of seminar forms, and optional rSHIP fields that are left at 0 for
 * the ints and null for the URL when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class SeminarListBodyDto{
    
    /**
     * results_start and results_available are mandatory ints, so missing or non-numeric text fails
     * the parse; results_returned is optional and stays 0 when absent.
     */
    @Element(name = "results_start")
    public int resultsStart;
    
    @Element(name = "results_returned", required = false)
    public int resultsReturned;
    
    @Element(name = "results_available")
    public int resultsAvailable;
    
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;
    
    @Element(name = "msg_seminar_flg")
    public String msgSeminarFlg;

    /**
     * Not inline: the entries sit inside a list wrapper element as item children, each mapped to
     * SeminarListBodyListItemDto, and the field stays null without the wrapper.
     */
    @ElementList(name = "list", entry = "item", required = false, empty = true, data = true, type = SeminarListBodyListItemDto.class)
    public List<SeminarListBodyListItemDto> list;
    
    /** rSHIP区分 */
    @Element(name="rship_kbn", required=false)
    public int rShipKbn;

    /** rSHIP返信フラグ */
    @Element(name="rship_in_resp_flg", required=false)
    public int rShipInRespFlg;
    
    /** rSHIP URL */
    @Element(name="rship_url", required=false)
    public String rShipUrl;
    
}
