package jp.co.solnevan.android.rikunabi.activity.shiftsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * シフト検索結果の企業一覧の行。カードと各ボタン (タグ = 項目) のタップを clickListener に渡す。
 * 気になる・説明会・エントリーの各ボタンは seminarMode のフラグ ("1" で表示) と項目のフラグで出し分ける。
 */
public class CompanyListAdapter extends ArrayAdapter<HbaseRecommendCompanyListItemDto> {

    private final LayoutInflater inflater;
    private final SeminarModeItemDto seminarMode;
    private final View.OnClickListener clickListener;

    public CompanyListAdapter(Context context, List<HbaseRecommendCompanyListItemDto> items, SeminarModeItemDto seminarMode,
                              View.OnClickListener clickListener) {
        // The resource id is unused because getView inflates its own row layout.
        super(context, -1, items);
        this.inflater = LayoutInflater.from(context);
        this.seminarMode = seminarMode;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set on every call, including visibility and
        // listeners, to clear what an earlier item left.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.search_result_list_row_other, parent, false);
        HbaseRecommendCompanyListItemDto item = getItem(position);

        setText(row, R.id.search_result_list_row_other_company_name_textview, item.companyName);
        setText(row, R.id.search_result_list_row_other_company_name_supplement_textview, item.companyNameSupplement);
        setText(row, R.id.search_result_list_row_other_bcd_textview, item.mainGyoshuName);
        setText(row, R.id.search_result_list_row_other_mainoffice_textview, item.headOfficeFt);
        row.findViewById(R.id.search_result_list_row_other_entry_check).setVisibility(View.GONE);
        row.findViewById(R.id.search_result_list_row_other_ranking_imageview).setVisibility(View.GONE);

        View card = row.findViewById(R.id.search_result_list_row_other_cardview);
        // The tag lets the shared listener tell which item a tap belongs to.
        card.setTag(item);
        card.setOnClickListener(clickListener);

        Button reflection = (Button) row.findViewById(R.id.search_result_list_row_other_reflection_button);
        // Only the string "1" counts as added; null or any other value shows the plain favorite
        // label.
        boolean added = TextUtils.equals(item.reflectionFlg, "1");
        reflection.setText(added ? R.string.favorite_added_button_label : R.string.favorite_button_label);
        // Shown when seminar mode enables it; once added it stays visible but can no longer be
        // tapped.
        bindButton(reflection, item, "1".equals(seminarMode.buttonKininaru), !added);
        // Shown when seminar mode enables it and the item has ex or exYoyakuNav set to "1";
        // tappable only while exYoyakuNav is not "1".
        bindButton((Button) row.findViewById(R.id.search_result_list_row_other_seminar_button), item,
                "1".equals(seminarMode.buttonSeminar) && ("1".equals(item.ex) || "1".equals(item.exYoyakuNav)),
                !"1".equals(item.exYoyakuNav));
        // Same rule for entry, using web and entryNav.
        bindButton((Button) row.findViewById(R.id.search_result_list_row_other_entry_button), item,
                "1".equals(seminarMode.buttonEntry) && ("1".equals(item.web) || "1".equals(item.entryNav)),
                !"1".equals(item.entryNav));
        return row;
    }

    /**
     * Null or empty text hides the view so it takes no space.
     */
    private void setText(View row, int id, String text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** 表示しないボタンは隠し、押せないボタンは見せたままリスナを外す。 */
    private void bindButton(Button button, HbaseRecommendCompanyListItemDto item, boolean shown, boolean enabled) {
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setEnabled(enabled);
        button.setTag(item);
        button.setOnClickListener(enabled ? clickListener : null);
    }
}
