package model;

import java.io.Serializable;

/**
 * チェックできる項目（表示名と選択状態）
 */
public class CheckableItem implements Serializable {

    /**
     * Both fields are saved with the item, so it can travel in a Bundle as a Serializable.
     */
    public String label;
    public boolean checked;

    public CheckableItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }
}
