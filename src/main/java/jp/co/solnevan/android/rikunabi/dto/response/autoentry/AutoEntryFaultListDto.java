/*
 * Maps one item element of an auto-entry fault list response onto a customer code, a company name
 * and two integer flags.
 */
package jp.co.solnevan.android.rikunabi.dto.response.autoentry;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is non-strict, so unmapped child elements are skipped. None of the four fields sets
 * required=false, so an item missing any of them fails to parse.
 */
@Root(name = "item", strict = false)
public class AutoEntryFaultListDto implements Serializable {

    /** 顧客コード */
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    /** 会社名 */
    @Element(name = "company_name")
    public String companyName;

    /** iWeb会員フラグ */
    @Element(name = "iweb_flg")
    public int iWebFlg;

    /** Rikunabi本エントリー存在フラグ */
    @Element(name = "open_entry_exist_flg")
    public int openEntryExitsFlg;
}
