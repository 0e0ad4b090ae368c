/*
 * Simple XML gathers each select_item child into list as a BaseQuestionListItemSelectListItemDto,
 * and required=false lets the list be absent. The class is Serializable, like its items.
 */
package jp.co.solnevan.android.rikunabi.dto.response;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 基本アンケートアイテムリストセレクトリスト.
 */
@Root(name = "select_item" , strict = false)
public class BaseQuestionListItemSelectListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 回答の選択肢リスト */
    @ElementList(name = "select_item", required = false, inline = true, entry = "select_item", empty = true)
    public List<BaseQuestionListItemSelectListItemDto> list;
}
