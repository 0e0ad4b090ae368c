/*
 * Binds seminar names into a RecyclerView and decides whether an outer container should be shown.
 * Each bind picks one of three cases: a normal seminar name, a member event name followed by a tag
 * icon, or a hidden row. Whenever a row shows a name, the shared flag hasVisibleItem becomes true,
 * and every bind sets the container's visibility from that flag.
 */
package app.message;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * セミナーエリア用アダプタ
 *
 */
public class SeminarAreaAdapter extends RecyclerView.Adapter<SeminarAreaViewHolder> {

    /** セミナーアイテムリスト */
    private List<SeminarListBodyListItemDto> items;

    /** セミナーエリアのコンテナ */
    private LinearLayout container;

    /** コンテキスト */
    private Context context;

    /** 表示する項目があるか */
    private boolean hasVisibleItem = false;

    /**
     * コンストラクタ
     *
     * <p>アイテムと可視制御コンテナを引き渡す
     *
     * @param items アイテムリスト
     * @param container 可視制御コンテナ
     * @param appContext コンテキスト
     */
    public SeminarAreaAdapter(List<SeminarListBodyListItemDto> items, LinearLayout container, Context appContext) {
        // The list is kept by reference, not copied; a null list gives a count of 0.
        this.items = items;
        this.container = container;
        this.context = appContext;
    }

    @Override
    public void onBindViewHolder(SeminarAreaViewHolder holder, int position) {
        SeminarListBodyListItemDto item = items.get(position);
        holder.nameText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.formName)
                && item.seminarKbn == 0
                && item.formYoyakuKbn == 1) {
            // 通常セミナー名
            String name = item.formName;
            holder.nameText.setText(name);
            // hasVisibleItem is only ever set to true, never back to false, so once any bound row
            // has shown a name, the container stays visible for this adapter.
            hasVisibleItem = true;
        } else if (item.seminarKbn == 1 && !TextUtils.isEmpty(item.rShipEventName)) {
            // イベント名の末尾にタグアイコンを付ける
            String name = item.rShipEventName + "  ";
            SpannableString spannableString = new SpannableString(name);
            // On API 21 and above, the span uses ImageSpan's default alignment, which is bottom;
            // older versions use baseline alignment.
            if (Build.VERSION.SDK_INT >= 21) {
                spannableString.setSpan(
                        new ImageSpan(context,
                                R.drawable.tagicon_memberpage
                        ),
                        spannableString.length() - 1,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(
                        new ImageSpan(context, R.drawable.tagicon_memberpage, ImageSpan.ALIGN_BASELINE),
                        spannableString.length() - 1,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameText.setText(spannableString, TextView.BufferType.SPANNABLE);
            hasVisibleItem = true;
        } else {
            // 無効なアイテム
            holder.nameText.setVisibility(View.GONE);
        }
        // Runs on every bind, so the container follows the flag as soon as any row is bound,
        // including rows that are hidden.
        container.setVisibility(hasVisibleItem ? View.VISIBLE : View.GONE);
    }

    @Override
    public SeminarAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_detail_seminar_area_pattern_c_row, parent, false);

        return new SeminarAreaViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }
}
