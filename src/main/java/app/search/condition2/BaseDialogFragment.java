/*
 * Base dialog fragment that keeps its host activity from onAttach and forwards dismissals to a
 * host implementing DismissCallback. It tracks a screen view on each resume whenever getScreenInfo
 * returns non-null. show sets pendingInit, and the next onAttach consumes it to reset the
 * application's activity state once.
 */
package app.search.condition2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import jp.co.solnevan.android.rikunabi.RnApplication;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Cached so that getRnActivity still returns an activity after getActivity() has become null.
     */
    private RnActivity activity;
    private View rootView;
    /**
     * Cleared after the first dismissal so later onDismiss calls notify no one until the next
     * attach sets it again.
     */
    private DismissCallback host = null;

    /**
     * show()の後、次のonAttachでアプリの状態をリセットするかどうか
     */
    private boolean pendingInit = false;

    public interface DismissCallback {
        public void onDismissed(DialogInterface dialog);
    }

    public abstract MeasurementTracker getScreenInfo();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an RnActivity throws ClassCastException here.
        this.activity = (RnActivity) activity;
        if (activity instanceof DismissCallback) {
            this.host = (DismissCallback) activity;
        }

        if (pendingInit) {
            ((RnApplication) getRnActivity().getApplication()).resetActivityState();
            pendingInit = false;
        }
    }

    public RnActivity getRnActivity() {
        return getActivity() == null ? activity : (RnActivity) getActivity();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (host != null) {
            host.onDismissed(dialog);
        }
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MeasurementTracker screenInfo = getScreenInfo();

        if (screenInfo != null) {
            AdobeAnalyticsTracker.trackScreen(getRnActivity(), screenInfo);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Setting the flag after super.show still works, because the committed transaction
        // attaches the fragment later, when onAttach reads the flag.
        pendingInit = true;
    }
}
