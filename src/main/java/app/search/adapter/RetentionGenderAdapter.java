/*
 * Drives an expandable list of condition groups whose children are each group's enabled items,
 * split once from a flat list in the constructor. Child position 0 of every group is drawn as a
 * header row with a change area instead of as an item, and later positions are single-select
 * checkable rows updated through selectChild. Group rows show the group name, a summary of checked
 * items and an arrow that rotates once after an expand or collapse. onGroupExpanded and
 * onGroupCollapsed record which group to animate, and getGroupView consumes that record. The
 * titles and listeners come from setters and are read at bind time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.activity.search.common.SearchSelectRetentionRateGenderRatioListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import model.ConditionItem;
import model.ConditionItemGroup;

/**
 *  ExpandableListViewのAdapter
 */
public class RetentionGenderAdapter extends BaseExpandableListAdapter {

    /** Group Data */
    private final List<ConditionItemGroup> groups;
    /** ConditionItem List Array */
    private final List<ArrayList<ConditionItem>> childLists;
    /** Context */
    private Context context;
    /** Show More Popup Listener */
    private SearchSelectRetentionRateGenderRatioListActivity.ShowPopupClickListener headerClickListener;
    /** pick information popup listener */
    private SearchSelectRetentionRateGenderRatioListActivity.InfoClickListener groupClickListener;
    /** Expanded List */
    private ArrayList<Integer> expandedGroups = new ArrayList<>();
    /** 最後にExpandされたIndex */
    private int lastExpandedGroup = -1;
    /** 最後にCollapseされたIndex */
    private int lastCollapsedGroup = -1;
    /** 初回描写かどうか */
    private boolean firstBind = true;
    /** title
     * @see #setFirstGroupTitle */
    private String secondGroupTitle, firstGroupTitle;

    public RetentionGenderAdapter(Context context, List<ConditionItemGroup> groups, ArrayList<ConditionItem> childList) {
        this.groups = groups;
        childLists = new ArrayList<>(groups.size());
        // Children are copied into new lists here once, so items added to childList later never
        // appear. The ConditionItem objects themselves are shared, so checked flags changed by
        // this adapter are visible to the caller.
        buildChildLists(childList);
        this.context = context;
    }

    /**
     * ImageViewに対して回転アニメーションをつけるメソッド
     *
     * @param imageview imageview
     * @return RotateAnimation
     */
    private Animation createRotateAnimation(ImageView imageview) {
        // Turns the arrow from -180 to 0 degrees about its centre over 150 ms. The pivot is half
        // the view's width and height at the moment of the call.
        RotateAnimation ra = new RotateAnimation(-180, 0, imageview.getWidth() / 2.0f, imageview.getHeight() / 2.0f);
        ra.setDuration(150);

        return ra;
    }

    /**
     * Takes the first checked selectable item, prefixed by the title of group 0 or group
     * 1. If a second such item exists, R.string.other is appended once and the loop stops. For
     * example, checked items A and B in group 0 give firstGroupTitle + "A" + the other text.
     * Groups past index 1 use secondGroupTitle. If nothing is checked, the result is an empty
     * string.
     */
    private String buildSelectedSummary(int groupPosition) {
        StringBuilder builder = new StringBuilder();
        List<ConditionItem> list = childLists.get(groupPosition);
        for (ConditionItem item : list){
            if (item.checked && item.selectable) {
                if (builder.length() != 0){
                    builder.append(context.getString(R.string.other));
                    break;
                } else {
                    if(groupPosition == 0){
                        builder.append(firstGroupTitle);
                    } else {
                        builder.append(secondGroupTitle);
                    }
                    builder.append(item.name);
                }
            }
        }
        return builder.toString();
    }

    // あるグループに属するConditionItemのリストを返す
    private ArrayList<ConditionItem> filterChildren(List<ConditionItem> list, int groupId) {

        ArrayList<ConditionItem> children = new ArrayList<>();
        for (ConditionItem item : list) {
            // Keeps only the given group's enabled items, in input order. A group with no match
            // gets an empty list, and getChildrenCount then reports 0 for it.
            if (groupId == item.groupId) {
                if (item.enabled) {
                    children.add(item);
                }
            }
        }
        return children;
    }


