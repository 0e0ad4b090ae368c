package recommend;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.curtain.CurtainDialog;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;

/**
 * 画面上端に出す「気になる企業」登録結果のパネル（{@link CurtainDialog}）の表示状態。
 * パネルはIDごとにひとつで、フラグメントのタグ "curtain_" + ID で見分ける。
 */
public final class SwipeRecommendPanel {

    private SwipeRecommendPanel() {
    }

    /** いずれかのパネルを表示中ならtrue */
    public static boolean isVisible(RnActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only panels currently added to the activity count.
            if (fragment instanceof CurtainDialog && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /** IDのパネルを閉じる。表示はパネル側（{@link CurtainDialog#showDialog}）で行う */
    public static void setVisible(RnActivity activity, int panelId, boolean visible) {
        // Showing is left to the panel, so true does nothing here.
        if (visible) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("curtain_" + panelId);
        if (fragment instanceof CurtainDialog) {
            ((CurtainDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /** 画面の作り直しに合わせて、パネルを自動で閉じる設定に戻す */
    public static void reset(RnActivity activity) {
        // The setting is static, so it applies to every panel, not just this activity's.
        CurtainDialog.setAutoDismiss(true);
    }
}
