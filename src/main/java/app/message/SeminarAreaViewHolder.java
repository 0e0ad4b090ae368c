/*
 * Holds the one TextView of a seminar name row, looked up once when the holder is created, so
 * SeminarAreaAdapter can set and hide it on each bind.
 */
package app.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * セミナー名称用のホルダー
 *
 */
class SeminarAreaViewHolder extends RecyclerView.ViewHolder {

    /** セミナー名称 */
    public TextView nameText;

    /**
     * コンストラクタ
     *
     * <p>セミナー名称のViewを関連付ける
     *
     * @param v 行のView
     */
    public SeminarAreaViewHolder(View v) {
        super(v);
        nameText = (TextView)v.findViewById(R.id.message_detail_seminar_area_pattern_c_name_txt);
    }
}
