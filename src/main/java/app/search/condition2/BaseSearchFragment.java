/*
 * Base search-form fragment that caches its host activity and root view. The getters fall back to
 * these cached values when getActivity() or getView() returns null.
 */
package app.search.condition2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;

/**
 * 検索フォームで利用するフラグメントのベースクラス
 */
public abstract class BaseSearchFragment extends Fragment {
    private RnActivity activity;
    private View rootView;

    public RnActivity getHostActivity() {
        return getActivity() == null ? activity : (RnActivity) getActivity();
    }

    public View getRootView() {
        return getView() == null ? rootView : getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host that is not an RnActivity throws ClassCastException.
        this.activity = (RnActivity) activity;
    }
}
