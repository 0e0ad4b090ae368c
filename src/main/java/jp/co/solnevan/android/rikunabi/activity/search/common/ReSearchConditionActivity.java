/*
 * Shows one of four search condition fragments for editing a search again, chosen by the integer
 * "mode" extra, and lets the user cancel the edit. On first creation, setContentLayout snapshots
 * SearchOptions with backupInstance and adds the fragment under the tag "contents". Back and the
 * toolbar cancel icon call restoreFromBackup so the edits are undone, and onDestroy clears the
 * snapshot unless the activity is being recreated. The same mode value also picks the analytics
 * screen and the fragment that notifyContentsChanged forwards to.
 */
package jp.co.solnevan.android.rikunabi.activity.search.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.messages.SearchOptions;
import search.CompanySearchConditionFragment;
import app.search.condition2.SearchConditionFragment;
import app.internship.search.SearchFragmentThree;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ActionCallback;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SearchTrackingEvents;
import app.seminar.search.SeminarReSearchConditionFragment;

/**
 * Hosts a search condition fragment for re-searching, chosen by the "mode" extra.
 */
public class ReSearchConditionActivity extends RnActivity implements
        View.OnClickListener, ActionCallback {

    /**
     * The mode stored here must be 0 to 3, since setContentLayout throws for any other value,
     * including the -1 read when the extra is absent.
     */
    public static Intent createIntent(final Context context, final int intParam) {
        final Intent intent =
                new Intent(context, ReSearchConditionActivity.class);
        intent.putExtra("mode", intParam);
        return intent;
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        // Modes 0 and 2 share one screen type; a missing or unknown mode gives null.
        final int intParam = getIntent().getIntExtra("mode", -1);
        switch (intParam) {
            case 1:
                return SearchTrackingEvents.companyConditionPage;
            case 3:
                return SearchTrackingEvents.seminarConditionPage;
            case 0:
            case 2:
                return SearchTrackingEvents.searchConditionPage;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Restoring before finishing discards the condition edits made in the fragment; the close
        // animation is set after super so that it applies to this finish.
        SearchOptions.restoreFromBackup();
        super.onBackPressed();
        finishWithTransition();
    }

    @Override
    public void onClick(final View v) {
        // This is the toolbar navigation listener, so the cancel icon behaves like back: restore,
        // finish, then play the close animation.
        SearchOptions.restoreFromBackup();
        finish();
        finishWithTransition();
    }

    @Override
    public void onPrimary() {
    }

    @Override
    public void onSecondary() {
        // トップに戻る
        final Intent intent = HomeActivity.createIntent(this);
        // NEW_TASK combined with CLEAR_TASK removes every activity of the task, this one included,
        // and starts the home screen as the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The backup is dropped when the activity is destroyed, whether the search was applied
        // or abandoned, but kept for the activity recreated after a configuration change.
        if (!isChangingConfigurations()) {
            SearchOptions.clearBackup();
        }
        super.onDestroy();
    }

    @Override
    protected void onSessionExpired() {
        // The "contents" fragment is cast to SearchConditionFragment, the type every mode's
        // fragment is assigned to in setContentLayout, and is asked to refresh.
        SearchConditionFragment fragment =
                (SearchConditionFragment) getSupportFragmentManager().findFragmentByTag(
                "contents");
        fragment.refresh();
    }

    protected void notifyContentsChanged() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("contents");

        // Only modes 2 and 3 are told that a search started; the type test skips the call when no
        // fragment of the matching class is registered.
        final int intParam = getIntent().getIntExtra("mode", -1);
        switch (intParam) {
            case 2:
                if (fragment != null && fragment instanceof SearchFragmentThree) {
                    ((SearchFragmentThree) fragment).onSearchStarted();
                }
                break;
            case 3:
                if (fragment != null && fragment instanceof SeminarReSearchConditionFragment) {
                    ((SeminarReSearchConditionFragment) fragment).onSearchStarted();
                }
                break;
            default:
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.re_search_condition);
        init();

        // After recreation the fragment manager already holds "contents", so a second fragment is
        // not added and the backup taken on the first creation is kept.
        if (getSupportFragmentManager().findFragmentByTag("contents") == null) {
            // The snapshot is taken before the fragment is created, so it captures the conditions
            // as they were on entry.
            SearchOptions.backupInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SearchConditionFragment fragment;
            final int intParam = getIntent().getIntExtra("mode", -1);
            switch (intParam) {
                case 0:
                    fragment = app.search.condition.CompanySearchConditionFragment.newInstance();
                    break;
                case 1:
                    fragment = CompanySearchConditionFragment.newInstance();
                    break;
                case 2:
                    fragment = SearchFragmentThree.newInstance();
                    break;
                case 3:
                    fragment = SeminarReSearchConditionFragment.newInstance();
                    break;
                default:
                    // A missing or unrecognised mode fails here, before any fragment is added.
                    throw new RuntimeException("Required param is missing");
            }
            transaction.add(R.id.search_condition_contents, fragment, "contents");
            transaction.commit();
        }
    }


    @Override
    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_black);
        toolbar.setNavigationOnClickListener(this);
    }

    /**
     * Plays the close animation.
     */
    private void finishWithTransition() {
        // An enter animation of 0 means none, so only the exit animation of the closing screen
        // runs.
        overridePendingTransition(0, R.anim.campaign_close_exit);
    }
}
