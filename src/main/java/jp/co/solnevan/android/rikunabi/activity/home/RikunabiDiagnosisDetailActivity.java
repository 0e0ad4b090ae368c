/*
 * Shows three diagnosis results, each in its own layout section with an expandable detail area.
 * onCreate binds every section to a placeholder built from the intent's code and comment lists,
 * then startLoading masks the screen and requests item 0. Each response returns through
 * ResponseCallback to onItemLoaded, which parses it, appends it to details and only then requests
 * the next item, so details stays in position order. After the third item, bindItems rebinds all
 * sections with the loaded text and hides the mask; load failures instead reach showError, which
 * empties the scroll view and opens an error dialog.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.app.Dialog;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.NetworkUtil;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.ui.RnLinearLayout;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;
import app.messages.ErrorMessages;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;

/**
 * 診断結果一覧画面
 * <p/>
 */
public class RikunabiDiagnosisDetailActivity extends RnActivity {


    /**
     * Pairs each expand state with the trend text's line limit (3 when collapsed, unlimited when
     * expanded), the visibility of the expand area and of the disclosure text, and the arrow icon;
     * toggle flips between the two constants.
     */
    private enum ExpandState {
        COLLAPSE(3, View.GONE, View.VISIBLE, R.drawable.disclosure_down_666666) {
            @Override
            public ExpandState toggle() {
                return EXPAND;
            }
        },
        EXPAND(Integer.MAX_VALUE, View.VISIBLE, View.GONE, R.drawable.disclosure_up_666666) {
            @Override
            public ExpandState toggle() {
                return COLLAPSE;
            }
        };
        public final int maxLines;
        public final int expandAreaVisibility;
        public final int disclosureVisibility;
        public final int iconResource;

        ExpandState(int maxLines, int expandAreaVisibility, int disclosureVisibility, int iconResource) {
            this.maxLines = maxLines;
            this.expandAreaVisibility = expandAreaVisibility;
            this.disclosureVisibility = disclosureVisibility;
            this.iconResource = iconResource;
        }

        public abstract ExpandState toggle();
    }

    /**
     * Holds the views of one result section and its expand behaviour. The current ExpandState is
     * stored as the expand area's tag, which bindViews sets and toggleState flips, so bindViews
     * must run before bind or any toggle. onCreate supplies getNext, which returns the holder of
     * the following section, or this holder itself for the last one.
     */
    private static abstract class ItemHolder {

        public abstract ItemHolder getNext();

        /**
         * Tag that bindViews puts on every expand area, so each section starts collapsed.
         */
        private static final ExpandState defaultState = ExpandState.COLLAPSE;

        private ImageView typeImage;
        private TextView subTitle;
        private TextView title;
        private TextView trend;
        private TextView scene;
        private TextView advice;
        private View recommendContents;
        private View expandArea;
        private View expandButton;
        private View disclosureText;
        private ImageView disclosure;

        /**
         * Section root, used as the scroll anchor and to locate this section when the previous one
         * collapses.
         */
        private View rootView;
        /**
         * The activity's single scroll view, shared by every holder.
         */
        private ScrollView scrollView;

        /**
         * Applies the state in the expand area's tag: the trend line limit, the disclosure text
         * visibility and the icon change at once. The expand area is animated and the scroll
         * adjusted only when scrollEnabled is true; bind passes false for a collapsed start, so
         * the first layout is neither animated nor scrolled.
         */
        private void updateExpand(boolean scrollEnabled) {

            ExpandState state = (ExpandState) expandArea.getTag();

            trend.setMaxLines(state.maxLines);
            disclosureText.setVisibility(state.disclosureVisibility);
            disclosure.setImageResource(state.iconResource);

            if (!scrollEnabled) {
                return;
            }
            if (state == ExpandState.EXPAND) {
                ViewUtils.ViewAnimations.showWithExpand(expandArea);
                // The click handler detaches any ScrollSyncListener found in the scroll view's tag
                // before the next toggle, so each attach made here gets a matching detach.
                new ViewUtils.ScrollSyncListener().attachWithAnchor(scrollView, rootView, true);
            } else {
                ViewUtils.ViewAnimations.hideWithCollapse(expandArea);

                ItemHolder next = getNext();

                // ItemHolder does not override equals, so this is an identity check; it is true
                // only for the last section, whose getNext returns itself.
                if (next.equals(this)) {
                    // 最後のItemの場合は従来方式のスクロール
                    new ViewUtils.ScrollSyncListener().attachWithAnchor(scrollView, rootView, true);
                } else {
                    // 次のセクションの先頭が表示されるようにスクロール
                    int scrollHeight = (int) next.rootView.getY() + ((ViewGroup.MarginLayoutParams) getNext().rootView.getLayoutParams()).topMargin - expandArea.getMeasuredHeight() - scrollView.getScrollY();
                    // Scrolls so that the next section's top margin edge reaches the top of the
                    // viewport once this area has collapsed, subtracting the expand area height by
                    // which the next section moves up. Example: next root y 1200, top margin 16,
                    // expand area 400, scrollY 300 gives 1200 + 16 - 400 - 300 = 516 pixels down.
                    scrollView.smoothScrollBy(0, scrollHeight);
                }
            }
        }

