package model;

import java.util.ArrayList;

/**
 * 検索条件の子リストの行に付けるタグ（グループ位置・行位置・そのグループの項目・グループごとの全選択状態）
 */
public class ItemViewHolder {

    public final int groupPosition;
    public final int childPosition;
    public final ArrayList<ConditionItem> children;
    /**
     * Indexed by group position. The array is held, not copied, so writes through it reach its
     * owner.
     */
    public final boolean[] groupChecked;

    public ItemViewHolder(int groupPosition, int childPosition, ArrayList<ConditionItem> children, boolean[] groupChecked) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.children = children;
        this.groupChecked = groupChecked;
    }
}
