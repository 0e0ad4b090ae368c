/*
 * Simple XML reads one item element into string fields, and strict=false skips unknown children.
 * Every element but question and select_list is required, so a missing q_id, disp_order, parts,
 * min_length, max_length or necessary_flg fails the read. The class is Serializable, and so is its
 * nested selectList type.
 */
package jp.co.solnevan.android.rikunabi.dto.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 基本アンケートアイテムリスト.
 */
@Root(name = "item" , strict = false)
public class BaseQuestionListItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** アンケート質問ID */
    @Element(name = "q_id")
    public String   qId;

    /** Disp Order */
    @Element(name = "disp_order")
    public String   dispOrder;

    /** 質問内容 */
    @Element(name = "question", required = false)
    public String   question;

    /** 質問パーツ */
    @Element(name = "parts")
    public String   parts;

    /** 回答の選択肢リスト */
    @Element(name = "select_list", required = false)
    public BaseQuestionListItemSelectListDto selectList;

    /** 回答の最小文字数 */
    @Element(name = "min_length")
    public String   minLength;

    /** 回答の最大文字数 */
    @Element(name = "max_length")
    public String   maxLength;

    /** 必須フラグ */
    @Element(name = "necessary_flg")
    public String   necessaryFlg;
}
