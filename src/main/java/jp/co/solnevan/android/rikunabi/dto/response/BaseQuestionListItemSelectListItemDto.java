/*
 * Simple XML fills three string fields from one select_item element and ignores unknown children.
 * None is marked optional, so select_id, select_no and text must all be present.
 */
package jp.co.solnevan.android.rikunabi.dto.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 基本アンケートアイテムリストセレクトリストアイテム.
 */
@Root(name = "select_item" , strict = false)
public class BaseQuestionListItemSelectListItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 選択肢ID */
    @Element(name = "select_id")
    public String   selectId;

    /** 選択肢順 */
    @Element(name = "select_no")
    public String   selectNo;

    /** 選択肢 */
    @Element(name = "text")
    public String   text;

}
