package jp.co.solnevan.android.rikunabi.ui;

import android.view.View;

/**
 * リストの見出しを上端に固定して表示するための取り決め。
 */
public class StickyHeaderHelper {

    /** アダプタが実装する、見出し行の情報。 */
    public interface StickyHeaderCallbacks {
        /** pos が見出し行なら true。 */
        boolean isHeaderPosition(int pos);

        /** pos の属する見出し行の位置。ない場合は -1。 */
        int findHeaderPosition(int pos);

        /** 見出しのビューに pos の内容を入れる。 */
        void bindHeader(View view, int pos);

        /** 見出しのレイアウト。 */
        int getHeaderLayoutRes(int pos);
    }
}