        /**
         * Counts the lines source would take with textView's paint, width, alignment, line spacing
         * and font padding by building a throwaway StaticLayout. textView must already be laid out
         * with a non-zero width, which is why the callers run it from layout listeners after a
         * width check; a text needing five lines at that width returns 5.
         */
        private static int countLines(TextView textView, CharSequence source) {
            Layout.Alignment alignment = textView.getLayout().getAlignment();
            StaticLayout staticLayout = new StaticLayout(source, textView.getPaint(), textView.getWidth(), alignment,
                    textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());

            return staticLayout.getLineCount();
        }

        /**
         * Flips the tagged state and records a detail-tap event, with the item code as
         * actionlabel, only when the new state is EXPAND; collapsing is not tracked.
         */
        private void toggleState(Context context, DetailInfo info) {
            final ExpandState state = ((ExpandState) expandArea.getTag()).toggle();
            expandArea.setTag(state);

            if (state == ExpandState.EXPAND) {
                Map<String, String> actionLabels = new HashMap<>();
                actionLabels.put("actionlabel", info.code);
                AdobeAnalyticsTracker.trackWithParams(context, ShindanTrackingItems.shindanResultDetailTap, actionLabels);
            }
        }

        /**
         * Looks up the section's views under view and the shared scroll view from the activity,
         * then resets the expand tag to COLLAPSE; onCreate calls it once per holder, before the
         * first bind.
         */
        public void bindViews(RnActivity activity, View view) {
            rootView = view;

            typeImage = (ImageView) ViewUtils.findViewOrThrow(view, R.id.type_image);
            subTitle = (TextView) ViewUtils.findViewOrThrow(view, R.id.sub_title);
            title = (TextView) ViewUtils.findViewOrThrow(view, R.id.title);
            trend = (TextView) ViewUtils.findViewOrThrow(view, R.id.trend);
            scene = (TextView) ViewUtils.findViewOrThrow(view, R.id.scene);
            advice = (TextView) ViewUtils.findViewOrThrow(view, R.id.advice);

            recommendContents = ViewUtils.findViewOrThrow(view, R.id.recommend_contents);

            expandArea = ViewUtils.findViewOrThrow(view, R.id.expand_area);
            expandButton = ViewUtils.findViewOrThrow(view, R.id.expand_button);
            disclosureText = ViewUtils.findViewOrThrow(view, R.id.disclosure_text);
            disclosure = (ImageView) ViewUtils.findViewOrThrow(view, R.id.disclosure);

            scrollView = (ScrollView) ViewUtils.findActivityViewOrThrow(activity, R.id.scroll_view);
            expandArea.setTag(defaultState);
        }

