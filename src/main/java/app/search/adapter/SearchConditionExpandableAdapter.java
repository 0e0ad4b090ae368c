/*
 * Backs an expandable list of condition groups where the group at position 1 lets several items be
 * checked and every other group behaves like radio buttons. No group has an "all" row. The
 * constructor sorts the items into one child list per group. toggleChild changes the shared
 * checked flags, and child and group rows read them back when bound. Group rows show a summary of
 * the checked items and a tagged arrow wired to the supplied listener. onGroupExpanded and
 * onGroupCollapsed mark which group's indicator getGroupView should animate on its next bind.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSelectEmployeeOrganizationListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import model.ConditionItem;
import model.ConditionItemGroup;

public class SearchConditionExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel lists: index i of childLists holds the enabled items of group i, in input order.
     */
    private final List<ConditionItemGroup> groups;
    private final List<ArrayList<ConditionItem>> childLists;
    private Context context;
    private ArrayList<Integer> expandedGroups = new ArrayList<>();
    /**
     * lastExpanded and lastCollapsed hold a group position or -1. getGroupView resets them after
     * handling the arrow, so each expand or collapse animates on one bind only.
     */
    private int lastExpanded = -1;
    private int lastCollapsed = -1;
    /**
     * Becomes false when getGroupView first gets a recycled row; until then no arrow animation
     * runs.
     */
    private boolean firstBind = true;
    private SearchSelectEmployeeOrganizationListActivity.SearchInfoClickListener selectionListener;

    /**
     * setSelectionListener must be called before the list first builds group rows, because the
     * listener is attached only when a row is inflated.
     */
    public SearchConditionExpandableAdapter(Context context, List<ConditionItemGroup> groups, ArrayList<ConditionItem> conditionItems) {
        this.groups = groups;
        int size = groups.size();
        childLists = new ArrayList<>(size);
        populateChildren(conditionItems);
        this.context = context;
    }

    // 開閉アニメーション
    private Animation createArrowAnimation(ImageView arrowImageView) {
        // Turns the indicator from -180 degrees back to 0 about its own centre over 150 ms, for
        // both expand and collapse.
        RotateAnimation rotate = new RotateAnimation(-180.0f,
                0.0f,
                arrowImageView.getWidth()/2.0f,
                arrowImageView.getHeight()/2.0f );
        rotate.setDuration(150);
        return rotate;
    }

    // 最上位グループに表示する選択内容
    private String buildSummary(int groupPosition) {
        StringBuilder summary = new StringBuilder();
        String selectionText;
        List<ConditionItem> currentGroupLabels = childLists.get(groupPosition);

        // For group 1, the summary is the first checked selectable name, plus the R.string.other
        // text when a second one is checked. With A and C checked, it gives A followed by that
        // text.
        if (groupPosition == 1) {
            for (ConditionItem childItem : currentGroupLabels) {
                if (childItem.checked && childItem.selectable) {
                    if (summary.length() == 0) {
                        summary.append(childItem.name);
                    } else {
                        summary.append(context.getString(R.string.other));
                        break;
                    }
                }
            }

        } else {
            // For the other groups, each checked selectable child's name replaces any earlier one,
            // so the last one wins. Nothing is shown while the group's first child is checked.
            // With children A, B and C, checking B gives B, and checking A gives an empty string.
            for (ConditionItem childItem : currentGroupLabels) {
                 if (childItem.checked && childItem.selectable
                         &&!childLists.get(groupPosition).get(0).checked) {
                     summary = new StringBuilder(childItem.name);
                }
            }
        }

        selectionText = summary.toString();
        return selectionText;
    }

    /**
     * Keeps the enabled items whose groupId equals the group id, in input order. Items matching no
     * group are dropped.
     */
    private ArrayList<ConditionItem> filterChildren(List<ConditionItem> options, int position) {
        ArrayList<ConditionItem> children = new ArrayList<>();

        for (ConditionItem option : options) {
            if (position == option.groupId
                    && option.enabled) {
                children.add(option);
            }
        }

        return children;
    }

    private void populateChildren(ArrayList<ConditionItem> conditionItems) {
        // Appends in the same order as groups, so the child-list index equals the group position.
        for (ConditionItemGroup group : groups) {
            ArrayList<ConditionItem> children = filterChildren(conditionItems, group.id);
            childLists.add(children);
        }
    }

    public void toggleChild(int groupNo, int childNo) {
        // Group 1 flips the tapped item. Elsewhere, tapping an unchecked item clears the group and
        // checks it, while tapping the checked item leaves it checked. childNo indexes the items
        // directly, since there is no "all" row.
        if (groupNo == 1) {
            ConditionItem item = (ConditionItem) getChild(groupNo, childNo);
            item.checked = !item.checked;

        } else {
            ConditionItem item = (ConditionItem) getChild(groupNo, childNo);
            if (!item.checked) {
                for (ConditionItem child : childLists.get(groupNo)) {
                    child.checked = false;
                }
                item.checked = true;
            }
        }
    }

    public void setSelectionListener(SearchSelectEmployeeOrganizationListActivity.SearchInfoClickListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // 子項目の更新
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Children map one to one to items because no group has an "all" row.
        ConditionItem item = (ConditionItem) getChild(groupPosition, childPosition);

        if (groupPosition == 1) { // multiple
            MultipleChildHolder holder;

            // Holders are stored under a per-layout tag key. A recycled row built with the other
            // layout has no holder under this key, so it is inflated again instead of reused.
            if (convertView == null || convertView.getTag(R.id.search_child_view_row_multiple) == null) {
                convertView = android.view.View.inflate(context, R.layout.search_condition_expandable_child_list_row, null);
                holder = new MultipleChildHolder();
                holder.titleView = convertView.findViewById(R.id.company_search_condition_expandable_child_list_title);
                convertView.setTag(R.id.search_child_view_row_multiple, holder);
            } else {
                holder = (MultipleChildHolder) convertView.getTag(R.id.search_child_view_row_multiple);
            }

            holder.titleView.setText(item.name);
            holder.titleView.setChecked(item.checked);
            // Style 1 is bold: checked rows are bold monospace, and unchecked rows use the default
            // typeface in normal style.
            if (item.checked) {
                holder.titleView.setTypeface(Typeface.MONOSPACE,1);
            } else {
                holder.titleView.setTypeface(null,0);
            }

        } else {
            SingleChildHolder holder;

            if (convertView == null || convertView.getTag(R.id.search_child_view_single) == null) {
                convertView = android.view.View.inflate(context, R.layout.search_condition_expandable_child_list_row_single, null);
                holder = new SingleChildHolder();
                holder.titleView = convertView.findViewById(R.id.company_search_condition_expandable_child_list_title);
                convertView.setTag(R.id.search_child_view_single, holder);
            } else {
                holder = (SingleChildHolder) convertView.getTag(R.id.search_child_view_single);
            }

            holder.titleView.setText(item.name);
            holder.titleView.setChecked(item.checked);
            if (item.checked) {
                holder.titleView.setTypeface(Typeface.MONOSPACE,1);
            } else {
                holder.titleView.setTypeface(null,0);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class MultipleChildHolder {
        public CheckedTextView titleView;
    }

    private static class SingleChildHolder {
        public CheckedTextView titleView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly the number of enabled items in the group, with no extra row.
        return childLists.get(groupPosition).size();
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
        ConditionItemGroup item = (ConditionItemGroup) getGroup(groupPosition);

        // The arrow listener is attached only on inflation. The tag is set again on every bind
        // below because a recycled row may carry another group's name.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.search_condition_expandable_list_row, null);
            holder = new GroupHolder();
            holder.titleView = convertView.findViewById(R.id.search_condition_first_list_title_textview);
            holder.selectedView = convertView.findViewById(R.id.search_condition_first_list_selected_textview);
            holder.selectedIndicator = convertView.findViewById(R.id.search_condition_select_row_img);

            holder.arrowView = convertView.findViewById(R.id.search_condition_first_list_title_imageview);
            holder.arrowView.setTag(item.name);
            holder.arrowView.setOnClickListener(selectionListener);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
            // The first recycled row turns firstBind off, which allows later arrow animations.
            firstBind = false;
        }

        // 項目の更新
        holder.titleView.setText(item.name);
        holder.arrowView.setTag(item.name);
        holder.selectedView.setText(buildSummary(groupPosition));
        holder.selectedIndicator.setSelected(isExpanded);
        // Plays the arrow animation once for the group just expanded or collapsed, then clears the
        // marker to -1. The marker is cleared even when firstBind suppresses the animation.
        if (groupPosition == lastExpanded || groupPosition == lastCollapsed) {
            if (!firstBind) {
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
