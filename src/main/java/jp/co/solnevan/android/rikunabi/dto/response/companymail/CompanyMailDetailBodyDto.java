/*
 * Holds the body of a company mail detail response: identifiers, sender company, title, plain
 * text, flags and reply settings as raw strings, plus attachments read from an attach_list element
 * of item entries. Simple fills it from a body element and skips unknown children. Every element
 * without required=false must be present or parsing fails, while the optional fields and the
 * attachment list stay null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class CompanyMailDetailBodyDto implements Serializable {

    private static final long serialVersionUID = 1L;
    @Element(name = "jisseki_id")
    public String jissekiId;
    @Element(name = "send_date")
    public String sendDate;
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;
    @Element(name = "company_name")
    public String companyName;
    @Element(name = "company_name_short")
    public String companyNameShort;
    @Element(name = "title")
    public String title;
    @Element(name = "honbun_plain")
    public String honbunPlain;
    /**
     * Kept as raw text; nothing here turns it into a boolean, so callers compare the string
     * themselves.
     */
    @Element(name = "attach_exist_flg")
    public String attachExistFlg;
    @Element(name = "ex_exist_flg")
    public String exExistFlg;
    @Element(name = "oes_exist_flg")
    public String oesExistFlg;
    @Element(name = "spi_exist_flg")
    public String spiExistFlg;

    @Element(name = "read_stat")
    public String readStat;

    @Element(name = "reply_kbn")
    public String replyKbn;

    /**
     * Optional, as are seminar_disp_pattern and msg_sign below: a response without it still parses
     * and leaves this null.
     */
    @Element(name = "reply_limit_ymd", required = false)
    public String replyLimitYmd;

    @Element(name = "reply_enable_flg")
    public String replyEnableFlg;

    @Element(name = "seminar_disp_pattern", required = false)
    public String seminarDispPattern;

    @Element(name = "msg_sign", required = false)
    public String msgSign;


    // Information of attaches
    @ElementList(entry = "item", type = CompanyMailDetailAttachListItemDto.class, inline = false,
            data = true, required = false, empty = true, name = "attach_list")
    public List<CompanyMailDetailAttachListItemDto> attachList;
}