    // 指定したgroupIdにマッチするchildのリストの配列を作成
    private void buildChildLists(ArrayList<ConditionItem> list) {
        for (ConditionItemGroup group : groups) {
            // Builds one list per group in groups order, so childLists index i always belongs to
            // groups.get(i).
            childLists.add(filterChildren(list, group.id));
        }
    }

    /**
     * 単一選択(指定した子要素のみを選択状態にする。先頭のヘッダー行は対象外)
     * @param groupPosition groupPosition
     * @param childPosition childPosition
     */
    public void selectChild(int groupPosition, int childPosition) {
        // Returning here also keeps the item stored at index 0, which is only ever drawn as the
        // header, from being checked by a tap.
        if (childPosition == 0) return;

        ConditionItem el = (ConditionItem)getChild(groupPosition, childPosition);
        // An already checked item is left as it is, so tapping it again does not clear the
        // selection. Otherwise every item in the group, index 0 included, is unchecked first. For
        // example, with items [H, A, B] and A checked, selectChild(g, 2) leaves only B checked.
        if (!el.checked) {
            for (ConditionItem item : childLists.get(groupPosition)) {
                item.checked = false;
            }
            el.checked = true;
        }

    }

    /**
     * {@link SearchSelectRetentionRateGenderRatioListActivity.ShowPopupClickListener}設定
     * @param listener listener
     */
    public void setHeaderClickListener(SearchSelectRetentionRateGenderRatioListActivity.ShowPopupClickListener listener){
        headerClickListener = listener;
    }

