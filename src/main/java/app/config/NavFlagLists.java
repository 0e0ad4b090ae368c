package app.config;

import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 画面間で使う固定の一覧
 */
public class NavFlagLists {

    /** ローディングアニメーションのコマ */
    public static final Integer[] loadingAnimationFrames = {
            R.drawable.loading_anim_frame_1, R.drawable.loading_anim_frame_2, R.drawable.loading_anim_frame_3
    };

    /** インターンシップ検索の選考特徴の各グループを渡すIntentのキー（グループ順） */
    public static final List<String> menuKeysExtended = Arrays.asList("limit", "schedule", "rikei", "experience", "houshu");
}
