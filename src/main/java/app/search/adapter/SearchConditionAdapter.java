/*
 * Backs an expandable list of search-condition groups whose child rows are checkable items, with
 * the behaviour set by constructor flags: multiple selection with a leading "all" row, single
 * selection, or free per-item toggling. The constructor sorts the items into one child list per
 * group. Child rows read and write the checked flags on those shared item objects, and each group
 * row shows a summary built from the same flags. onChildClick only changes the flags, so a row
 * shows the change once it is bound again. onGroupExpanded and onGroupCollapsed record which
 * group's arrow getGroupView should animate on its next bind.
 */
package app.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.search.common.SearchExpandableSelectListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class SearchConditionAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel lists: index i of childLists holds the enabled items of group i, in input order,
     * and every position-based method relies on that match.
     */
    public final List<model.ConditionItemGroup> groups;
    public final List<ArrayList<model.ConditionItem>> childLists;
    /**
     * Per group, whether every child was checked when its "all" row was last bound. onChildClick
     * reads this to decide which way a tap on that row flips the group. Entries hold null until
     * that row is first bound.
     */
    private final Boolean[] collapsedStates;
    private Context context;
    /**
     * Positions of the groups that are currently open, kept up to date by onGroupExpanded and
     * onGroupCollapsed.
     */
    private ArrayList<Integer> expandedGroups = new ArrayList<>();
    private int lastExpanded = -1; // 直前にExpandされたGroup位置
    /**
     * Holds a group position or -1, like lastExpanded. getGroupView resets it to -1 after handling
     * the arrow, so each expand or collapse animates on one bind only.
     */
    private int lastCollapsed = -1;
    /**
     * Stays true until getGroupView first receives a recycled row. Until then no arrow animation
     * runs, so the first layout pass does not animate.
     */
    private boolean firstBind = true;
    private boolean singleSelect = false;
    private boolean showGroupArrow = false;
    private boolean individualToggle = false;
    private SearchExpandableSelectListActivity.HeaderInfoClickListener selectionListener;

    /**
     * The three mode flags stay fixed for the adapter's life. Filling childLists before context is
     * stored works because populateChildren uses neither context nor views.
     */
    public SearchConditionAdapter(Context context,
                                  List<model.ConditionItemGroup> groups, ArrayList<model.ConditionItem> conditionItems, boolean isSingleSelect, boolean isShowGroupArrow, boolean isIndividualToggle) {

        this.groups = groups;
        int size = groups.size();
        childLists = new ArrayList<>(size);
        collapsedStates = new Boolean[size];
        singleSelect = isSingleSelect;
        showGroupArrow = isShowGroupArrow;
        individualToggle = isIndividualToggle;
        populateChildren(conditionItems);
        this.context = context;
    }

    // 開閉アニメーション
    private Animation createArrowAnimation(ImageView arrowImageView) {
        // Turns the indicator from -180 degrees back to 0 about its own centre over 150 ms. The
        // same rotation is used for both expand and collapse.
        RotateAnimation rotate = new RotateAnimation(-180.0f,
                0.0f,
                arrowImageView.getWidth()/2.0f,
                arrowImageView.getHeight()/2.0f );
        rotate.setDuration(150);
        return rotate;
    }

    // 最上位グループに表示する選択内容
    private String buildSummary(int groupPosition, Context context) {
        StringBuilder summary = new StringBuilder();
        String selectionText;
        List<model.ConditionItem> currentGroupLabels = childLists.get(groupPosition);

        // The "all" summary is only used in multiple mode, and unselectable children are ignored.
        // It needs every selectable child to be checked and more than one of them: with three
        // selectable children all checked, count reaches 3 and the result is the group name
        // followed by the R.string.all text. With one selectable child checked, count is 1 and the
        // loop below names that child instead.
        if (!singleSelect && !individualToggle) { // multiple
            int count = 0;
            boolean isAllChecked = true;
            for (model.ConditionItem childItem : currentGroupLabels) {
                if (childItem.selectable) {
                    if (!childItem.checked) {
                        isAllChecked = false;
                        break;
                    }
                    count++;
                }
            }

            if (isAllChecked && count > 1) {
                return summary.append(groups.get(groupPosition).name).append(this.context.getString(R.string.all)).toString();
            }
        }

        // Otherwise the summary is the first checked selectable child's name, followed by the
        // R.string.other text if a second one is checked. For children A to D with B and D
        // checked, it gives B plus that text. With nothing checked it gives an empty string.
        for (model.ConditionItem childItem : currentGroupLabels) {
            if (childItem.checked && childItem.selectable) {
                if (summary.length() == 0) {
                    summary.append(childItem.name);
                } else {
                    summary.append(this.context.getString(R.string.other));
                    break;
                }
            }
        }

        selectionText = summary.toString();
        return selectionText;
    }

    /**
     * Keeps the enabled items whose groupId equals the given group id, in input order. Items that
     * match no group are dropped. The item objects themselves are kept, so checking them later
     * also changes the caller's list.
     */
    private ArrayList<model.ConditionItem> filterChildren(List<model.ConditionItem> options, int position) {
        ArrayList<model.ConditionItem> children = new ArrayList<>();

        for (int i = 0; i < options.size(); i++) {
            model.ConditionItem option = options.get(i);
            if (position == option.groupId && option.enabled) {
                children.add(option);
            }
        }
        return children;
    }

    private void populateChildren(ArrayList<model.ConditionItem> conditionItems) {
        // Appends in the same order as groups, so the child-list index equals the group position.
        for (model.ConditionItemGroup group : groups) {
            ArrayList<model.ConditionItem> children = filterChildren(conditionItems, group.id);
            childLists.add(children);
        }
    }

    // 子項目のタップ
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        model.ConditionItem item;

        // individualToggle takes precedence over singleSelect here and in getChildView, so each
        // tap just flips the tapped item.
        if (individualToggle) {
            item = (model.ConditionItem) getChild(groupPosition, childPosition);
            item.checked = !item.checked;

        } else if (singleSelect) {
            item = (model.ConditionItem) getChild(groupPosition, childPosition);
            // Works like radio buttons. Tapping the checked item leaves it checked. Tapping
            // another item clears the whole group and then checks that item.
            if (!item.checked) {
                for (model.ConditionItem child : childLists.get(groupPosition)) {
                    child.checked = false;
                }
                item.checked = true;
            }
        } else {
            // In multiple mode, row 0 is the "all" row when the group has two or more children, so
            // the other rows are shifted by one. The "all" row sets every child to the opposite of
            // collapsedStates, which getChildView fills when it binds that row: all checked
            // becomes all unchecked, and anything else becomes all checked. A group with one child
            // has no such row, and row 0 flips that one child through this same branch.
            if (childPosition == 0) { // header
                boolean bool = !collapsedStates[groupPosition];
                for (model.ConditionItem option : childLists.get(groupPosition)) {
                    option.checked = bool;
                }

            } else {
                // Row n maps to child n-1, so row 3 edits the child at index 2.
                item = (model.ConditionItem) getChild(groupPosition, childPosition - 1);
                item.checked = !item.checked;
            }
        }

        // Always returns false and starts no redraw. Rows reflect the new flags only when bound
        // again.
        return false;
    }

    // ヘッダー部分クリックリスナー追加
    public void setSelectionListener(SearchExpandableSelectListActivity.HeaderInfoClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the item list directly, so in multiple mode callers must subtract the header row
        // first, as onChildClick and getChildView do.
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // 子項目の更新
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;

        // The layout is chosen only when inflating, and a recycled row is reused as is. This holds
        // because singleSelect never changes after construction.
        if (convertView == null) {
            convertView = android.view.View.inflate(
                    context,
                    (singleSelect) ?
                            R.layout.search_condition_expandable_child_list_row_single : R.layout.search_condition_expandable_child_list_row, null);
            holder = new ChildHolder();
            holder.titleView = convertView.findViewById(R.id.company_search_condition_expandable_child_list_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        if (individualToggle) {
            model.ConditionItem item = (model.ConditionItem) getChild(groupPosition, childPosition);

            holder.titleView.setText(item.name);
            holder.titleView.setChecked(item.checked);
            // Style 1 is bold: checked rows are bold monospace, and unchecked rows go back to the
            // default typeface in normal style.
            if (item.checked) {
                holder.titleView.setTypeface(Typeface.MONOSPACE,1);
            } else {
                holder.titleView.setTypeface(null,0);
            }

        } else {
            // In single mode, rows map one to one to children. In multiple mode, rows after 0 map
            // to child row-1.
            if(singleSelect || childPosition > 0) {
                model.ConditionItem item = (model.ConditionItem) getChild(groupPosition,(singleSelect) ? childPosition : childPosition - 1);

                holder.titleView.setText(item.name);
                holder.titleView.setChecked(item.checked);
                if (item.checked) {
                    holder.titleView.setTypeface(Typeface.MONOSPACE,1);
                } else {
                    holder.titleView.setTypeface(null,0);
                }

            } else {
                // This is row 0 in multiple mode. It refreshes collapsedStates for onChildClick
                // from whether every child, selectable or not, is checked.
                int size = childLists.get(groupPosition).size();

                boolean isAllChecked = true;
                for (int i = 0; i < size; i++) {
                    if (!((model.ConditionItem) getChild(groupPosition, i)).checked) {
                        isAllChecked = false;
                        break;
                    }
                }

                collapsedStates[groupPosition] = isAllChecked;

                // A group with one child has no "all" row, so row 0 is that child and is drawn
                // like a normal item.
                if (size == 1) {
                    model.ConditionItem item = (model.ConditionItem) getChild(groupPosition, childPosition);
                    holder.titleView.setText(item.name);
                    holder.titleView.setChecked(item.checked);
                    if (item.checked) {
                        holder.titleView.setTypeface(Typeface.MONOSPACE,1);
                    } else {
                        holder.titleView.setTypeface(null,0);
                    }

                    return convertView;
                } else {
                    final model.ConditionItemGroup item = (model.ConditionItemGroup) getGroup(groupPosition);
                    // Otherwise the row shows the group name followed by the R.string.all text. It
                    // appears checked and bold only when every child is checked.
                    holder.titleView.setText(item.name + context.getString(R.string.all));
                }

                holder.titleView.setChecked(isAllChecked);

                if (isAllChecked) {
                    holder.titleView.setTypeface(Typeface.MONOSPACE,1);
                } else {
                    holder.titleView.setTypeface(null,0);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ChildHolder {
        public CheckedTextView titleView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The "all" row is added only in multiple mode with two or more children: 3 children give
        // 4 rows. Zero or one child, or the other modes, give exactly the child count.
        int size = childLists.get(groupPosition).size();

        if (size <= 1) {
            return size;
        }

        if (!individualToggle) {
            return size + ((singleSelect) ? 0 : 1);
        } else {
            return size;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    // 最上位階層の更新
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        final model.ConditionItemGroup item = (model.ConditionItemGroup) getGroup(groupPosition);

        if (convertView == null) { // 初回起動時などコンテンツがない場合
            convertView = android.view.View.inflate(context, R.layout.search_condition_expandable_list_row, null);
            holder = new GroupHolder();
            holder.titleView = convertView.findViewById(R.id.search_condition_first_list_title_textview);// 項目名
            holder.selectedView = convertView.findViewById(R.id.search_condition_first_list_selected_textview);// 選択している項目
            holder.selectedIndicator =  convertView.findViewById(R.id.search_condition_select_row_img);

            // The arrow gets its listener only on a freshly inflated row and only when
            // showGroupArrow is set.
            if (showGroupArrow) {
                holder.arrowView = convertView.findViewById(R.id.search_condition_first_list_title_imageview);
                holder.arrowView.setTag(item.name);
                holder.arrowView.setOnClickListener(selectionListener);
            }

            convertView.setTag(holder);

        } else { // 再描画
            holder = (GroupHolder) convertView.getTag();
            firstBind = false;
        }

        holder.titleView.setText(item.name);
        // The tag is refreshed on every bind because a recycled row may still carry another
        // group's name.
        if (holder.arrowView != null) {
            holder.arrowView.setTag(item.name);
        }
        holder.selectedView.setText(buildSummary(groupPosition, context));
        // The selected state follows isExpanded on every bind, so a recycled row never keeps
        // another group's open state.
        holder.selectedIndicator.setSelected(isExpanded);

        // Plays the arrow animation once for the group just expanded or collapsed, then clears
        // that marker to -1 so later binds of the row do not animate. The marker is cleared even
        // when firstBind suppresses the animation.
        if (groupPosition == lastExpanded || groupPosition == lastCollapsed) {
            if (!firstBind) { // 初回表示時はアニメーションしない
                holder.selectedIndicator.startAnimation(createArrowAnimation(holder.selectedIndicator));
            }
            if (groupPosition == lastExpanded) {
                lastExpanded = -1;
            } else {
                lastCollapsed = -1;
            }
        }

        return convertView;
    }

    private static class GroupHolder {
        public TextView titleView;
        public TextView selectedView;
        public ImageView selectedIndicator;
        public ImageView arrowView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

        // Looks up the index first because passing the int position to remove would delete by
        // index rather than by matching value.
        if (expandedGroups.contains(groupPosition)) {
            expandedGroups.remove(expandedGroups.indexOf(groupPosition));
        }

        lastCollapsed = groupPosition;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        // lastExpanded marks this group's arrow to animate on its next getGroupView call.
        expandedGroups.add(groupPosition);

        lastExpanded = groupPosition;
    }

}