    /**
     * {@link SearchSelectRetentionRateGenderRatioListActivity.InfoClickListener}設定
     * @param listener listener
     */
    public void setGroupClickListener(SearchSelectRetentionRateGenderRatioListActivity.InfoClickListener listener) {
        groupClickListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's list, so position 0 returns the item that the header
        // row stands in for.
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are all 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int _groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (childPosition == 0) {
            HeaderViewHolder headerHolder;
            // Header and item rows use separate layouts, and each keeps its holder under its own
            // tag key. A recycled view of the other kind has no matching tag, so a new layout is
            // inflated.
            if (convertView != null && convertView.getTag(R.id.search_child_view_header) != null) {
                headerHolder = (HeaderViewHolder) convertView.getTag(R.id.search_child_view_header);
            } else {
                convertView = View.inflate(context, R.layout.search_condition_expandable_child_list_row_header, null);
                headerHolder = new HeaderViewHolder();
                headerHolder.titleView = convertView.findViewById(R.id.search_condition_expandable_child_list_row_header_title_textview);
                headerHolder.changeLayout = convertView.findViewById(R.id.search_condition_expandable_child_list_row_header_change_relative_layout);
                convertView.setTag(R.id.search_child_view_header, headerHolder);
            }
            // Tag and listener are reset on every bind because a recycled header may come from
            // another group. The listener gets the current group position as the view's tag.
            headerHolder.changeLayout.setTag(_groupPosition);
            headerHolder.changeLayout.setOnClickListener(headerClickListener);
            // Only groups 0 and 1 get a title here, matching the two title setters.
            if (_groupPosition == 0) headerHolder.titleView.setText(firstGroupTitle);
            else if ((_groupPosition == 1)) headerHolder.titleView.setText(secondGroupTitle);
        } else {
            ChildViewHolder holder;
            if (convertView != null && convertView.getTag(R.id.search_child_view_row) != null) {
                holder = (ChildViewHolder) convertView.getTag(R.id.search_child_view_row);
            } else {
                convertView = View.inflate(context, R.layout.search_condition_expandable_child_list_row_single, null);
                holder = new ChildViewHolder();
                holder.checkedTextView = convertView.findViewById(R.id.company_search_condition_expandable_child_list_title);

                // Padding is applied only when the row is inflated: left dp_48, top and bottom
                // small_margin, right kindof_small_margin. Recycled rows keep it.
                int hp = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
                int vp = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
                int rp = context.getResources().getDimensionPixelSize(R.dimen.kindof_small_margin);
                holder.checkedTextView.setPadding(hp, vp, rp, vp);
                convertView.setTag(R.id.search_child_view_row, holder);
            }
            ConditionItem item = (ConditionItem)getChild(_groupPosition, childPosition);
            holder.checkedTextView.setText(item.name);
            holder.checkedTextView.setChecked(item.checked);
            // Bold monospace marks checked rows, the same styling the other adapters in this
            // package use.
            if (item.checked){
                holder.checkedTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            } else {
                holder.checkedTextView.setTypeface(null, Typeface.NORMAL);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ConditionItemGroup group = (ConditionItemGroup) getGroup(groupPosition);
        GroupViewHolder holder;
        // The info icon's listener is attached only at inflation. Its tag is refreshed on every
        // bind below, so a recycled row reports the current group's name.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_condition_expandable_list_row, null);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.search_condition_first_list_title_textview);
            holder.selectedView = convertView.findViewById(R.id.search_condition_first_list_selected_textview);
            holder.selectImage = convertView.findViewById(R.id.search_condition_select_row_img);
            holder.titleImage = convertView.findViewById(R.id.search_condition_first_list_title_imageview);
            holder.titleImage.setTag(group.name);
            holder.titleImage.setOnClickListener(groupClickListener);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            // The first recycled group view marks the end of the initial draw; from then on, arrow
            // animations are allowed.
            firstBind = false;
        }
        holder.titleView.setText(group.name);
        holder.titleImage.setTag(group.name);
        holder.selectedView.setText(buildSelectedSummary(groupPosition));
        // Selected state tracks expansion, so the arrow image follows isExpanded on every bind.
        holder.selectImage.setSelected(isExpanded);

        // 最後にExpandされた位置、又はCollapseされた位置に含まれている場合、強制的にアニメーションを入れる。
        if (groupPosition == lastExpandedGroup || groupPosition == lastCollapsedGroup) {
            // During the first draw the record below is still cleared, but no animation runs.
            if (!firstBind) {
                holder.selectImage.startAnimation(createRotateAnimation(holder.selectImage));
            }
            // Each record is cleared after one use, so a later redraw of the same group does not
            // animate again.
            if (groupPosition == lastExpandedGroup)
                lastExpandedGroup = -1;
            else
                lastCollapsedGroup = -1;
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 2番目のグループのヘッダー及び選択内容の表示に使うタイトルを設定する。
     * @param title title
     */
    public void setSecondGroupTitle(String title) {
        secondGroupTitle = title;
    }

    public void setFirstGroupTitle(String title){
        firstGroupTitle = title;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // The value is located with indexOf and removed by that index, so the group number is
        // never mistaken for a list index. Only the first matching entry is removed.
        if (expandedGroups.contains(Integer.valueOf(groupPosition))){
            expandedGroups.remove(expandedGroups.indexOf(Integer.valueOf(groupPosition)));
        }
        // getGroupView reads this on the next redraw of this group, rotates the arrow once and
        // resets it to -1.
        lastCollapsedGroup = groupPosition;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        expandedGroups.add(Integer.valueOf(groupPosition));
        lastExpandedGroup = groupPosition;
    }

    /**
     *  ViewHolder
     */
    private static class GroupViewHolder {
        public TextView titleView;
        public TextView selectedView;
        public ImageView selectImage;
        public ImageView titleImage;
    }

    /**
     *  ViewHolder
     */
    private static class ChildViewHolder {
        public CheckedTextView checkedTextView;
    }

    private static class HeaderViewHolder {
        public TextView titleView;
        /**
         * Clickable area that carries the group position as its tag for headerClickListener.
         */
        public LinearLayout changeLayout;
    }
}
