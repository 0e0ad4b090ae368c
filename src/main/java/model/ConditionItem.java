package model;

import java.io.Serializable;

/**
 * 検索条件の選択肢1件（グループ番号・表示名・選択状態・コード）
 */
public class ConditionItem implements Serializable {

    public int groupId;
    public String name;
    public boolean checked;
    public String code;
    /** 選択を外せるか（「指定なし」はfalse） */
    public boolean deselectable = true;
    /** 一覧に表示するか */
    public boolean enabled = true;
    /** 選択でき、選択内容の表示に含めるか */
    public boolean selectable = true;

    public ConditionItem(int groupId, String name, boolean checked, String code) {
        this.groupId = groupId;
        this.name = name;
        this.checked = checked;
        this.code = code;
    }

    /**
     * code is null.
     */
    public ConditionItem(int groupId, String name, boolean checked) {
        this(groupId, name, checked, null);
    }

    /**
     * Group 0 and unchecked.
     */
    public ConditionItem(String name, String code) {
        this(0, name, false, code);
    }

    public ConditionItem(String name, boolean checked) {
        this(0, name, checked, null);
    }
}
