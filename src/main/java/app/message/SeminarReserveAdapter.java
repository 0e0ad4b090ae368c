/*
 * Binds each mail attachment DTO into a row with its form name and a reserve button. Every button
 * shares one click listener, and the row's adapter position is stored as the button's tag, so the
 * listener can work out which item was tapped.
 */
package app.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailAttachListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * セミナー予約パターン用のイベントアダプタ
 */
public class SeminarReserveAdapter extends RecyclerView.Adapter<SeminarReserveViewHolder> {

    /** セミナーアイテムリスト */
    private List<CompanyMailDetailAttachListItemDto> items;

    /** イベントリスナ */
    private View.OnClickListener clickListener;

    /**
     * コンストラクタ
     *
     * <p>アイテムとイベントリスナを引き渡す
     *
     * @param items アイテムリスト
     * @param clickListener イベントリスナ
     */
    public SeminarReserveAdapter(List<CompanyMailDetailAttachListItemDto> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(SeminarReserveViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).formName);
        holder.reserveButton.setText(R.string.message_detail_seminar_reserve_button);
        holder.reserveButton.setOnClickListener(clickListener);
        // The tag is the position at bind time, so it matches the list only as long as the list
        // does not change without the rows being bound again.
        holder.reserveButton.setTag(position);
    }

    @Override
    public SeminarReserveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_detail_seminar_area_pattern_a_row, parent, false);

        return new SeminarReserveViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
