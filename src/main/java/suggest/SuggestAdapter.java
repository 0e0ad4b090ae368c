package suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import filter.SuggestFilter;
import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestWordDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * フリーワード入力欄のサジェスト候補を表示するアダプタ。候補は SuggestFilter が取得する。
 */
public class SuggestAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater inflater;
    private final List<SuggestWordDto> words = new ArrayList<>();
    private SuggestFilter filter;
    /** 表示モード（1: 候補の単語を表示） */
    private int mode;

    public SuggestAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFilter(SuggestFilter filter) {
        this.filter = filter;
        // The filter gets this adapter back so that it can deliver its results through setWords.
        filter.setAdapter(this);
    }

    /** フィルタの結果で候補を入れ替える */
    public void setWords(List<SuggestWordDto> newWords) {
        words.clear();
        if (newWords != null) {
            words.addAll(newWords);
        }
        if (words.isEmpty()) {
            // An empty result invalidates the data set instead of changing it, so listeners treat
            // the list as gone.
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public SuggestWordDto getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the words are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a search_suggest_row.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.search_suggest_row, parent, false);
        TextView name = (TextView) view.findViewById(R.id.suggest_company_name);
        name.setText(getItem(position).word);
        return view;
    }

    @Override
    public Filter getFilter() {
        // Null until setFilter is called.
        return filter;
    }
}
