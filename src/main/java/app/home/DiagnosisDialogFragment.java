/*
 * Shows a full-screen dialog that reflects the user's diagnosis progress and lets them start,
 * continue, send, retry or view the result of a diagnosis. onCreateDialog finds the views, wires
 * the buttons and calls loadData. loadData runs two async queries through DiagnosisLoader: the
 * latest answer row and all manage rows. When both return, renderState picks one of four views
 * from the first manage row's status and whether a search condition is set: empty start view,
 * answered view, question page or result view. The host activity must implement DiagnosisHost; its
 * calls receive runnables that reload this dialog and show or hide a loading mask. Answers are
 * written through a content-provider batch, after which the dialog reloads.
 */
package app.home;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appdata.columns.DiagnosisAnswerColumns;
import appdata.columns.DiagnosisManageColumns;
import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;
import app.config.NavFlagLists;
import app.diagnosis.page.DiagnosisPage;
import app.diagnosis.view.DiagnosisPageView;
import widget.LoadingDialog;
import loader.ApiCallbacks;
import app.search.condition2.BaseDialogFragment;
import app.abtest.ConfigStore;
import app.state.SearchFormState;
import jp.co.solnevan.android.rikunabi.activity.home.RikunabiDiagnosisDetailActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.FrameAnimation;
import jp.co.solnevan.android.rikunabi.ui.SafeClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class DiagnosisDialogFragment extends BaseDialogFragment implements FrameAnimation.AnimationFrameListener {

    /** ボタンの押下時に送るトラッキングイベントを決める */
    private enum ButtonAction {
        /**
         * Tag put on the abort button by renderState for an ON_GOING diagnosis; the click handler
         * in onCreateDialog then sends this event with an action label.
         */
        STOP() {
            @Override
            public AnalyticsTracker.ScreenType getTrackingEvent() {
                return ShindanTrackingItems.shindanAnswerStop;
            }
        }, SEND_STOP() {
            // Tag put on the abort button for an ANSWERED diagnosis; the click handler sends this
            // event with no extra parameters.
            @Override
            public AnalyticsTracker.ScreenType getTrackingEvent() {
                return ShindanTrackingItems.shindanAnswerSendStop;
            }
        };

        /**
         * Each constant supplies its own event, so the click handler only needs the tag to know
         * what to send.
         */
        public abstract AnalyticsTracker.ScreenType getTrackingEvent();
    }

    /**
     * 診断データを読み出す
     */
    private static class DiagnosisLoader {
        /**
         * Starts at 2, one per async query in load; each callback subtracts one, and the listener
         * is told only when it reaches zero.
         */
        private int pendingCount = 2;
        /**
         * True when the manage list has at most one row; otherwise it is whether the first row's
         * status is COMPLETE.
         */
        private boolean complete;
        private List<RikunabiDiagnosisManageEntity> entities = null;
        private RikunabiDiagnosisQuestionAnswerEntity answer = null;

        /** 2件の読み込みが両方終わったときだけ通知する */
        private void notifyIfReady(OnDiagnosisLoadedListener listener) {
            // Whichever query finishes first returns here. For example, the answer query ends and
            // the count goes 2 to 1, so nothing happens; the manage query then ends, the count
            // goes to 0 and the listener fires once with both results.
            if (pendingCount != 0) return;

            listener.onLoaded(answer, entities, complete);
        }

        /**
         * A new loader is made for each call, so two overlapping loads keep separate counts. Both
         * queries start at once, and their completion order does not matter.
         */
        public static void load(Context context, final OnDiagnosisLoadedListener listener) {
            final DiagnosisLoader loader = new DiagnosisLoader();

            // 最新の回答データを読み始める
            final RikunabiDiagnosisQuestionAnswerDao answerDao =
                    new RikunabiDiagnosisQuestionAnswerDao(context);
            // Selects answer rows whose ANSWER column equals "4", in the DAO's default order; only
            // the first row is kept.
            answerDao.loadAllAsync(
                    DiagnosisAnswerColumns.ANSWER + "=?",
                    new String[]{ "4" },
                    answerDao.getDefaultSelection(),
                    new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisQuestionAnswerEntity>>() {
                        @Override
                        public void onResult(int requestCode, List<RikunabiDiagnosisQuestionAnswerEntity> list) {
                            // A null or empty result leaves the answer null, which the listener
                            // must accept.
                            loader.answer = (list == null || list.isEmpty()) ? null : list.get(0);

                            loader.pendingCount -= 1;
                            loader.notifyIfReady(listener);
                        }
                    }, null);

            // すべての診断データを読み出し始める
            final RikunabiDiagnosisManageDao manageDao =
                    new RikunabiDiagnosisManageDao(context);
            // No where clause, so every manage row is read; renderState treats the first row as
            // the current diagnosis.
            manageDao.loadAllAsync(null, null, manageDao.getDefaultSelection(),
                    new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
                        @Override
                        public void onResult(int requestCode, List<RikunabiDiagnosisManageEntity> list) {
                            // For example, a list of 0 or 1 rows gives true, and a list of two
                            // rows whose first row is ON_GOING gives false.
                            loader.complete =
                                    (list.size() <= 1) ? true : list.get(0).status == RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE;
                            loader.entities = list;

                            loader.pendingCount -= 1;
                            loader.notifyIfReady(listener);
                        }
                    }, null);
        }
    }

    /**
     * Called once per load with the possibly null answer, the manage rows and the complete flag
     * computed by the loader.
     */
    interface OnDiagnosisLoadedListener {
        void onLoaded(RikunabiDiagnosisQuestionAnswerEntity answer, List<RikunabiDiagnosisManageEntity> entities, boolean complete);
    }

    /**
     * 各所で共通で参照するテキストをまとめる
     */
    public interface DiagnosisTextProvider {
        /**
         * The text provider is shared by the result view, the detail items and the detail screen
         * so that they all show the same strings.
         */
        public String getTitle(Context context);

        public String getFinishDate(RikunabiDiagnosisManageEntity entity);

        /**
         * position is 0, 1 or 2 everywhere in this class, one per detail item.
         */
        public String getDetailText(RikunabiDiagnosisManageEntity entity, int position);

        /**
         * The returned code is looked up by name to choose the item's small icon and is also
         * passed to the detail screen as an icon name.
         */
        public String getDetailCode(RikunabiDiagnosisManageEntity entity, int position);
    }

    /**
     * ホストのActivityが提供する操作
     */
    public interface DiagnosisHost {
        /**
         * Called each time text is needed rather than being cached by the dialog.
         */
        public DiagnosisTextProvider getTextProvider();

        /**
         * ignoreAnswerCheck is false when renderState restarts after a COMPLETE row with no
         * condition, and true when the user taps send in the answered view. The three runnables
         * let the host reload this dialog and show or hide its loading mask.
         */
        void startDiagnosis(long diagnosisEditionId, boolean ignoreAnswerCheck, Runnable reloadDialog, Runnable showLoadingDialog, Runnable hideLoadingDialog);

        /**
         * Reached from the retry button of the result view and the start button of the empty view.
         */
        void retryDiagnosis(Runnable reloadDialog, Runnable showLoadingDialog, Runnable hideLoadingDialog);

        /**
         * Called by renderState for a second manage row that is also COMPLETE when no search
         * condition is set.
         */
        void completeDiagnosis(long diagnosisEditionId);
    }

    /** 診断の結果などの終了状態を示すviewを保持するコンテナ */
    private ViewGroup manageResultContainer;
    /** 中断ボタンのレイアウト */
    private View abortLayout;
    /** 中断ボタン */
    private TextView abortButton;

    /** 直近の診断終了表示のdivider */
    private View recentDivider;

    /**
     * Mask used when the loading test case is "B"; it holds the frame-animated loading image and
     * fades in and out.
     */
    private View secondMaskView;
    /**
     * Mask used for every other test case; it is null-checked before use because it is looked up
     * without a throwing helper.
     */
    private View maskView;
    /**
     * Set by setupLoadingAnimation; the fade in and fade out are both applied to this view.
     */
    ImageView loadingImage;
    /**
     * The last COMPLETE row that renderState handled; launchDetail falls back to it when its query
     * finds no COMPLETE row.
     */
    private RikunabiDiagnosisManageEntity latestEntity;


    /**
     * Tapping it dismisses the dialog and opens the detail screen with no item selected.
     */
    private View recentResultView;
    /**
     * Drawable that cycles the loading frames; this fragment is registered as its last-frame
     * listener.
     */
    FrameAnimation loadingAnimation = new FrameAnimation();
    /**
     * Frame resources in display order; setupLoadingAnimation adds each one as a 40 ms frame.
     */
    List<Integer> frameResIds = Arrays.asList(NavFlagLists.loadingAnimationFrames);

    /** 診断結果の詳細項目のボタンを表示する */
    private void bindDetailItem(TextView tv, final DiagnosisTextProvider textProvider,
                                final RikunabiDiagnosisManageEntity result, final int position) {
        // The label and icon both come from the provider for the same position, so they stay
        // paired.
        tv.setText(textProvider.getDetailText(result, position));
        // The detail code is mapped to an illustration by name, and its small icon is drawn to the
        // left of the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(RikunabiDiagnosisManageEntity.DiagnosisIllust.fromName(textProvider.getDetailCode(result, position)).getSmallIconResId(), 0, 0, 0);

        // position is used directly as an ordinal of ItemPosition, so 0, 1 and 2 must be valid
        // indexes of its values.
        final RikunabiDiagnosisDetailActivity.ItemPosition p = RikunabiDiagnosisDetailActivity.ItemPosition.values()[position];
        tv.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first; launchDetail may finish after its async query, so it does not
                // depend on the dialog still being shown.
                dismiss();
                launchDetail(p);

                AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.shindanResultAllTap);
            }
        }));
    }



    /**
     * The returned runnable is handed to the host, which decides when to show the mask.
     */
    private Runnable createShowMaskRunnable() {
        Runnable showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // The test case value picks the mask: "B" uses the animated second mask and
                // anything else uses the plain mask.
                if (TextUtils.equals("B", ConfigStore.getTestcaseName(getRnActivity(), "LOADING_ANIMATION_SWITCH"))) {
                    // Acts only while the mask is hidden, so a second show call does not restart
                    // the fade or the frame animation.
                    if (secondMaskView.getVisibility() == View.GONE) {

                        startLoadingFade();
                        secondMaskView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != maskView) {
                        maskView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        return showLoadingRunnable;
    }

    /**
     * Each run calls loadData, which queries both tables again and renders the dialog anew.
     */
    private Runnable createReloadRunnable() {
        Runnable reloadRunnable = new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        };
        return reloadRunnable;
    }

    /**
     * Builds a single delete operation for the manage row matching the given edition tag and
     * applies it as a batch.
     */
    private void applyStatusUpdate(String diagnosisEditionTag) {
        // Stops when the fragment is not attached, because the steps below need the activity.
        if (!isAdded()) return;

        final RikunabiDiagnosisManageDao dao = new RikunabiDiagnosisManageDao(getRnActivity().getApplicationContext());
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(dao.buildDeleteOperation(diagnosisEditionTag));

        try {
            // Both checked exceptions from the batch are caught with no action, so the render
            // continues whether or not the row was removed.
            getRnActivity().getApplicationContext().getContentResolver().
                    applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
    }

    /**
     * The host activity must implement DiagnosisHost; any other activity makes this cast throw.
     */
    private DiagnosisHost getDiagnosisHost() {
        return (DiagnosisHost) getRnActivity();
    }

    /**
     * Only the first manage row selects the main view; a second row is processed afterwards only
     * when it is also COMPLETE.
     */
    private void renderState(RikunabiDiagnosisQuestionAnswerEntity answer,
                             final List<RikunabiDiagnosisManageEntity> entities,
                             final boolean complete) {
        // A non-empty search condition in the shared form state changes both the empty case and
        // the COMPLETE case below.
        final boolean hasCondition = !TextUtils.isEmpty(SearchFormState.getInstance().getCondition());

        // 直近診断結果表示の描画
        recentResultView.setVisibility(!hasCondition && complete ? View.GONE : View.VISIBLE);
        // The divider uses the same test as the recent result view, so the two are shown or hidden
        // together: hidden only when there is no condition and the diagnosis is complete.
        // showResultView and showEmptyView hide both again.
        recentDivider.setVisibility(hasCondition || !complete ? View.VISIBLE : View.GONE);

        // With no rows, a set condition shows the result view for a blank entity; otherwise the
        // start view is shown.
        if (entities == null || entities.isEmpty()) {
            if (hasCondition) {
                showResultView(
                        new RikunabiDiagnosisManageEntity(), // empty entity for the result view
                        getDiagnosisHost().getTextProvider()
                        );
            } else {
                showEmptyView();
            }
        } else {
            // The first row is taken as the current diagnosis; a status that matches no case below
            // leaves the container unchanged.
            final RikunabiDiagnosisManageEntity latest = entities.get(0);

            switch (latest.status) {
                // Answered but not sent: the abort button becomes a send-stop button with no icon.
                case ANSWERED:
                    abortLayout.setBackgroundColor(ContextCompat.getColor(getRnActivity(), R.color.white));
                    abortButton.setText(R.string.rikunabi_diagnosis_send_abort);
                    abortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    abortButton.setTag(ButtonAction.SEND_STOP);

                    showAnsweredView(manageResultContainer, getDiagnosisHost(), latest.editionId, recentResultView);
                    break;
                // In progress: the abort button gets a close icon, and the current question page
                // is shown.
                case ON_GOING:
                    abortLayout.setBackgroundColor(ContextCompat.getColor(getRnActivity(), R.color.white));
                    abortButton.setText(R.string.rikunabi_diagnosis_abort_dialog);
                    abortButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_close_0087e6, 0, 0, 0);
                    abortButton.setTag(ButtonAction.STOP);

                    // Runs after an answer is saved, so the dialog reloads and moves to the next
                    // state.
                    showQuestionView(manageResultContainer, answer, new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                    break;
                case COMPLETE:

                    // Kept before the branch so that later detail launches can fall back to it.
                    latestEntity = latest;
                    // With a condition, the result is shown and its row is then deleted; without
                    // one, the host restarts the diagnosis for this edition.
                    if (hasCondition) {
                        showResultView(
                                latest,
                                getDiagnosisHost().getTextProvider()
                                );

                        applyStatusUpdate(latest.editionId + "");
                    } else {
                        getDiagnosisHost().startDiagnosis(latest.editionId, false, createReloadRunnable(), createShowMaskRunnable(), createHideLoadingRunnable());
                    }

                    break;
            }

            // 2件目も完了済みならその診断も処理しておく
            if (entities.size() > 1 && entities.get(1).status == RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE) {
                // For example, rows [ON_GOING, COMPLETE] show the question page for the first row,
                // and the second row is then either completed by the host (no condition) or
                // deleted (condition set).
                if (!hasCondition) {
                    getDiagnosisHost().completeDiagnosis(entities.get(1).editionId);
                } else {
                    applyStatusUpdate(entities.get(1).editionId + "");
                }
            }
        }
    }

    /** 回答済みの画面を表示する */
    private void showAnsweredView(final ViewGroup target, final DiagnosisHost host, final long editionId, View recentResultView) {
        // The inflater is taken from the container's context so that the new views share its
        // theme.
        final LayoutInflater inflater = LayoutInflater.from(target.getContext());

        // The container is cleared before inflating, because inflate attaches the new layout to it
        // directly.
        target.removeAllViews();
        abortLayout.setVisibility(View.VISIBLE);

        inflater.inflate(R.layout.rikunabi_diagnosis_answered, target, true);
        ((Button) ViewUtils.findViewOrThrow(target, R.id.rikunabi_diagnosis_send)).setOnClickListener(
                new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes true as ignoreAnswerCheck, unlike the automatic restart in
                        // renderState.
                        host.startDiagnosis(editionId, true, createReloadRunnable(), createShowMaskRunnable(), createHideLoadingRunnable());
                    }
                }));
        // The abort button's parent must use FrameLayout params for this cast. Its bottom margin
        // is the 16 dp resource while the recent result is visible and the 20 dp resource
        // otherwise.
        if (null != recentResultView) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) abortButton.getLayoutParams();
            lp.bottomMargin = getRnActivity().getResources().getDimensionPixelSize(
                    (recentResultView.getVisibility() == View.VISIBLE) ? R.dimen.dp_16 : R.dimen.dp_20);
            abortButton.setLayoutParams(lp);
        }
    }

    /**
     * Hides the abort row, the recent result and the divider, then fills the container with the
     * result layout for the given entity.
     */
    private void showResultView(final RikunabiDiagnosisManageEntity entity,
                                final DiagnosisTextProvider textProvider) {
        LayoutInflater inflater = LayoutInflater.from(getRnActivity());
        abortLayout.setVisibility(View.GONE);
        recentResultView.setVisibility(View.GONE);
        recentDivider.setVisibility(View.GONE);

        manageResultContainer.removeAllViews();
        View view = inflater.inflate(R.layout.rikunabi_diagnosis_result, manageResultContainer, true);

        ((TextView) ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_title)).setText(
                textProvider.getTitle(getRnActivity()));
        ((TextView) ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_finish_date)).setText(
                textProvider.getFinishDate(entity));

        // The three detail rows are bound to fixed positions 0, 1 and 2, which also select the
        // item the detail screen opens on.
        bindDetailItem((TextView) ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_detail1), textProvider, entity, 0);
        bindDetailItem((TextView) ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_detail2), textProvider, entity, 1);
        bindDetailItem((TextView) ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_detail3), textProvider, entity, 2);

        final View listButton = ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_more);
        listButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The "more" button opens the detail screen with no item selected.
                launchDetail(RikunabiDiagnosisDetailActivity.ItemPosition.UNSPECIFIED);

                AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.shindanResultAllTap);
            }
        }));

        ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_retry).setOnClickListener(
                new SafeClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry passes the same reload and mask runnables as the other
                                // host calls, so the dialog refreshes when the host is done.
                                getDiagnosisHost().retryDiagnosis(createReloadRunnable(), createShowMaskRunnable(), createHideLoadingRunnable());

                                AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.shindanReAnswerButtonTap);
                            }
                        }));
    }

    /**
     * Start view for a user with no diagnosis rows and no search condition.
     */
    private void showEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getRnActivity());
        abortLayout.setVisibility(View.GONE);
        recentDivider.setVisibility(View.GONE);
        recentResultView.setVisibility(View.GONE);

        manageResultContainer.removeAllViews();
        // Inflated without attaching and then added explicitly below, after its button is wired.
        View view = inflater.inflate(R.layout.rikunabi_diagnosis_empty_view, manageResultContainer, false);

        ViewUtils.findViewOrThrow(view, R.id.rikunabi_diagnosis_start).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting from the empty view uses the same host call as retry and only
                        // differs in the tracking event.
                        getDiagnosisHost().retryDiagnosis(createReloadRunnable(), createShowMaskRunnable(),createHideLoadingRunnable());

                        AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.shindanStartButtonTap);
                    }
                })
                );
        manageResultContainer.addView(view);
    }

    /**
     * answer is dereferenced here, so the caller must pass a non-null answer.
     */
    private void showQuestionView(final ViewGroup target,
                                  RikunabiDiagnosisQuestionAnswerEntity answer, final Runnable onDone) {
        abortLayout.setVisibility(View.VISIBLE);
        // 表示中のページが同じ種類なら再利用する
        DiagnosisPage page = DiagnosisPage.fromContainer(target);

        // The page already in the container is reused when its class matches the page class for
        // this answer's kind; otherwise the container is cleared and a new page is built.
        if (page == null || !answer.kind.getPageClass().equals(page.getClass())) {
            target.removeAllViews();

            page = answer.kind.createPage();
            // The new page creates its view in the container and binds to it before the answer is
            // set.
            page.bindView(page.createView(LayoutInflater.from(target.getContext()), target));
        }

        // Setting the answer again on a reused page refreshes its content and replaces its
        // listener.
        page.setAnswer(answer, new DiagnosisPageView.OnAnswerListener() {
            @Override
            public void onAnswer(RikunabiDiagnosisQuestionAnswerEntity.DiagnosisAnswer answer) {
                // Saves the choice with the container's context, then runs onDone, which reloads
                // the dialog.
                saveAnswer(target.getContext(), answer, onDone);
            }
        });
    }

    /**
     * Opens the detail screen; with no search condition it first loads a COMPLETE row, so the
     * activity starts asynchronously.
     */
    private void launchDetail(final RikunabiDiagnosisDetailActivity.ItemPosition item) {
        // With a condition set, the detail screen gets a blank entity, matching the blank result
        // view in renderState.
        if (!TextUtils.isEmpty(SearchFormState.getInstance().getCondition())) {
            startDetailActivity(
                    new RikunabiDiagnosisManageEntity(),
                    item);
        } else {
            final RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(getRnActivity());
            // The COMPLETE ordinal as a string is used as the STATUS filter value.
            final String aiVersion = Integer.toString(RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal());
            manageDao.loadAllAsync(DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                    new String[]{ aiVersion }, manageDao.getDefaultSelection(),
                    new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>>() {
                        @Override
                        public void onResult(int requestCode,
                                      List<RikunabiDiagnosisManageEntity> aDiagnosisEntities) {
                            RikunabiDiagnosisManageEntity entity;
                            // Fallback order: the first COMPLETE row in the store, then
                            // latestEntity, then a blank entity, so the detail screen always gets
                            // an entity.
                            if (aDiagnosisEntities != null && !aDiagnosisEntities.isEmpty()) {
                                entity = aDiagnosisEntities.get(0);
                            } else if (latestEntity != null) {
                                entity = latestEntity;
                            } else {
                                entity = new RikunabiDiagnosisManageEntity();
                            }
                            startDetailActivity(entity, item);
                        }
                    }, null);
        }
    }

    /**
     * Collects the code and text for positions 0 to 2 and passes them to the detail screen with
     * the title and finish date.
     */
    private void startDetailActivity(RikunabiDiagnosisManageEntity entity,
                                     RikunabiDiagnosisDetailActivity.ItemPosition position) {
        final DiagnosisTextProvider textProvider = getDiagnosisHost().getTextProvider();
        final ArrayList<String> iconNames = new ArrayList<String>();
        final ArrayList<String> detailTexts = new ArrayList<String>();

        // Three items, matching the three detail rows bound in showResultView.
        for(int i = 0; i < 3; i++) {
            iconNames.add(textProvider.getDetailCode(entity, i));
            detailTexts.add(textProvider.getDetailText(entity, i));
        }
        getRnActivity().startActivity(RikunabiDiagnosisDetailActivity.createIntent(
                getRnActivity(), textProvider.getTitle(getRnActivity()),
                textProvider.getFinishDate(entity), iconNames, detailTexts, position)
        );
    }

    /**
     * Takes no arguments; all state comes from the queries run when the dialog is created.
     */
    public static DiagnosisDialogFragment newInstance() {
        DiagnosisDialogFragment fragment = new DiagnosisDialogFragment();
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public DiagnosisDialogFragment() {
    }

    /**
     * Must run after secondMaskView is found, since it looks the loading image up inside that
     * mask.
     */
    private void setupLoadingAnimation() {
        loadingAnimation.setOnLastFrameListener(this);
        for (int i = 0; i < frameResIds.size(); i++) {
            // Each frame is shown for 40 ms, in list order.
            loadingAnimation.addFrame(getResources().getDrawable(frameResIds.get((i))), 40);
        }
        loadingAnimation.setFrameCount(loadingAnimation.getNumberOfFrames());
        loadingImage = (ImageView) secondMaskView.findViewById(R.id.loading_anim);
        loadingImage.setImageDrawable(loadingAnimation);

    }

    /**
     * Fades the loading image from transparent to opaque over 500 ms, keeping the final alpha, and
     * starts the frame animation. It needs setupLoadingAnimation to have set loadingImage.
     */
    private void startLoadingFade() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setFillAfter(true);
        anim.setDuration(500);
        loadingImage.startAnimation(anim);
        loadingAnimation.start();
    }

    /**
     * Reads the answer rows again with the same filter as the loader and writes the choice into
     * the first row. When exactly one row matches, the manage row derived from it is updated in
     * the same batch. For example, 0 rows means nothing is written, and 2 rows updates only the
     * answer. onDone runs in every case, even when a write fails.
     */
    private static void saveAnswer(final Context context,
                                   final RikunabiDiagnosisQuestionAnswerEntity.DiagnosisAnswer choice,
                                   final Runnable onDone) {
        final RikunabiDiagnosisQuestionAnswerDao dao =
                new RikunabiDiagnosisQuestionAnswerDao(context);
        dao.loadAllAsync(DiagnosisAnswerColumns.ANSWER.getColumnName() + "=?",
                new String[]{"4"},
                dao.getDefaultSelection(),
                new ApiCallbacks.ResultCallback<List<RikunabiDiagnosisQuestionAnswerEntity>>() {
                    @Override
                    public void onResult(int requestCode,
                                  List<RikunabiDiagnosisQuestionAnswerEntity> list) {
                        // list must be non-null here, as size() is called on it directly.
                        final int size = list.size();

                        if (size != 0) {
                            RikunabiDiagnosisQuestionAnswerEntity target = list.get(0);

                            target.choice = choice;

                            ArrayList<ContentProviderOperation> operations =
                                    new ArrayList<ContentProviderOperation>();
                            operations.add(dao.buildUpdateOperation(target));

                            // The manage update is added only when the result has exactly one row.
                            if (size == 1) {
                                RikunabiDiagnosisManageEntity diagnosis =
                                        RikunabiDiagnosisManageEntity.fromQuestionAnswer(target);
                                RikunabiDiagnosisManageDao manageDao =
                                        new RikunabiDiagnosisManageDao(context);
                                operations.add(manageDao.buildUpdateOperation(diagnosis));
                            }

                            // Failures of the batch are caught with no action, so onDone still
                            // runs below.
                            try {
                                context.getContentResolver().applyBatch(
                                        "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);
                            } catch (RemoteException e) {
                            } catch (OperationApplicationException e) {
                            }
                        }

                        // onDone is optional; showQuestionView always passes one.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                }, null);
    }

    /**
     * Screen identity reported to tracking for this dialog.
     */
    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        return ShindanTrackingItems.shindanDiagnosisExam;
    }

    /**
     * No action is taken when the loading animation reaches its last frame.
     */
    @Override
    public void onLastFrame() {

    }


    /**
     * Used by the host to hide whichever mask the show runnable used, chosen by the same test case
     * check.
     */
    protected Runnable createHideLoadingRunnable() {
        Runnable hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("B", ConfigStore.getTestcaseName(getRnActivity(), "LOADING_ANIMATION_SWITCH"))) {
                    // Fades the image from full to 0.1 alpha over 500 ms, and hides the mask only
                    // when the fade ends; it acts only while the mask is visible.
                    if (secondMaskView.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
                        alpha.setFillAfter(true);
                        alpha.setDuration(500);
                        alpha.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                secondMaskView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        loadingImage.startAnimation(alpha);
                    }
                } else {
                    // The plain mask is hidden at once, with no animation.
                    if (null != maskView) {
                        maskView.setVisibility(View.GONE);
                    }
                }
            }
        };
        return hideLoadingRunnable;
    }
    /**
     * After each render the abort button is made visible, since onCreateDialog keeps it hidden
     * until the first load has finished.
     */
    public void loadData() {
        loadDiagnosisData(getRnActivity(), new OnDiagnosisLoadedListener() {
            @Override
            public void onLoaded(RikunabiDiagnosisQuestionAnswerEntity answer,
                                 List<RikunabiDiagnosisManageEntity> entities, boolean complete) {
                renderState(answer, entities, complete);
                if (abortButton.getVisibility() != View.VISIBLE) {
                    abortButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Package-private and overridable; loadData reaches DiagnosisLoader only through this method.
     */
    void loadDiagnosisData(Context context, OnDiagnosisLoadedListener listener) {
        DiagnosisLoader.load(context, listener);
    }

    /**
     * Builds the dialog, finds and wires every view, starts the first load, then sets the window
     * size and the loading animation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.event_dialog_style);
        dialog.setContentView(R.layout.home_rikunabi_diagnosis_dialog_fragment);

        manageResultContainer = (ViewGroup) ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_layout);
        maskView = dialog.findViewById(R.id.maskview_layout);
        secondMaskView = dialog.findViewById(R.id.maskview_layout_second);
        abortLayout = ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_abort_dialog_layout);
        abortButton = (TextView) ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_abort_dialog);
        // Hidden until loadData has rendered and set the button's tag.
        abortButton.setVisibility(View.GONE);
        abortButton.setOnClickListener(new SafeClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the event is sent, for both actions.
                        dismiss();

                        // The tag was set by renderState, and it decides which event is sent.
                        ButtonAction action = (ButtonAction) view.getTag();
                        switch (action) {
                            case STOP:
                                // For STOP, the text of the dialog's question-number view, with
                                // "Q." removed, is sent as the actionlabel parameter.
                                String actionLabel = ((TextView) ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_no)).
                                        getText().toString().replace("Q.", "");
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("actionlabel", actionLabel);
                                AnalyticsTracker.trackWithParams(getRnActivity(), action.getTrackingEvent(), properties);
                                break;
                            case SEND_STOP:
                                AnalyticsTracker.track(getRnActivity(), action.getTrackingEvent());
                                break;
                        }
                    }
                }
        ));
        recentDivider = ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_recent_divider);
        recentResultView = ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_recent_result);
        recentResultView.setOnClickListener(new SafeClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        launchDetail(RikunabiDiagnosisDetailActivity.ItemPosition.UNSPECIFIED);

                        AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.shindanResultButtonTap);
                    }
                }
                ));
        final View closeButton = ViewUtils.findHostViewOrThrow(dialog, R.id.rikunabi_diagnosis_close_btn);
        // The close button uses a different click wrapper than the other buttons.
        closeButton.setOnClickListener(new ActivityClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();

                        AnalyticsTracker.track(getRnActivity(), ShindanTrackingItems.close);
                    }
                }));
        // Starts the async queries; their results render into the views found above.
        loadData();

        // Touching outside the dialog does not close it; only the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window fills the screen, and a ColorDrawable with value 0 gives it a fully
            // transparent background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Runs last, once secondMaskView has been found.
        setupLoadingAnimation();
        return dialog;
    }

    /**
     * Adds nothing to the base class behavior when the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
    }
}
