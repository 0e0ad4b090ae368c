/*
 * Base for fragments hosted by HomeActivity. onAttach casts the attaching activity to both
 * HomeActivity and HomeFragmentListener: it keeps the first for getHostActivity and exposes the
 * second as listener. setChromeVisible and hideKeyboard are empty hooks that subclasses may
 * override.
 */
package app.home;

import android.app.Activity;
import android.content.Context;

import app.search.condition2.BaseSearchFragment;
import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;

/**
 * {@link HomeActivity} にホストされる全てのFragmentの基底クラス。
 */
public abstract class BaseHomeFragment extends BaseSearchFragment {

    private HomeActivity homeActivity;

    public HomeFragmentListener listener;


    // ----------------------------------------------------------------
    // > Public Method

    @Override
    public HomeActivity getHostActivity() {
        // When getActivity() returns null, for instance after detach, this falls back to the
        // activity captured in onAttach, so callers still get the last host.
        return getActivity() == null ? homeActivity : (HomeActivity) getActivity();
    }

    public boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    // サブクラスで必要に応じてオーバーライドする
    public void setChromeVisible(boolean visible) {
    }

    // サブクラスで必要に応じてオーバーライドする
    public void hideKeyboard() {
    }


    // ----------------------------------------------------------------
    // > Lifecycle Phase

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching fails with ClassCastException when the activity is not a HomeActivity or
            // does not implement HomeFragmentListener.
            homeActivity = (HomeActivity) activity;
            listener = (HomeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    // ----------------------------------------------------------------
    // > Inner Classes

    public interface HomeFragmentListener {
        void onDismissRequested();
        void onUrlSelected(String url);
        void onWebError(int error, String requestUrl);
        void onStatusChanged(int status);
    }
}
