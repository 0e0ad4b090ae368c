/*
 * Runs a swipe-card screen over a list of personalized company items and reports back to the host
 * activity how many were accepted and how far the user got. Cards come from the fragment arguments
 * or from saved state and feed a BravoDexAdapter bound to the deck. The adapter calls back into
 * this fragment as cards move and are swiped. A left swipe registers the card's kokyakuCd through
 * a network request, while a right swipe only logs it and queues it. Every exit goes through
 * finishWithResult, which hands fragmentId, a result code and the counts to an
 * ActivityResultListener host.
 */
package app.bravodex;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import app.messages.AppPreferences;
import app.messages.ErrorMessages;
import app.search.condition2.BaseSearchFragment;
import app.state.FeatureFlags;
import app.swipe.BravoDexAdapter;

import app.util.DimenUtil;
import network.NetworkUtil;

import tutorial.TutorialHelper;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.ReflectionListRegisterCondition;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedCompanyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnSwipeDeck;
import jp.co.solnevan.android.rikunabi.util.HbaseWriter;
import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker.TrackingEvent;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

import com.squareup.okhttp.Request;

public class RecommendDialog extends BaseSearchFragment
        implements BravoDexAdapter.BravoDexListener, View.OnClickListener {

    /**
     * Reads the accepted-card count from a result Intent built by finishWithResult; an Intent
     * without the extra yields 0.
     */
    public static int getAllowCount(Intent data) {
        return data.getIntExtra("allowCount", 0);
    }

    /**
     * Stores the list and the caller's id in the arguments, so onCreate can read them back after
     * the system recreates the fragment.
     */
    public static RecommendDialog newInstance(int id, ArrayList<PersonalizedCompanyListItemDto> srcList) {
        RecommendDialog dialog = new RecommendDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("srcList", srcList);
        bundle.putInt("fragmentId", id);
        dialog.setArguments(bundle);
        return dialog;
    }

    private BravoDexView viewHolder;
    private BravoDexAdapter adapter;

    private int fragmentId;
    private ArrayList<PersonalizedCompanyListItemDto> items;
    /**
     * Index of the first unswiped card, restored from saved state so a recreated deck resumes
     * where it left off; it is set only in onCreate.
     */
    private int position;
    /**
     * Number of cards registered successfully in this session; only the registration success
     * callback raises it.
     */
    private int allowCount;

    /**
     * Created in onCreate and shared by every delayed close and by the wait-state timer.
     */
    private Handler handler;
    /**
     * Screen width in pixels, the x at which the allow image sits fully past the right edge.
     */
    private float restX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentId is read from the arguments in both branches because onSaveInstanceState never
        // writes it.
        fragmentId = getArguments().getInt("fragmentId");
        handler = new Handler();

        // Saved state takes precedence, so after recreation the list, progress and count survive
        // instead of restarting from the arguments.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList("srcList");
            position = savedInstanceState.getInt("position");
            allowCount = savedInstanceState.getInt("allowCount");
        } else {
            items = getArguments().getParcelableArrayList("srcList");
            position = 0;
            allowCount = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restX = DimenUtil.getScreenWidth(getHostActivity());

        viewHolder = new BravoDexView(inflater, container, this);
        adapter = new BravoDexAdapter(getContext(), this, viewHolder.getDeck(), this);

        // Only the unswiped tail goes into the adapter: with 10 items and position 3, cards 3 to 9
        // (seven cards) are added, and setSwipedCount(3) keeps the running count continuous.
        if (position > 0) {
            adapter.addAll(items.subList(position, items.size()));
        } else {
            adapter.addAll(items);
        }
        adapter.setSwipedCount(position);

        viewHolder.setAdapter(adapter);
        return viewHolder.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("srcList", items);
        // Position is taken live from the adapter rather than from the field, because swipes
        // advance the adapter's count and not the field.
        outState.putInt("position", adapter.getSwipedCount());
        outState.putInt("allowCount", allowCount);
    }


    /**
     * Shows at most one error dialog per activity: a dialog that is still showing is left alone,
     * and a new one is not shown while the activity is finishing. The activity result is set to 0
     * in every case.
     */
    private void showErrorDialog(RnActivity activity, int from, int subCondition, String errorCode) {
        if (activity.errorDialog == null || !activity.errorDialog.isShowing()) {
            activity.errorDialog = ErrorMessages.createErrorDialog(
                    activity, from, subCondition, errorCode);
            if (!activity.isFinishing())
                try {
                    activity.errorDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // 表示されなかったエラーの場合は処理不要
                }
        }
        activity.setResult(0);
    }

    /**
     * Packs allowCount and the adapter's swiped count into an Intent for the host, and throws a
     * RuntimeException if the host is not an ActivityResultListener. The codes used are 0 for
     * close, -1 for a finished deck or a missing item, and 1 for a failed registration.
     */
    private void finishWithResult(int result) {
        Intent data = new Intent();
        data.putExtra("allowCount", allowCount);
        data.putExtra("position", adapter.getSwipedCount());
        RnActivity activity = getHostActivity();
        if (activity instanceof ActivityResultListener) {
            ((ActivityResultListener) activity).onResult(fragmentId, result, data);
        } else {
            throw new RuntimeException(activity.getClass().getSimpleName() + " is not support");
        }
    }

    /**
     * Defers finishWithResult on the shared handler by delay milliseconds, so visual transitions
     * can finish before the host reacts.
     */
    private void postReturnDelayed(long delay, final int result) {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(result);
                    }
                },
                delay
        );
    }

    /**
     * Holds the inflated layout and its views; every lookup goes through findViewOrThrow, so a
     * layout missing any of these ids fails at construction.
     */
    private static class BravoDexView {
        private final View root;
        private final View closeButton;
        private final ImageView allowImage;
        private final View denyImage;
        private final RnSwipeDeck deck;
        private final View progressView;
        private final View waitView;

        BravoDexView(LayoutInflater inflater, ViewGroup container, View.OnClickListener listener) {
            root = inflater.inflate(R.layout.swipe_recommend, container, false);
            allowImage = (ImageView) ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_allow_img);
            denyImage = ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_deny_img);
            closeButton = ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_close_linearlayout);
            deck = (RnSwipeDeck) ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_deck);
            progressView = ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_progress);
            waitView = ViewUtils.findViewOrThrow(root, R.id.swipe_recommend_wait);

            // The fragment's onClick receives the close button's id and routes it to
            // onCloseRecommend.
            closeButton.setOnClickListener(new ActivityClickListener(listener));

            int resourceId = ImageLayoutUtil.firstValue(R.drawable.kininaruswipe_swipe_kininaru, 0);

            allowImage.setImageResource(resourceId);
            setButtonsVisible(true);
        }

        public View getView() {
            return root;
        }

        public RnSwipeDeck getDeck() {
            return deck;
        }

        public void setProgressVisible(boolean visible) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setAdapter(Adapter adapter) {
            deck.setAdapter(adapter);
        }

        /**
         * true shows the close button and makes both swipe images invisible; false hides the close
         * button and makes both images visible.
         */
        public void setButtonsVisible(boolean isVisible) {
            int visible = isVisible ? View.VISIBLE : View.GONE;
            int invisible = isVisible ? View.INVISIBLE : View.VISIBLE;
            allowImage.setVisibility(invisible);
            denyImage.setVisibility(invisible);
            closeButton.setVisibility(visible);

        }

        /**
         * Shows the wait overlay and both images and hides close, then reverses all four after 200
         * ms. A setButtonsVisible call made in between is overridden when the timer fires.
         */
        public void showWaitState(Handler delayedAction) {
            waitView.setVisibility(View.VISIBLE);
            allowImage.setVisibility(View.VISIBLE);
            denyImage.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

            // 200ms後に待受け表示を閉じる
            delayedAction.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitView.setVisibility(View.GONE);
                    allowImage.setVisibility(View.GONE);
                    denyImage.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Wraps the reflection-list register request and reduces its outcomes to the three
     * ReflectionCallback calls.
     */
    private static class ReflectionRegistrar {

        interface ReflectionCallback {
            void onStart();

            void onSuccess();

            void onFailure(int errorCategory, String errorCodeDetail);
        }

        /**
         * onStart fires before the online check, so the caller's timer and spinner start even when
         * no request is sent. The condition carries kokyakuCd with insDelFlg set to "1".
         */
        public static void registerReflection(final BaseSearchFragment owner,
                                              final ReflectionCallback callback,
                                              String kokyakuCd) {

            callback.onStart();
            final Context context = owner.getContext();
            ReflectionListRegisterCondition condition =
                    new ReflectionListRegisterCondition(context);
            condition.kokyakuCd = kokyakuCd;
            condition.insDelFlg = "1";

            // ネットワークに接続されているか
            boolean isRequest = (NetworkUtil.isOnline((owner.getHostActivity())));

            final ApiRequest.ApiCallback<ReflectionListRegisterResponseDto>
                    responseCallback = new ApiRequest.ApiCallback<ReflectionListRegisterResponseDto>() {
                @Override
                public void onSuccess2(ReflectionListRegisterResponseDto dto) {
                    // 0 means success and is tracked; any other code goes to onFailure with the
                    // dto's toiawaseCd as the detail.
                    int returnCode = Integer.parseInt(dto.returnCode);
                    if (returnCode == 0) {
                        TrackingEvent.ADD_REFLECTION.track();
                        callback.onSuccess();
                    } else {
                        callback.onFailure(returnCode, dto.toiawaseCd);
                    }
                }

                @Override
                public void onFailure(Request call, IOException e) {
                    callback.onFailure(-1, "");
                }
            };

            if (isRequest) {
                ApiRequest.ofFragment(owner, responseCallback,
                                ReflectionListRegisterResponseDto.class)
                        .execute(ApiRequestFactory.buildReflectionListRegister(context, condition));
            } else {
                // When offline, reports category 1002 without building a request.
                callback.onFailure(1002, "");
            }

        }
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        // Only a change to empty closes the screen, 200 ms later, with result -1.
        if (empty) {
            postReturnDelayed(200, -1);
        }
    }

    public void onCloseRecommend() {
        // The close log gets the swiped count plus one, so closing on the first card reports 1.
        TutorialHelper.sendCloseLog(getContext(), adapter.getSwipedCount() + 1);
        finishWithResult(0);
    }

    @Override
    public void onRightSwiped() {
        viewHolder.setButtonsVisible(false);
        // Parks both images off screen: deny just past the left edge, allow at restX past the
        // right edge.
        viewHolder.denyImage.setX(-viewHolder.denyImage.getWidth());
        viewHolder.allowImage.setX(restX);
    }

    @Override
    public void onLeftSwiped() {
        // Moves the images to the same resting positions as onRightSwiped, but animated over 200
        // ms, then starts the wait overlay.
        viewHolder.denyImage.animate()
                .setDuration(200)
                .x(-viewHolder.denyImage.getWidth());

        viewHolder.allowImage.animate()
                .setDuration(200)
                .x(restX);

        viewHolder.showWaitState(handler);
    }

    /**
     * Logs a deny and records the card's kokyakuCd in the shown queue, with no network call; a
     * null item skips only the queue step.
     */
    @Override
    public void onRightSwipedAt(int position) {
        viewHolder.showWaitState(handler);
        viewHolder.setButtonsVisible(true);

        TutorialHelper.sendDenyLog(getContext(), adapter.isAnimating());

        PersonalizedCompanyListItemDto item = adapter.getItem(position);
        if(item != null)
            AppPreferences.addBravoDexShowedQueue(getContext(),item.kokyakuCd);
    }

    @Override
    public void onSwipeProgress(float progress) {
        // Halving makes the images slide at half the drag distance. Example with both widths at
        // 100: progress 120 becomes 60, so allow sits at restX - 60; progress 300 becomes 150,
        // past the width, so allow stops fully revealed at restX - 100.
        progress /= 2;
        float allowWidth = viewHolder.allowImage.getWidth();
        float denyWidth = viewHolder.denyImage.getWidth();

        // A negative drag reveals the deny image from the left: -120 becomes -60, giving x = 60 -
        // denyWidth = -40, and past -allowWidth it is pinned at 0.
        if (progress < 0) {
            if (progress < -allowWidth) { // Deny ANIMATE
                viewHolder.denyImage.setX(0);
            } else {
                viewHolder.denyImage.setX(-progress - denyWidth);
            }
            viewHolder.allowImage.setX(restX);
        } else {
            if (progress > allowWidth) { // ALLOW ANIMATE
                viewHolder.allowImage.setX(restX - allowWidth);
            } else {
                viewHolder.allowImage.setX(restX - progress);
            }
            viewHolder.denyImage.setX(-viewHolder.denyImage.getWidth());
        }
    }

    /**
     * Registers the card. A null item closes with -1 at once. Otherwise the adapter's animating
     * flag is captured before the asynchronous request, so the logs record the state at swipe
     * time.
     */
    @Override
    public void onLeftSwipedAt(final int position) {
        viewHolder.setButtonsVisible(true);
        final PersonalizedCompanyListItemDto item = adapter.getItem(position);

        if (item == null) {
            Log.e(getClass().getSimpleName(), "item is null.");
            finishWithResult(-1);
            return;
        }

        final boolean animating = adapter.isAnimating();

        ReflectionRegistrar.registerReflection(
                RecommendDialog.this,
                new ReflectionRegistrar.ReflectionCallback() {

                    // startTime is set in onStart and read in both outcomes to keep at least 200
                    // ms between the request start and the close.
                    long startTime;
                    long endTime;

                    @Override
                    public void onStart() {
                        startTime = new Date().getTime();
                        viewHolder.setProgressVisible(true);

                    }

                    @Override
                    public void onSuccess() {
                        TutorialHelper.sendRegisterLog(getContext(), animating, item.kokyakuCd, true);
                        allowCount++;
                        viewHolder.setProgressVisible(false);

                        // Closes only when this was the last card; a response after 50 ms, for
                        // example, delays the close by the remaining 150 ms.
                        if (adapter.isDeckEmpty()) {
                            // 200ms経過していなければ残り時間待ってから閉じる
                            endTime = new Date().getTime();
                            long elapsed = endTime - startTime;
                            if (elapsed < 200) {
                                postReturnDelayed(200 - elapsed, -1);
                            } else {
                                finishWithResult(-1);
                            }
                        }

                        final FeatureFlags state = FeatureFlags.getInstance();
                        // writeFavorite runs only while the sync flag is off.
                        if (!state.isSyncFlag()) {
                            HbaseWriter.writeFavorite(getHostActivity(), item.kokyakuCd);
                        }
                    }

                    @Override
                    public void onFailure(int errorCategory, String errorCodeDetail) {
                        TutorialHelper.sendRegisterLog(getContext(), animating, item.kokyakuCd, false);
                        endTime = new Date().getTime();
                        long elapsed = endTime - startTime;
                        if (elapsed < 200) {
                            postReturnDelayed(200 - elapsed, 1);
                        } else {
                            finishWithResult(1);
                        }
                        showErrorDialog(getHostActivity(), errorCategory, 944, errorCodeDetail);
                    }
                }
                , item.kokyakuCd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swipe_recommend_close_linearlayout:
                onCloseRecommend();
                break;

            // These ids trigger programmatic swipes; the buttons are hidden first, and the
            // swipe-at callbacks make them visible again.
            case R.id.swipe_recommend_allow:
                viewHolder.setButtonsVisible(false);
                adapter.swipeAllow();
                break;

            case R.id.swipe_recommend_deny:
                viewHolder.setButtonsVisible(false);
                adapter.swipeDeny();
                break;
        }
    }

}
