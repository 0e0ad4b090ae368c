/*
 * Shows a vertical list of condition groups, each with a title, an optional info icon and a nested
 * grid of that group's items. The constructor splits one flat item list into per-group child lists
 * whose indexes match groups. Every bind builds a fresh SearchConditionChildAdapter for its group
 * and picks the grid shape from mode and child count. The same click listener goes to the icon and
 * to each child adapter.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import model.ConditionItem;
import model.ConditionItemGroup;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.GroupViewHolder> {

    private final List<ConditionItemGroup> groups;
    /**
     * Parallel to groups: entry i holds the enabled items of groups.get(i), filled once in the
     * constructor.
     */
    private final List<ArrayList<ConditionItem>> childLists;
    private Context context;
    private View.OnClickListener clickListener;
    private int mode;

    /**
     * Overwritten on every bind, so it refers only to the child adapter of the group bound most
     * recently.
     */
    SearchConditionChildAdapter childAdapter;

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;
        ImageView iconView;

        public GroupViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            recyclerView = view.findViewById(R.id.recycler_grid);
            iconView = view.findViewById(R.id.search_multi_condition_first_list_title_imageview);
        }
    }

    public MultiSelectAdapter(Context context, List<ConditionItemGroup> groups, ArrayList<ConditionItem> childList, int mode, View.OnClickListener clickListener) {
        this.groups = groups;
        childLists = new ArrayList<>(groups.size());
        this.context = context;
        this.mode = mode;
        buildChildLists(childList);
        this.clickListener = clickListener;
    }

    // あるグループに属するConditionItemのリストを返す
    private ArrayList<ConditionItem> filterChildren(List<ConditionItem> list, int groupId) {

        ArrayList<ConditionItem> children = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ConditionItem item = list.get(i);
            // An item is kept only if its groupId matches and it is enabled. Input order is
            // preserved, and a group with no such items gets an empty list rather than no entry.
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
            // Adds lists in groups order, which keeps childLists index-aligned with groups for
            // onBindViewHolder.
            childLists.add(filterChildren(list, group.id));
        }
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

        ArrayList<ConditionItem> children =  childLists.get(position);

        ConditionItemGroup group = groups.get(position);

        holder.titleView.setText(group.name);

        holder.iconView.setVisibility(group.hasInfo() ? View.VISIBLE : View.GONE);

        holder.iconView.setOnClickListener(new ActivityClickListener(clickListener));
        // The position tag tells the listener which group's info icon was tapped.
        holder.iconView.setTag(position);

        // アイテム数が1つの場合は1列、それ以外は2列のグリッドで表示する
        if (mode == 1) {
            // In mode 1 an empty group also gets two columns, since only a size of exactly one
            // selects a single column.
            if (children.size() == 1) {
                holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            } else {
                holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }
            childAdapter = new SearchConditionChildAdapter(context, children, mode, position, groups.size(), groups.get(position).name, clickListener);
            holder.recyclerView.setAdapter(childAdapter);
        } else {

            if (children.size() <= 1) {
                childAdapter = new SearchConditionChildAdapter(context, children, mode, position, groups.size(), groups.get(position).name, clickListener);
                holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            } else {

                childAdapter = new SearchConditionChildAdapter(context, children, mode, position, groups.size(), groups.get(position).name, clickListener);


                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);


                // 先頭の項目は2列分の幅で表示する
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // This position is the child's index inside the nested grid, not the group
                        // position. With five children the rows are child 0 alone across both
                        // spans, then 1 and 2, then 3 and 4.
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });

                holder.recyclerView.setLayoutManager(layoutManager);
            }
            holder.recyclerView.setAdapter(childAdapter);
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_multi_group_select_list_item, parent, false);
        return new GroupViewHolder(view);

    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base class, so every group row uses the same view type.
        return super.getItemViewType(position);
    }

    public void setSelectionEnabled(boolean enabled) {
        // Acts only on the child adapter from the latest bind, so at least one group must have
        // been bound first.
        childAdapter.setSelectedViewChecked(enabled);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

}
