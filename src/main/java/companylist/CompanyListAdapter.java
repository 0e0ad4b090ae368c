package companylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * おすすめ企業一覧の行。行 (タグ = 項目) とボタン (タグ = 位置) のタップを clickListener に、
 * エントリー対象のチェック (タグ = 項目) を CheckChangeListener に渡す。どのボタンを出すかは
 * 画面ごとの buttons ("1" で表示) が決める。
 */
public class CompanyListAdapter extends ArrayAdapter<PersonalizedCompanyListItemDto> {

    /** エントリー対象のチェックを受け取る。 */
    public interface CheckChangeListener extends CompoundButton.OnCheckedChangeListener {
    }

    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final HomeInfoPersonalizedCompanyListItemDto buttons;
    private final CheckChangeListener checkListener;

    public CompanyListAdapter(Context context, List<PersonalizedCompanyListItemDto> items, View.OnClickListener clickListener,
                              HomeInfoPersonalizedCompanyListItemDto buttons, CheckChangeListener checkListener) {
        // The resource id is never used, because getView inflates its own row layout.
        super(context, -1, items);
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.buttons = buttons;
        this.checkListener = checkListener;
    }

    /** インターンシップ情報を持つ企業か */
    public boolean isInternship(PersonalizedCompanyListItemDto item) {
        return item.internshipProfile != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.personalized_company_list_row, parent, false);
        PersonalizedCompanyListItemDto item = getItem(position);

        ((TextView) row.findViewById(R.id.personalized_company_list_row_company_name)).setText(item.companyName);
        TextView catchView = (TextView) row.findViewById(R.id.personalized_company_list_row_catch);
        String catchText = isInternship(item) ? item.internshipProfile.internshipCatch : item.appealCatch;
        catchView.setText(catchText);
        // An empty or null catch hides the line instead of leaving a blank gap.
        catchView.setVisibility(TextUtils.isEmpty(catchText) ? View.GONE : View.VISIBLE);

        View card = row.findViewById(R.id.search_result_list_cardview);
        // One listener gets both kinds of tap. Row taps carry the item in the tag and buttons
        // carry the position, so the tag's type tells them apart.
        card.setTag(item);
        card.setOnClickListener(clickListener);

        CheckBox check = (CheckBox) row.findViewById(R.id.search_result_list_row_entry_check);
        // The listener is detached before setChecked. Otherwise rebinding a recycled row would
        // report the item's stored state as a user change.
        check.setOnCheckedChangeListener(null);
        check.setTag(item);
        check.setChecked(item.isEntryChecked);
        // The check box follows the entry button's flag, so the two show and hide together.
        check.setVisibility("1".equals(buttons.buttonEntry) ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener(checkListener);

        bindButton(row, R.id.search_result_list_row_entry_button, position, buttons.buttonEntry);
        bindButton(row, R.id.search_result_list_row_seminar_button, position, buttons.buttonSeminar);
        // An item with reflectionFlg "1" always hides this button, whatever the screen's flag
        // says.
        bindButton(row, R.id.search_result_list_row_reflection_button, position,
                "1".equals(item.reflectionFlg) ? "0" : buttons.buttonKininaru);
        return row;
    }

    /**
     * Only the exact string "1" shows the button. Null or any other value hides it.
     */
    private void bindButton(View row, int id, int position, String shown) {
        View button = row.findViewById(id);
        button.setTag(position);
        button.setOnClickListener(clickListener);
        button.setVisibility("1".equals(shown) ? View.VISIBLE : View.GONE);
    }
}
