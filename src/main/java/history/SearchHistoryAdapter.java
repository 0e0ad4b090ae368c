package history;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * フリーワード入力欄が空のときに出す、検索履歴のフリーワード一覧。
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> freewords) {
        // Each freeword goes into the suggest_company_name text view of the suggest row.
        super(context, R.layout.search_suggest_row, R.id.suggest_company_name, freewords);
    }
}
