package model;

import java.io.Serializable;

/**
 * 検索条件の選択肢のグループ（番号と表示名）
 */
public class ConditionItemGroup implements Serializable {

    public int id;
    public String name;
    /** 説明ページ（インフォアイコン）がある。 */
    public boolean info;

    /**
     * info starts false, so no info icon is shown until the field is set.
     */
    public ConditionItemGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean hasInfo() {
        return info;
    }
}
