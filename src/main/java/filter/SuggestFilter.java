package filter;

import android.content.Context;

import android.widget.Filter;

import java.util.List;

import app.network.request.SuggestClient;
import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestWordDto;
import suggest.SuggestAdapter;

/**
 * 入力文字からQASSのサジェスト候補を取得し、SuggestAdapter に渡すフィルタ。
 */
public class SuggestFilter extends Filter {
    private final Context context;
    private final boolean exactMatch;
    private final boolean preferRaw;
    private SuggestAdapter adapter;

    public SuggestFilter(Context context, boolean exactMatch, boolean preferRaw) {
        // The application context is stored, so a filter that outlives the screen does not hold
        // the activity.
        this.context = context.getApplicationContext();
        this.exactMatch = exactMatch;
        this.preferRaw = preferRaw;
    }

    public void setAdapter(SuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // An empty or null query sends no request. values stays null and count stays 0.
        if (constraint == null || constraint.length() == 0) {
            return results;
        }
        // バックグラウンドスレッドで呼ばれる
        List<SuggestWordDto> words = SuggestClient.fetchSuggestions(context, constraint.toString(), exactMatch, preferRaw).words;
        results.values = words;
        results.count = words.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (adapter != null) {
            // This runs on the UI thread with whatever performFiltering returned, including null
            // values for an empty query.
            adapter.setWords((List<SuggestWordDto>) results.values);
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // This returns the text placed in the input when a suggestion is picked.
        return resultValue instanceof SuggestWordDto ? ((SuggestWordDto) resultValue).word : super.convertResultToString(resultValue);
    }
}
