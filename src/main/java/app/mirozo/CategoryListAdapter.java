/*
 * Backs an expandable category list in which each group row is a topic area with an icon and a
 * title, and each child row is a content page. Both levels come from fixed enums: a group position
 * is the GroupType ordinal, and a child position indexes that group's children array. Rows are
 * recycled through holders kept in view tags. onGroupExpanded and onGroupCollapsed record a
 * position, and the next getGroupView for that position uses it to rotate the indicator once.
 * getChildUrl and getGroupUrl map a row to its page address.
 */
package app.mirozo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppEndpoints;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class CategoryListAdapter extends BaseExpandableListAdapter {

    /**
     * Caches the title view of one child row. The holder is stored as the row's tag, so a recycled
     * row can be rebound without another view lookup.
     */
    private static class ChildViewHolder {
        private TextView titleView;

        /**
         * A null convertView yields null, which tells the caller to inflate a new row. Otherwise
         * the cast expects the tag that bindViews set on a row of this kind.
         */
        public static ChildViewHolder from(View convertView) {
            if (convertView == null) {
                return null;
            } else {
                return (ChildViewHolder) convertView.getTag();
            }
        }

        public void bind(ContentsType item) {
            titleView.setText(item.titleRes);
        }

        /**
         * attachToRoot is false because the list attaches the returned row itself.
         */
        public View createView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_category_expandable_child_list_row, parent, false);
        }

        /**
         * Must run once right after createView. It finds the title view, throwing if the layout
         * lacks it, and stores this holder in the tag that from() reads back.
         */
        public void bindViews(View v) {
            titleView = (TextView) ViewUtils.findViewOrThrow(v, R.id.category_list_title_textview);
            v.setTag(this);
        }
    }

    /**
     * Holds a group row's icon, title and expand indicator. The indicator's own tag holds its
     * rotation animation, separate from the row tag that holds this holder.
     */
    private static class GroupViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private ImageView indicatorView;

        public static GroupViewHolder from(View convertView) {
            if (convertView == null) {
                return null;
            } else {
                return (GroupViewHolder) convertView.getTag();
            }
        }

        /**
         * TOP has no children, so it always gets a fixed right arrow and never animates. Other
         * groups show a selector whose selected state follows isExpanded, and they start the
         * stored rotation only when playAnim is set.
         */
        public void bind(GroupType item, boolean isExpanded, boolean playAnim) {
            iconView.setImageResource(item.iconRes);
            titleView.setText(item.titleRes);

            if (item == GroupType.TOP) {
                indicatorView.setImageResource(R.drawable.disclosure_right_666666);
            } else {
                indicatorView.setImageResource(R.drawable.selector_icon_expand_indicator_666666);
                indicatorView.setSelected(isExpanded);

                if (playAnim && indicatorView.getTag() != null) {
                    indicatorView.startAnimation((Animation) indicatorView.getTag());
                }
            }
        }

        public View createView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_category_expandable_list_row, parent, false);
        }

        public void bindViews(View v) {
            iconView = (ImageView) ViewUtils.findViewOrThrow(v, R.id.category_group_icon_imgview);
            titleView = (TextView) ViewUtils.findViewOrThrow(v, R.id.category_list_title_textview);
            indicatorView = (ImageView) ViewUtils.findViewOrThrow(v, R.id.category_row_img);

            // Loaded once per inflated row and reused on every rebind rather than reloaded on each
            // expand or collapse.
            Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.indicator_rotate);
            indicatorView.setTag(anim);

            v.setTag(this);
        }
    }

    /**
     * Child pages, each pairing a title string with a page address under BASE_URL. Each value is
     * listed under exactly one group in GroupType.
     */
    private enum ContentsType {
        ARRANGEMENTS(R.string.useful_news_child_arrangements, BASE_URL + "/contents/howto/?app=1"),
        MANNER(R.string.useful_news_child_manner, BASE_URL + "/contents/manners/?app=1"),
        HOW_TO_USE(R.string.useful_news_child_how_to_use, BASE_URL + "/contents/rikunabi/?app=1"),
        INDUSTRY(R.string.useful_news_child_industry, BASE_URL + "/contents/industry/?app=1"),
        COMPANY(R.string.useful_news_child_company, BASE_URL + "/contents/company/?app=1"),
        OCCUPATION(R.string.useful_news_child_occupation, BASE_URL + "/contents/occupation/?app=1"),
        OB_OG(R.string.useful_news_child_ob_og, BASE_URL + "/contents/obog/?app=1"),
        SEMINAR(R.string.useful_news_child_seminar, BASE_URL + "/contents/seminar/?app=1"),
        FOREIGN_CAPITAL(R.string.useful_news_child_foreign_capital, BASE_URL + "/contents/foreigncapital/?app=1"),
        ENTRY_SHEET(R.string.useful_news_child_entry_sheet, BASE_URL + "/contents/entrysheet/?app=1"),
        TEST(R.string.useful_news_child_test, BASE_URL + "/contents/test/?app=1"),
        INTERVIEW(R.string.useful_news_child_interview, BASE_URL + "/contents/interview/?app=1"),
        START(R.string.useful_news_child_start, BASE_URL + "/contents/start/?app=1"),
        INTERNSHIP(R.string.useful_news_child_internship, BASE_URL + "/contents/internship/?app=1"),;

        final int titleRes;
        final String url; ;

        ContentsType(int titleRes, String url) {
            this.titleRes = titleRes;
            this.url = url;
        }
    }

    /**
     * Declaration order is group order, because getGroup indexes values() by position. TOP carries
     * a URL and an empty children array; the others carry a null URL and their children. For
     * example, RESEARCH at position 2 has six children, so getChild(2, 3) returns OB_OG.
     */
    private enum GroupType {
        TOP(R.drawable.icon_home_267bd6, R.string.useful_news_group_top, BASE_URL + "/contents/?app=1"),
        ARRANGEMENTS(R.drawable.icon_junbi, R.string.useful_news_group_arrangements, null, ContentsType.ARRANGEMENTS, ContentsType.MANNER, ContentsType.HOW_TO_USE),
        RESEARCH(R.drawable.icon_gyokai, R.string.useful_news_group_research, null, ContentsType.INDUSTRY, ContentsType.COMPANY, ContentsType.OCCUPATION, ContentsType.OB_OG, ContentsType.SEMINAR, ContentsType.FOREIGN_CAPITAL),
        ENTRY(R.drawable.icon_entry_exam, R.string.useful_news_group_entry, null, ContentsType.ENTRY_SHEET, ContentsType.TEST),
        INTERVIEW(R.drawable.icon_interview, R.string.useful_news_group_interview, null, ContentsType.INTERVIEW, ContentsType.START),
        INTERNSHIP(R.drawable.icon_internship, R.string.useful_news_group_internship, null, ContentsType.INTERNSHIP);

        final int iconRes;
        final int titleRes;
        final String url;
        final ContentsType[] children;

        GroupType(int iconRes, int titleRes, String url, ContentsType... children) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.url = url;
            this.children = children;
        }
    }

    /**
     * Read once when the class initializes; every page URL in both enums is built on it.
     */
    private static final String BASE_URL = "https://" + AppEndpoints.apiHost;

    /**
     * -1 means no pending animation. Any other value is the position whose indicator rotates on
     * its next getGroupView call. onGroupExpanded and onGroupCollapsed set it, and getGroupView
     * clears it once it has been used.
     */
    private int expandedGroup = -1;
    private int collapsedGroup = -1;

    @Override
    public ContentsType getChild(int groupPosition, int childPosition) {
        // An index out of range at either level throws ArrayIndexOutOfBoundsException, and TOP has
        // no valid child index.
        return getGroup(groupPosition).children[childPosition];
    }

    public String getChildUrl(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).url;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = ChildViewHolder.from(convertView);

        if (holder == null) {
            holder = new ChildViewHolder();
            convertView = holder.createView(parent);
            holder.bindViews(convertView);
        }

        holder.bind(getChild(groupPosition, childPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for TOP, so that group never shows child rows.
        return GroupType.values()[groupPosition].children.length;
    }

    @Override
    public GroupType getGroup(int groupPosition) {
        return GroupType.values()[groupPosition];
    }

    /**
     * Non-null only for TOP; every other group yields null here.
     */
    public String getGroupUrl(int groupPosition) {
        return getGroup(groupPosition).url;
    }

    @Override
    public int getGroupCount() {
        return GroupType.values().length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same recycle pattern as getChildView: a new row is inflated and bound only when no
        // holder comes back from the tag.
        GroupViewHolder holder = GroupViewHolder.from(convertView);

        if (holder == null) {
            holder = new GroupViewHolder();
            convertView = holder.createView(parent);
            holder.bindViews(convertView);
        }

        GroupType type = getGroup(groupPosition);

        // Animate the indicator only once for the group that was just expanded or collapsed.
        boolean playAnim = groupPosition == expandedGroup || groupPosition == collapsedGroup;
        holder.bind(type, isExpanded, playAnim);

        // Clears the matching field so later redraws of this row, such as while scrolling, don't
        // replay the rotation. If both fields hold this position, only expandedGroup is cleared
        // here, so collapsedGroup triggers one more rotation on the next call.
        if (playAnim) {
            if (groupPosition == expandedGroup) {
                expandedGroup = -1;
            } else {
                collapsedGroup = -1;
            }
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

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Marks this position so its next getGroupView plays the indicator rotation.
        collapsedGroup = groupPosition;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Marks this position so its next getGroupView plays the indicator rotation.
        expandedGroup = groupPosition;
    }
}
