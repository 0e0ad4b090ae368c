package theme;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 指定のスタイルをテーマとして重ねたコンテキスト。ビューをそのスタイルで作るために使う。
 */
public class ThemedContext extends ContextThemeWrapper {

    public ThemedContext(Context base, int themeResId) {
        // The style is applied over a copy of the base context's theme, so attributes it leaves
        // out still come from the base theme.
        super(base, themeResId);
    }
}
