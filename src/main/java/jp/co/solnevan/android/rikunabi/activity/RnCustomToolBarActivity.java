package jp.co.solnevan.android.rikunabi.activity;

/**
 * 独自ツールバーを持つ一覧画面のベース。
 */
public abstract class RnCustomToolBarActivity extends RnActivity {

    /**
     * <p> 更新用レイアウトをツールバーの下に配置する。サブクラスで実装する。 </p>
     */
    protected void adjustRefreshBelowToolbar() {
    }
}
