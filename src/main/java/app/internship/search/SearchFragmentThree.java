package app.internship.search;

import android.os.Bundle;

/**
 * インターンシップ検索結果からの再検索で使う条件画面。条件は引き継ぎ（初期化しない）、通常のレイアウト（0: 白地に灰色の文字）で出す。
 */
public class SearchFragmentThree extends InternshipSearchConditionFragment {

    public static SearchFragmentThree newInstance() {
        SearchFragmentThree fragment = new SearchFragmentThree();
        Bundle args = new Bundle();
        args.putBoolean("is_condition_init", false);
        args.putInt("layout_type", 0);
        // Arguments are set before the fragment is attached, so they are kept when the system
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    /** 検索開始の通知。この画面では何もしない */
    public void onSearchStarted() {
    }
}
