package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * タイトルなしのダイアログ。呼び出し側がレイアウトとテーマを与える。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must run before any content is set; requesting a window feature after setContentView
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
