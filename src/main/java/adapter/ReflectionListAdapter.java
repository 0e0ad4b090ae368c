package adapter;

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

import app.calendar.ExtendedCalendar;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 気になるリストの行。行・ボタン・アイコンのタグに位置を、チェックボックスのタグに項目を入れ、
 * タップとチェックを CheckListener (ReflectionListFragment) に渡す。
 */
public class ReflectionListAdapter extends ArrayAdapter<ReflectionListBodyListItemDto> {

    /** 行のタップとエントリー対象のチェックを受け取る。 */
    public interface CheckListener extends View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    }

    private final LayoutInflater inflater;
    private final boolean useNewUi;
    private final CheckListener listener;

    public ReflectionListAdapter(Context context, List<ReflectionListBodyListItemDto> items, boolean useNewUi, CheckListener listener) {
        // -1 is never used as a layout, because getView inflates reflection_list_row itself.
        super(context, -1, items);
        this.inflater = LayoutInflater.from(context);
        this.useNewUi = useNewUi;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.reflection_list_row, parent, false);
        ReflectionListBodyListItemDto item = getItem(position);

        ((TextView) row.findViewById(R.id.reflection_list_row_company_name)).setText(item.companyName);
        TextView dateView = (TextView) row.findViewById(R.id.reflection_list_row_regist_date);
        // Only the first 8 characters are parsed, as yyyyMMdd, and shown as yyyy年M月d日. Anything
        // shorter or empty clears the text, so a recycled row keeps no old date.
        if (!TextUtils.isEmpty(item.reflectionDate) && item.reflectionDate.length() >= 8) {
            dateView.setText(ExtendedCalendar.formatDate(
                    ExtendedCalendar.parseDate(item.reflectionDate.substring(0, 8), "yyyyMMdd"), "yyyy年M月d日"));
        } else {
            dateView.setText("");
        }

        // エントリー前 (entryNav "0") の企業だけがまとめてエントリーの対象
        boolean entryTarget = "0".equals(item.entryNav);
        CheckBox check = (CheckBox) row.findViewById(R.id.reflection_list_row_entry_checkbox);
        // Detach first: setChecked on a recycled box would otherwise call the listener and report
        // a change for the new item that the user never made.
        check.setOnCheckedChangeListener(null);
        // The tag is set before the listener is attached, so every callback finds this row's item.
        check.setTag(item);
        check.setChecked(item.isEntryChecked);
        check.setVisibility(entryTarget ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener(listener);

        bind(row, R.id.reflection_list_row_cardview, position, true);
        bind(row, R.id.reflection_list_row_entry_button_layout, position, entryTarget);
        // The seminar button and the after-booking button are exclusive: itnRsvFlg "1" shows only
        // the latter.
        bind(row, R.id.reflection_list_row_seminar_button_layout, position, !"1".equals(item.itnRsvFlg));
        bind(row, R.id.reflection_list_row_after_booking_is_button_layout, position, "1".equals(item.itnRsvFlg));
        bind(row, R.id.reflection_list_row_menu_layout, position, useNewUi);
        bind(row, R.id.reflection_list_row_delete_img_layout, position, !useNewUi);
        bind(row, R.id.reflection_list_row_adoption_data_img, position, useNewUi && "1".equals(item.adoptionDataFlg));
        bind(row, R.id.reflection_list_attention_point_img, position, useNewUi && "1".equals(item.attentionPointFlg));
        bind(row, R.id.reflection_list_last_year_popular_img, position, useNewUi && "1".equals(item.departmentFlg));
        // The label is set only while the after-booking button is shown. itnRsvStatus "0" gives
        // the reservation label, and any other value gives the inactive one.
        if ("1".equals(item.itnRsvFlg)) {
            ((TextView) row.findViewById(R.id.reflection_list_row_after_booking_is_button_text)).setText(
                    "0".equals(item.itnRsvStatus) ? R.string.reservation_button_label
                            : R.string.booking_internship_career_entry_reservation_inactive_button_text);
        }
        return row;
    }

    /**
     * Tag, listener and visibility are reset on every call, even for hidden views, so a recycled
     * row never keeps another position.
     */
    private void bind(View row, int id, int position, boolean visible) {
        View view = row.findViewById(id);
        view.setTag(position);
        view.setOnClickListener(listener);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
