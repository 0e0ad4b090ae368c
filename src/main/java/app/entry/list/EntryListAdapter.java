/*
 * Feeds a RecyclerView from a growable list of entry DTOs that callers fill with addEntry and trim
 * with removeEntry or clearEntries. If the last entry has an empty formName, it is drawn as a
 * "show more" row instead of a normal row. getItemViewType picks each row's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only normal rows.
 * Every inflated row gets the caller's click listener wrapped in ActivityClickListener. None of
 * the list methods call a notify method.
 */
package app.entry.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

public class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<EntryListBodyListItemDto> entries;
    private View.OnClickListener clickListener;

    public EntryListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        entries = new ArrayList<>();
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    //　最後の要素に「さらに表示する」というビューを出すために
    // 最後の要素の名前がブランクだとそれに対応したタイプを返すようにする
    @Override
    public int getItemViewType(int position) {
        // These type codes are local, and onCreateViewHolder repeats MORE_READ as 1, so both
        // places must change together.
        final int NORMAL = 0;
        final int MORE_READ = 1;

        // Only the last position can be the more row. With 5 entries, position 4 with a null or
        // empty formName returns 1, but an empty formName at position 2 still returns 0.
        if(position == getItemCount()-1) {
            if(TextUtils.isEmpty(entries.get(position).formName)) {
                return MORE_READ;
            }
        }
        return NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int MORE_READ = 1;

        if(viewType == MORE_READ) {
            // attachToRoot is false so the row takes layout params from the parent while
            // RecyclerView does the attaching itself.
            View view = inflater.inflate(R.layout.more_read, parent, false);
            view.setOnClickListener(new ActivityClickListener(clickListener));
            return new MoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.entry_list_list_row, parent, false);
            view.setOnClickListener(new ActivityClickListener(clickListener));
            return new EntryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched for every position, including the more row, which then gets no
        // binding.
        EntryListBodyListItemDto entry = entries.get(position);

        if(holder instanceof EntryViewHolder) {
            EntryViewHolder entryHolder = (EntryViewHolder)holder;

            int dp8 = DimenUtil.dpToPx(context, 8);

            // The entry is stored as the row layout's tag.
            entryHolder.rowLayout.setTag(entry);
            entryHolder.formNameText.setText(entry.formName);
            // For form codes B500 and B600 the browser-entry label is shown and the name text
            // drops its bottom padding. Other codes, null included, hide the label with GONE so it
            // takes no space, and keep 8dp on all sides.
            if ("B500".equals(entry.formCd) || "B600".equals(entry.formCd)) {
                entryHolder.formNameText.setPadding(dp8, dp8, dp8, 0);
                entryHolder.browserEntryText.setVisibility(View.VISIBLE);
            } else {
                entryHolder.formNameText.setPadding(dp8, dp8, dp8, dp8);
                entryHolder.browserEntryText.setVisibility(View.GONE);
            }
        }
    }

    public void clearEntries() {
        // The item count becomes 0.
        entries = new ArrayList<>();
    }

    public EntryListBodyListItemDto getEntry(int position) {
        return entries.get(position);
    }

    /**
     * Later entries shift down one index, and an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void removeEntry(int position) {
        entries.remove(position);
    }

    public void addEntry(EntryListBodyListItemDto entry) {
        entries.add(entry);
    }

    private static class EntryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        public TextView formNameText;
        public TextView browserEntryText;

        public EntryViewHolder(View view) {
            super(view);
            rowLayout = (RelativeLayout) view.findViewById(R.id.entry_list_list_row);
            formNameText = (TextView) view.findViewById(R.id.entry_list_list_row_form_name);
            browserEntryText = (TextView) view.findViewById(R.id.entry_list_list_row_browser_entry);
        }
    }

    /**
     * Holds no views because the more row is never bound; its clicks come from the listener set in
     * onCreateViewHolder.
     */
    private static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View view) {
            super(view);

        }
    }
}
