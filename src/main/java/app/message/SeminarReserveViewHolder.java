/*
 * Caches the name TextView and the reserve Button of one seminar reserve row, looked up once in
 * the constructor, so SeminarReserveAdapter can set the text, label, listener and tag on each
 * bind.
 */
package app.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * セミナー名称用のホルダー
 *
 */
class SeminarReserveViewHolder extends RecyclerView.ViewHolder {

    /** セミナー名称 */
    public TextView nameText;

    /** セミナー予約ボタン */
    public Button reserveButton;

    /**
     * コンストラクタ
     *
     * <p>セミナー名称/セミナー予約ボタンのViewを関連付ける
     *
     * @param v 行のView
     */
    public SeminarReserveViewHolder(View v) {
        super(v);
        nameText = (TextView) v.findViewById(R.id.message_detail_seminar_pattern_a_row_name_txt);
        reserveButton = (Button) v.findViewById(R.id.message_detail_seminar_pattern_a_row_seminar_btn);
    }
}
