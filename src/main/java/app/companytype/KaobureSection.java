/*
 * Builds the home screen's horizontal strip of up to ten randomly chosen companies from a
 * KaobureListInfoDto, adding one inflated row per company to the inherited horizontalLayout. The
 * constructor runs attachScrollListener() at once, which inflates each row, starts its logo load
 * through KaobureImageListener and hands the entry area to bindRow(). Global-layout callbacks on
 * each row's name and deadline views feed setCompanyNameTextHeight() and setDeadlineTextHeight(),
 * which share the rows list and the two max-height fields so every row takes the height of the
 * tallest. Taps open the company page through KaobureClickListener, or the pre-entry list, or a
 * login prompt whose positive button opens the login form.
 */
package app.companytype;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import jp.co.solnevan.android.rikunabi.activity.common.InnerBrowserActivity;
import jp.co.solnevan.android.rikunabi.activity.company.CompanyTopActivity;
import jp.co.solnevan.android.rikunabi.activity.entry.PreEntryListActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsConstants;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.LoginTracking;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
import app.state.ProfileState;

public class KaobureSection extends CompanyListBase {

    private HomeActivity homeActivity;
    private List<KaobureItemDto> items;
    private LinearLayout container;
    /**
     * When false, bindRow() still configures the entry button fully and then removes it with GONE,
     * while the deadline keeps the visibility it was given.
     */
    private boolean showEntryButton;

    /**
     * Both maxima start at 0 and only ever rise, so a view that reports height 0 before layout
     * never changes them, and stretching stops once the tallest row has reported.
     */
    private int maxCompanyNameHeight; // 社名欄の最大縦幅
    private int maxDeadlineHeight;    // 締切欄の最大縦幅

    /**
     * Filled during attachScrollListener(). The height callbacks go through every holder to stretch the shorter
     * rows.
     */
    private List<RowHolder> rows; // 紐づくViewのholder

    /**
     * Holds the two views of one row whose heights are equalised across rows; the deadline view is
     * recorded even for rows where bindRow() hides it.
     */
    private static class RowHolder {
        TextView companyNameView;
        TextView deadlineView;
    }

    public KaobureSection(HomeActivity activity, LinearLayout container, KaobureListInfoDto dto, boolean showEntryButton) {
        super(activity);
        this.homeActivity = activity;
        this.container = container;
        // dto and itemList have to be non-null because attachScrollListener() calls items.size() right away.
        this.items = dto.itemList;
        this.showEntryButton = showEntryButton;
        // Must stay the last statement, since it reads items, container and showEntryButton, and
        // bindRow() reads showEntryButton during this call.
        attachScrollListener();
    }

    @Override
    protected void attachScrollListener() {
        scrollView = (ScrollView) homeActivity.findViewById(R.id.home_scrollview);
        rows = new ArrayList<>();
        container.setVisibility(View.VISIBLE);
        container.addView(containerView);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.home_kaobure_area_title);