        /**
         * Fills the section from info and wires its listeners. It runs twice per holder: in
         * onCreate with a placeholder whose texts are empty, and in bindItems with the loaded
         * texts. The tag is never reset here and is only toggled when info.expanded is true, so a
         * state chosen earlier survives the rebind; each call adds fresh one-shot layout listeners
         * and replaces the click listeners.
         */
        public void bind(final Context context, final DetailInfo info) {
            RikunabiDiagnosisManageEntity.DiagnosisIllust illust = RikunabiDiagnosisManageEntity.DiagnosisIllust.fromName(info.code);
            typeImage.setImageResource(illust.getMediumIconResId());

            subTitle.setText(info.subTitle);
            title.setText(info.comment);
            trend.setText(info.trendText);
            scene.setText(info.sceneText);
            advice.setText(info.adviceText);

            // Waits for the first layout that gives trend a width (earlier passes report 0) and
            // removes itself so it runs once. It then fixes scene and advice to the line counts
            // their texts need at trend's width, which gives them a height even before they have a
            // width of their own.
            trend.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (trend.getWidth() == 0) {
                        return;
                    }
                    trend.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scene.setLines(countLines(trend, info.sceneText));
                    advice.setLines(countLines(trend, info.adviceText));
                }
            });

            // Once scene has its own width, sets its line count from that width instead of
            // trend's.
            scene.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (scene.getWidth() == 0) {
                        return;
                    }
                    scene.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scene.setLines(countLines(scene, info.sceneText));
                }
            });

            // Same one-shot sizing for advice, against its own width.
            advice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (advice.getWidth() == 0) {
                        return;
                    }
                    advice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    advice.setLines(countLines(advice, info.adviceText));
                }
            });

            // True only in onCreate's placeholder for the item the intent's ItemPosition selects;
            // a DetailInfo parsed from a response always has false.
            boolean expanded = info.expanded;

            // Switches the tag to EXPAND, which also records the tap event, so that updateExpand
            // then animates the area open and attaches the scroll listener.
            if (expanded) {
                toggleState(context, info);
            }

            updateExpand(expanded);

            // On tap, releases the previous scroll listener, flips the state and applies it with
            // animation and scrolling.
            expandButton.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // attachWithAnchorの呼び出しと破棄は対で。
                    if (scrollView.getTag() instanceof ViewUtils.ScrollSyncListener) {
                        ((ViewUtils.ScrollSyncListener) scrollView.getTag()).detach();
                    }
                    toggleState(context, info);
                    updateExpand(true);
                }
            }));

            // Opens the recommendation screen for this item's code and comment, then records the
            // event with the code as actionlabel.
            recommendContents.setOnClickListener(new ActivityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = RikunabiDiagnosisRecommendActivity.createIntent(context, info.code, info.comment);
                    context.startActivity(intent);

                    Map<String, String> actionLabels = new HashMap<>();
                    actionLabels.put("actionlabel", info.code);
                    AdobeAnalyticsTracker.trackWithParams(context, ShindanTrackingItems.shindanResultContentsRecommend, actionLabels);
                }
            }));
        }
    }

    /**
     * One item's texts and initial expand flag; Parcelable so the details list can be kept in the
     * saved instance state.
     */
    private static class DetailInfo implements Parcelable {

        final String code;
        final String comment;
        final String subTitle;
        final String headingText;
        final String trendText;
        final String sceneText;
        final String adviceText;
        final boolean expanded;

        /**
         * Builds an item from a response body: the body is split on commas and the first four
         * fields become heading, trend, scene and advice, with any further fields ignored. Fewer
         * than four fields throw ArrayIndexOutOfBoundsException and a null body throws
         * NullPointerException; onItemLoaded catches both. Because split drops trailing empty
         * strings, "a,b,," yields only two fields and throws.
         */
        DetailInfo(Context context, int position, String code, String comment, String resultMsg) {
            this.code = code;
            this.comment = comment;
            // The sub-title is formatted with the 1-based number, so position 0 shows as item 1.
            subTitle = context.getString(R.string.rikunabi_diagnosis_detail_item_sub_title, position + 1);
            expanded = false;

            String[] arr = resultMsg.split(",");
            headingText = arr[0];
            trendText = arr[1];
            sceneText = arr[2];
            adviceText = arr[3];
        }

        /**
         * Placeholder used in onCreate before loading: its texts are empty, but it carries the
         * initial expand flag.
         */
        DetailInfo(Context context, int position, String code, String comment, boolean expanded) {
            this.code = code;
            this.comment = comment;
            subTitle = context.getString(R.string.rikunabi_diagnosis_detail_item_sub_title, position + 1);
            this.expanded = expanded;

            headingText = "";
            trendText = "";
            sceneText = "";
            adviceText = "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order must match the Parcel constructor below: seven strings, then expanded as 1
         * or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(comment);
            dest.writeString(subTitle);
            dest.writeString(headingText);
            dest.writeString(trendText);
            dest.writeString(sceneText);
            dest.writeString(adviceText);
            dest.writeInt(expanded ? 1 : 0);
        }

        DetailInfo(Parcel in) {
            code = in.readString();
            comment = in.readString();
            subTitle = in.readString();
            headingText = in.readString();
            trendText = in.readString();
            sceneText = in.readString();
            adviceText = in.readString();
            expanded = in.readInt() == 1;
        }

        /**
         * Lets getParcelableArrayList rebuild the items when onCreate restores a saved state.
         */
        public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
            @Override
            public DetailInfo createFromParcel(Parcel source) {
                return new DetailInfo(source);
            }

            @Override
            public DetailInfo[] newArray(int size) {
                return new DetailInfo[size];
            }
        };

    }

    /**
     * Number of result sections; the ids array in onCreate has this many entries, and createIntent
     * rejects lists shorter than this.
     */
    private static final int DISPLAY_COUNT = 3;

    /**
     * The holder at index i drives the layout section ids[i] in onCreate.
     */
    private ArrayList<ItemHolder> holders;
    /**
     * Loaded items in position order; bindItems(true) reads indexes 0 to 2, so it is only called
     * once all three have been added.
     */
    private ArrayList<DetailInfo> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored activity keeps UNSPECIFIED, whose ordinal 3 matches no index from 0 to 2, so
        // no section starts expanded after recreation.
        ItemPosition position = ItemPosition.UNSPECIFIED;
        if (savedInstanceState != null) {
            // The restored list is cleared by startLoading() before the items are loaded again.
            details = savedInstanceState.getParcelableArrayList("cache_list");
        } else {
            details = new ArrayList<>();
            // The value passed to createIntent; matchesIndex uses it to pick the one section that
            // starts expanded.
            position = (ItemPosition) getIntent().getSerializableExtra("position");
        }
        holders = new ArrayList<>();
        // The mask layout shown while loading; showMask shows it, and bindItems and showError hide
        // it.
        primaryLayout = (RnLinearLayout) ViewUtils.findActivityViewOrThrow(this, R.id.maskview_layout);

        final int[] ids = new int[]{
                R.id.rikunabi_diagnosis_item1,
                R.id.rikunabi_diagnosis_item2,
                R.id.rikunabi_diagnosis_item3,

        };

        ((TextView) ViewUtils.findActivityViewOrThrow(this, R.id.rikunabi_diagnosis_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) ViewUtils.findActivityViewOrThrow(this, R.id.rikunabi_diagnosis_finish_date)).setText(getIntent().getStringExtra("finish_date"));

        for (int i = 0; i < DISPLAY_COUNT; i++) {
            View view = ViewUtils.findActivityViewOrThrow(this, ids[i]);
            String code = getIntent().getStringArrayListExtra("code_list").get(i);
            String comment = getIntent().getStringArrayListExtra("comment_list").get(i);
            // Placeholder with empty texts, used until the real item is loaded; its expanded flag
            // comes from the intent.
            final DetailInfo detail = new DetailInfo(this, i, code, comment, position.matchesIndex(i));
            // Index of the following section, with the last pointing to itself: 0 gives 1, 1 gives
            // 2, 2 gives 2.
            final int position_n = (i + 1 < DISPLAY_COUNT) ? i + 1 : i;
            ItemHolder holder = new ItemHolder() {
                @Override
                public ItemHolder getNext() {
                    // Read lazily from holders; the only caller, updateExpand's collapse branch,
                    // runs on a tap, after the loop has added all three holders.
                    return holders.get(position_n);
                }
            };
            holder.bindViews(this, view);
            holder.bind(this, detail);

            holders.add(holder);
        }

        // Loading starts only after every holder is bound, since the final bindItems rebinds them
        // by index.
        startLoading();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever has been loaded so far under the key that onCreate restores from.
        outState.putParcelableArrayList("cache_list", details);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.rikunabi_diagnosis_detail);
        init();
    }

    @Override
    protected void setupToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        return ShindanTrackingItems.shindanResultList;
    }

    private void showMask() {
        primaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides the mask. With showScrollView true it first rebinds every section with the
     * loaded details, which requires details to hold all three items; error paths pass false, so
     * only the mask is removed.
     */
    private void bindItems(boolean showScrollView) {
        if (showScrollView) {
            // ページ表示完了
            for (int i = 0; i < DISPLAY_COUNT; i++) {
                ItemHolder holder = holders.get(i);
                holder.bind(this, details.get(i));
            }
        }
        primaryLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the asynchronous request for one position and reports whether a callback will follow.
     * Positions at or past DISPLAY_COUNT return false without a request, and with no connection it
     * shows error code 1002 and returns false. On true, the ResponseCallback will later call
     * onItemLoaded or showError on the UI thread.
     */
    private boolean loadItem(int position) {
        if (position >= DISPLAY_COUNT) {
            return false;
        }
        if (!NetworkUtil.isConnected(this)) {
            // ネットワーク接続がない場合
            showError(1002);
            return false;
        }
        // Code and comment are read again from the intent for this position and travel with the
        // callback, so onItemLoaded does not need the placeholder.
        String code = getIntent().getStringArrayListExtra("code_list").get(position);
        String comment = getIntent().getStringArrayListExtra("comment_list").get(position);

        ApiRequest.newClient().newCall(ApiRequestFactory.buildUpperCaseRequestN(this, code))
                .enqueue(new ResponseCallback(this, position, code, comment));

        return true;
    }

    /**
     * Shows the mask and empties details so that list indexes match positions, then starts the
     * chain at item 0. The result of loadItem is not needed here, because the offline branch has
     * already called showError, which hides the mask.
     */
    private void startLoading() {
        // マスク開始
        showMask();
        details.clear();
        // 先頭表示項目から読込開始
        loadItem(0);
    }

    /**
     * Runs on the UI thread for each successful response. A body that cannot be parsed shows error
     * code 1003, hides the mask and ends the chain. Otherwise the next position is requested;
     * after position 2 the next index is 3, so all three sections are rebound, and if the next
     * request cannot start, bindItems(false) just removes the mask.
     */
    final void onItemLoaded(int position, String code, String comment, String msg) {
        try {
            DetailInfo detailInfo = new DetailInfo(this, position, code, comment, msg);
            details.add(detailInfo);
        } catch (NullPointerException ignored) {
            showError(1003);
            bindItems(false);
            return;
        } catch (IndexOutOfBoundsException e) {
            showError(1003);
            bindItems(false);
            return;
        }
        int next = position + 1;
        if (next >= DISPLAY_COUNT) {
            bindItems(true);
        } else if (!loadItem(next)) {
            bindItems(false);
        }
    }

    /**
     * Removes every child of the scroll view so the placeholder sections cannot show through,
     * hides the mask and opens an error dialog for the given code. A new dialog is made only when
     * none is showing, so several failures in a row give a single dialog. It is not shown while
     * the activity is finishing, and a BadTokenException from a window that is already gone is
     * ignored.
     */
    final void showError(int code) {
        //マスク開始されているので表示されないための対応
        ((ScrollView) ViewUtils.findActivityViewOrThrow(this, R.id.scroll_view)).removeAllViews();
        // マスク非表示
        primaryLayout.setVisibility(View.GONE);
        // エラー表示
        Dialog current = dialog;
        if (current == null || !current.isShowing()) {
            dialog = ErrorMessages.createErrorDialog(
                    this, code,
                    936, ""
            );

            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

    /**
     * Builds the intent whose extras onCreate and loadItem read, so the keys must match theirs.
     * Either list shorter than DISPLAY_COUNT throws IllegalStateException; entries after the third
     * are ignored.
     */
    public static Intent createIntent(Context context, String title, String date, ArrayList<String> codes, ArrayList<String> comments, ItemPosition position) {

        if (codes.size() < DISPLAY_COUNT || comments.size() < DISPLAY_COUNT) {
            throw new IllegalStateException();
        }

        final Intent intent = new Intent(context, RikunabiDiagnosisDetailActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("finish_date", date);
        intent.putExtra("code_list", codes);
        intent.putExtra("comment_list", comments);
        intent.putExtra("position", position);

        return intent;
    }

    /**
     * Which section starts expanded. matchesIndex compares the ordinal with a 0-based index, so
     * SECOND_ITEM matches index 1, and UNSPECIFIED, ordinal 3, matches none of the three.
     */
    public enum ItemPosition {
        FIRST_ITEM,
        SECOND_ITEM,
        THIRD_ITEM,
        UNSPECIFIED;

        public boolean matchesIndex(int position) {
            return ordinal() == (position);
        }
    }
}