        // Caps the strip at ten rows: 4 items give 4 rows, 25 items give 10.
        int counter = items.size() > 10 ? 10 : items.size();
        // Shuffles the DTO's own list in place, so each construction shows a different random pick
        // of up to ten and the caller's list order changes too.
        Collections.shuffle(items);
        for (int i = 0; i < counter; i++) {
            final KaobureItemDto item = items.get(i);
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(homeActivity).inflate(R.layout.item_company_type_home_landscape_row, null);

            RelativeLayout cassetteLayout = (RelativeLayout) layout.findViewById(R.id.item_company_type_landscape_row_company_cassette_layout);
            StringBuilder sb = new StringBuilder("https://").append(AppEndpoints.apiHost);
            sb.append("/api");
            sb.append(items.get(i).logo);
            // The cassette is clickable from the start, before its logo has loaded, unlike the
            // ranking rows.
            cassetteLayout.setOnClickListener(new KaobureClickListener(homeActivity, item.id,  sb.toString()));
            ImageView imageView = (ImageView) layout.findViewById(R.id.item_company_type_landscape_row_company_imageview);
            ProgressBar progress = (ProgressBar) layout.findViewById(R.id.item_company_type_landscape_row_progress);
            ImageLoader.getInstance().displayImage(sb.toString(), imageView,
                    new KaobureImageListener(homeActivity, progress, imageView));

            // 企業名
            final TextView nameView = (TextView) layout.findViewById(R.id.item_company_type_landscape_row_name_textview);
            // setLines(1) fixes both minimum and maximum at one line and the following
            // setMaxLines() lifts the maximum again, leaving at least one line with unlimited
            // wrapping and no ellipsis, so long names make the view taller instead of being cut.
            nameView.setEllipsize(null);
            nameView.setLines(1);
            nameView.setMaxLines(Integer.MAX_VALUE);
            nameView.setText(item.cname);
            final RowHolder holder = new RowHolder();
            holder.companyNameView = nameView;
            // The listener is never removed and fires on every layout pass;
            // setCompanyNameTextHeight() ignores heights that don't exceed the current maximum, so
            // the setHeight() calls it makes don't cause an endless loop.
            nameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setCompanyNameTextHeight(nameView.getHeight());
                }
            });

            Button entryButton = (Button) layout.findViewById(R.id.item_company_type_landscape_row_entry_button);
            final TextView deadlineView = (TextView) layout.findViewById(R.id.item_company_type_landscape_deadline_textview);
            holder.deadlineView = deadlineView;

            final RelativeLayout rowLayout = layout;
            // Runs before the holder is added to rows; that order is fine because the height
            // callbacks only read rows during layout, after this loop has added every holder.
            bindRow(entryButton, deadlineView, item, nameView, rowLayout, cassetteLayout);

            rows.add(holder);
            horizontalLayout.addView(layout);
        }
        // The base version runs only after every row has been added to horizontalLayout.
        super.attachScrollListener();
    }

    /**
     * Picks one of two layouts for a row: when isEntryAvailable() is false the deadline and button
     * are removed and the row and cassette are stretched to full height with an 8dp bottom margin
     * under the name; otherwise the deadline and entry button are filled in and the button is
     * wired to openEntry().
     */
    private void bindRow(Button entryButton, TextView deadlineView, final KaobureItemDto item, TextView companyNameView, final RelativeLayout rowLayout, RelativeLayout cassetteLayout) {
        if (!isEntryAvailable(item)) {
            deadlineView.setVisibility(View.GONE);
            entryButton.setVisibility(View.GONE);
            // The row's height is set to MATCH_PARENT inside a layout callback, so it applies once
            // the row is attached and is set again on every later pass.
            rowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rowLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            });
            cassetteLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) companyNameView.getLayoutParams();
            // Only the bottom margin changes; the other three sides keep their layout values.
            mlp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, getResources().getDimensionPixelSize(R.dimen.dp_8));
            companyNameView.setLayoutParams(mlp);
            return;
        }

        // 締切
        if (TextUtils.isEmpty(item.deadline)) {
            // INVISIBLE rather than GONE keeps the deadline's space in the layout for items
            // without a deadline.
            deadlineView.setVisibility(View.INVISIBLE);
        } else {
            deadlineView.setVisibility(View.VISIBLE);
            deadlineView.setText(item.deadline);
        }
        // Only rows offering entry register this, so maxDeadlineHeight comes from those rows
        // alone, while setDeadlineTextHeight() still sets the height of every holder's deadline
        // view, hidden ones included.
        deadlineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setDeadlineTextHeight(deadlineView.getHeight());
            }
        });

        // ボタン
        entryButton.setVisibility(View.VISIBLE);
        entryButton.setEnabled(true);
        entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
        entryButton.setTextColor(Color.WHITE);
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IDがある場合のみ遷移
                if (!TextUtils.isEmpty(item.id)) {
                    openEntry(item);
                }
            }
        });
        entryButton.setTag(item);
        entryButton.setText(R.string.internship_career_entry_button_break_text);
        // Adds 3sp, converted to pixels for the current display, between lines, with a multiplier
        // of 1.
        entryButton.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getContext().getResources().getDisplayMetrics()), 1);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) entryButton.getLayoutParams();
        // topマージンのみ調整
        lp.setMargins(lp.leftMargin, getResources().getDimensionPixelSize(R.dimen.dp_6), lp.rightMargin, lp.bottomMargin);
        entryButton.setLayoutParams(lp);
        if (!showEntryButton) { // 表示フラグがfalseの場合はボタン非表示
            entryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the pre-entry list when LoginSessionManager reports a session, otherwise shows a
     * confirm dialog kept in homeActivity.dialog whose positive button opens the login form. The
     * analytics event is sent in both branches, with the company id under "kokyakucd".
     */
    private void openEntry(KaobureItemDto item) {
        if (LoginSessionManager.hasSession(homeActivity)) {
            homeActivity.startActivity(PreEntryListActivity.createIntent(homeActivity.getApplicationContext(), item.id, item.cname, 3));
        } else {
            String msg = homeActivity.getString(R.string.not_login_action_message, homeActivity.getString(R.string.app_name), homeActivity.getString(R.string.entry_for_internship_career_title));
            homeActivity.dialog = DialogFactory.createConfirmDialog(homeActivity, msg, new KaobureSection.LoginDialogListener(homeActivity));
            homeActivity.dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("kokyakucd", item.id);
        AnalyticsTracker.trackWithParams(homeActivity, AnalyticsConstants.homeKaobureAreaEntryButton, params);
    }

    /**
     * Returns true only when the display mode isn't 4097 and pre_web is exactly "1"; pre_web null,
     * "" or "0" gives false. The isEmpty check comes first, so equals() is never called on null.
     */
    private boolean isEntryAvailable(KaobureItemDto item) {
        if (ProfileState.getInstance().getDisplayMode(homeActivity) == 4097
                || TextUtils.isEmpty(item.pre_web)
                || ! item.pre_web.equals("1")) {
            return false;
        }
        return true;
    }

    /**
     * Raises maxCompanyNameHeight when a name view reports a taller height and sets every shorter
     * name view to it. Example: rows reporting 40, 60 and 50 px — 40 sets the max to 40, 60 raises
     * it to 60 and sets the 40 and 50 rows to 60, and later reports of 60 change nothing.
     */
    private void setCompanyNameTextHeight(int height) {
        if (height > maxCompanyNameHeight) {
            maxCompanyNameHeight = height;
            for (RowHolder rh : rows) {
                if (maxCompanyNameHeight > rh.companyNameView.getHeight()) {
                    rh.companyNameView.setHeight(maxCompanyNameHeight);
                }
            }
        }
    }

    /**
     * Same rule as the name views, applied to the deadline views through maxDeadlineHeight.
     */
    private void setDeadlineTextHeight(int height) {
        if (height > maxDeadlineHeight) {
            maxDeadlineHeight = height;
            for (RowHolder rh : rows) {
                if (maxDeadlineHeight > rh.deadlineView.getHeight()) {
                    rh.deadlineView.setHeight(maxDeadlineHeight);
                }
            }
        }
    }

    /**
     * Handler for the login prompt's buttons; only BUTTON_POSITIVE triggers anything here.
     */
    private static class LoginDialogListener implements DialogInterface.OnClickListener {

        HomeActivity activity;

        public LoginDialogListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                final Intent intent = InnerBrowserActivity.createIntent(
                        activity,
                        activity.getString(R.string.login),
                        RnWebViewUtil.addVosParamFromResource(
                                activity,
                                AppEndpoints.loginFormUrl,
                                R.string.home_screen_popup_confirm_login_tap_button_ok_vos_code
                        ),
                        "0",
                        1
                );
                // Started for a result with request code 4369, so the result comes back to
                // HomeActivity; overridePendingTransition() has to follow startActivityForResult()
                // directly to apply to this transition.
                activity.startActivityForResult(intent, 4369);
                activity.overridePendingTransition(R.anim.inner_browser_slide_up, R.anim.inner_browser_stay);
                AnalyticsTracker.track(activity, LoginTracking.loginToWebview);
            }
        }
    }

    /**
     * Company-cell tap handler holding the id and the logo URL built in attachScrollListener(), so
     * the company page is handed the same URL the row displays.
     */
    private static class KaobureClickListener extends ThrottledClickListener implements View.OnClickListener {

        HomeActivity activity;
        String companyId;
        String logoUrl;

        public KaobureClickListener(Activity activity, String companyId, String logoUrl) {
            // The cast needs a HomeActivity; any other Activity throws ClassCastException here.
            this.activity = (HomeActivity)activity;
            this.companyId = companyId;
            this.logoUrl = logoUrl;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // A rejected tap still stores its time, so during a burst of taps the throttle
            // measures from the latest tap, not the last accepted one.
            if (!this.isClickAllowed(clickTime)) {
                lastClickTime = clickTime;
                return;
            }

            Intent intent = CompanyTopActivity.createIntentWithImage(activity, companyId, true, this.logoUrl);
            activity.startActivity(intent);

            Map<String, String> params = new HashMap<>();
            params.put("kokyakucd", companyId);
            AnalyticsTracker.trackWithParams(activity, AnalyticsConstants.homeKaobureAreaCompanyCell, params);

            // Stored after the activity start and the analytics event, so an accepted tap opens
            // the throttle window.
            lastClickTime = clickTime;
        }
    }


    /**
     * Swaps a row's progress bar and logo: the bar shows while loading, and the image comes back
     * with either the bitmap or the no_image_160x120 placeholder on failure or cancellation.
     */
    private static class KaobureImageListener implements ImageLoadingListener {

        Activity activity;
        ProgressBar progressBar;
        ImageView imageView;

        public KaobureImageListener(Activity activity, ProgressBar progressBar, ImageView imageView) {
            this.activity = activity;
            this.progressBar = progressBar;
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String url, View view) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason faileReason) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
            // A completion with an empty URL is handled as a cancellation, so the placeholder
            // replaces the bitmap.
            if (TextUtils.isEmpty(url)) {
                onLoadingCancelled(url, view);
                return;
            }
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.no_image_160x120);
        }
    }
}
