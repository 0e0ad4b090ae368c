/*
 * Base search-condition fragment that subclasses extend through empty hooks such as
 * onConditionsReset and onConditionsChanged. It clears and defaults the checked flags of condition
 * lists and turns them into short summary labels. It shows clear and reset confirmations whose
 * static listeners call back into the fragment. It shows, fades and dismisses an appeal banner
 * whose clicks are debounced and forwarded to a host activity implementing AppealLayoutListener. A
 * host implementing SearchConditionHost is told when the view exists, and activity launches are
 * routed through a parent fragment when there is one.
 */
package app.search.condition2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import model.ConditionItem;
import model.ConditionItemGroup;
import app.view.AppealLayoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.AppealLayoutHelper;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;

public class SearchConditionFragment extends BaseSearchFragment {
    /**
     * Appeal clicks that come 1000 ms or less after the previous one are ignored.
     */
    private static final long DEBOUNCE_MS = 1000;
    public RelativeLayout appealLayout;
    public AppealLayoutHelper appealView;
    private SearchConditionHost host;
    public AlertDialog dialog;
    /**
     * Updated on every appeal click, including ignored ones; see AppealClickListener.
     */
    public long lastClickTime = 0;

    /**
     * クリアダイアログ押下用のリスナ
     */
    private static class ClearConfirmListener<T extends SearchConditionFragment> implements DialogInterface.OnClickListener {
        T fragment;

        public ClearConfirmListener(T fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button clears; any other button just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.onClearConfirmed();
            }
        }
    }

    /**
     * リセットダイアログ押下用リスナ
     */
    private static class ResetConfirmListener implements DialogInterface.OnClickListener {
        TextView label;
        ImageView icon;
        SearchConditionFragment fragment;
        ArrayList<ConditionItem> items;

        public ResetConfirmListener(SearchConditionFragment fragment, ArrayList<ConditionItem> items,
                                    TextView label, ImageView icon) {
            this.fragment = fragment;
            this.items = items;
            this.label = label;
            this.icon = icon;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The reset runs first and the change hook second, so subclasses see items that
                // are already unchecked.
                fragment.resetConditions(items, label, icon);
                fragment.onConditionsChanged();
            }
        }
    }

    /**
     * アピール欄押下用リスナ
     */
    private static class AppealClickListener implements View.OnClickListener {
        SearchConditionFragment fragment;

        public AppealClickListener(SearchConditionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The close button and the banner share this listener type and are told apart by view
            // id; other ids are ignored.
            int node = v.getId();
            long clickTime = System.currentTimeMillis();

            if (fragment.isDebounceElapsed(clickTime)) {
                if (node == R.id.search_condition_appeal_close_button) {
                    fragment.notifyAppealClosed();
                } else if (node == R.id.search_condition_appeal_layout) {
                    fragment.notifyAppealLayoutClicked(v);
                }
            }

            // Stored even when the click was ignored. Clicks at t, t+500 and t+1200 therefore
            // yield only the first, because each later click is within 1000 ms of the one before
            // it.
            fragment.lastClickTime = clickTime;
        }
    }

    /**
     * Unchecks every item, clears the label, hides the icon and then runs the reset hook with the
     * host activity.
     */
    protected void resetConditions(ArrayList<ConditionItem> items, TextView label, ImageView icon) {
        clearSelections(items);
        label.setText(null);
        icon.setVisibility(View.GONE);
        onConditionsReset(getHostActivity());
    }

    public void clearSelections(ArrayList<ConditionItem> items) {
        for (ConditionItem item : items) {
            item.checked = false;
        }
    }

    /**
     * Exactly one index is checked: index 2 in debug mode and index 0 otherwise. In debug mode a
     * list shorter than three ends up with nothing checked, and an empty list is left unchanged.
     */
    public void selectDefaults(ArrayList<ConditionItem> items) {
        for (int i = 0, size = items.size(); i < size; i++) {
            final boolean enabled;

            if (AppConfig.debugMode) {
                enabled = (i == 2);
            } else {
                enabled = (i == 0);
            }

            items.get(i).checked = enabled;
        }
    }

    /**
     * Builds a label from the enabled items. If all enabled items share one group that has more
     * than one item and every item checked, the result is the "all" string alone. Otherwise the
     * first group in encounter order with more than one item, all checked, gives the group name
     * plus "all", with "other" added when another group has any checked item. If no group
     * qualifies, the result is the first checked name, plus "other" when there is a second checked
     * item.
     */
    public String buildSummaryText(List<ConditionItem> items, List<ConditionItemGroup> groups) {
        StringBuilder sb = new StringBuilder();
        Map<Integer, List<ConditionItem>> itemMap = new HashMap<Integer, List<ConditionItem>>();
        Map<Integer, Boolean> selectionStates = new HashMap<Integer, Boolean>();
        Map<Integer, Boolean> groupSelectionStates = new HashMap<Integer, Boolean>();
        List<Integer> activeGroupIds = new ArrayList<Integer>();
        boolean hasOther = false;

        for (ConditionItem item : items) {
            // Disabled items count neither toward groups nor toward the name text.
            if (!item.enabled) {
                continue;
            }

            int groupId = item.groupId;

            if (itemMap.containsKey(groupId)) {
                List<ConditionItem> groupItems = itemMap.get(groupId);

                // contains uses equals, so a repeated item changes neither the list nor the group
                // flags.
                if (groupItems != null && !groupItems.contains(item)) {
                    groupItems.add(item);
                    itemMap.put(groupId, groupItems);

                    // selectionStates holds whether every item in the group is checked (AND), and
                    // groupSelectionStates whether any item is checked (OR); both are seeded by
                    // the first item of the group.
                    if (selectionStates.get(groupId) && !item.checked) {
                        selectionStates.put(groupId, false);
                    }

                    if (!groupSelectionStates.get(groupId) && item.checked) {
                        groupSelectionStates.put(groupId, true);
                    }
                }
            } else {
                // The encounter order of groups decides which fully checked group wins below.
                activeGroupIds.add(groupId);

                List<ConditionItem> groupItems = new ArrayList<ConditionItem>();
                // Only the group's first item is added conditionally; later items are always
                // added, so once a group has two or more items the list size is also its item
                // count.
                if (item.checked) {
                    groupItems.add(item);
                }

                itemMap.put(groupId, groupItems);
                selectionStates.put(groupId, item.checked);
                groupSelectionStates.put(groupId, item.checked);
            }

            // Append the name of the first selected item, then the "other"
            // suffix once a second one is found
            if (item.checked && !hasOther) {
                if (sb.length() == 0) {
                    sb.append(item.name);
                } else {
                    sb.append(getString(R.string.other));
                    hasOther = true;
                }
            }
        }

        // Example: group 1 with A and B both checked and no other group gives "all". Adding group
        // 2 with a checked C instead gives the name of group 1, then "all", then "other".
        if (activeGroupIds.size() == 1
                && selectionStates.get(activeGroupIds.get(0))
                && itemMap.get(activeGroupIds.get(0)).size() > 1) {
            return getString(R.string.all);
        }

        StringBuilder groupSb = new StringBuilder();
        for (int groupId : activeGroupIds) {
            // A single-item group never counts as "all" and falls through to the name text.
            if (selectionStates.get(groupId) && itemMap.get(groupId).size() > 1) {
                for (ConditionItemGroup group : groups) {
                    if (group.id == groupId) {
                        groupSb.append(group.name).append(getString(R.string.all));

                        if (hasOtherSelected(activeGroupIds, groupId,
                                groupSelectionStates)) {
                            groupSb.append(getString(R.string.other));
                        }

                        // Returns on the first matching group; later all-checked groups are not
                        // mentioned.
                        return groupSb.toString();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same name rule as the fallback in buildSummaryText without any group logic: the first
     * checked name, plus "other" once a second checked item appears, and an empty string when
     * nothing is checked.
     */
    public String buildSelectedText(List<ConditionItem> items) {
        StringBuilder sb = new StringBuilder();

        for (ConditionItem item : items) {
            if (!item.checked) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(getString(R.string.other));
                break;
            } else {
                sb.append(item.name);
            }
        }

        return sb.toString();
    }

    public void onAppealCompaniesChanged(List<String> objectTaggedIds) {
        // サブクラスで実装すること
    }

    /**
     * Returns true if any group other than the given one has a selected item.
     */
    private boolean hasOtherSelected(List<Integer> activeGroupIds,
                                     int compareId, Map<Integer, Boolean> groupSelectionStates) {
        for (int groupId : activeGroupIds) {
            // 一つでアクティヴな選択肢が見つかれば、他のグループも選択されていることになる
            if (compareId != groupId && groupSelectionStates.get(groupId)) {
                return true;
            }
        }

        return false;
    }

    public void onSearchCancelled() {
        // サブクラスで実装すること
    }

    public void onClearConfirmed() {
        // サブクラスで実装すること
    }

    public void onConditionsReset(RnActivity activity) {
        // サブクラスで実装すること
    }

    protected void onConditionsChanged() {
        // サブクラスで実装すること
    }

    /**
     * いまの条件で検索件数を取り直す（セッション切れの後など、画面から呼ばれる）
     */
    public void refresh() {
        // Reruns the reset hook without touching any item's checked state.
        onConditionsReset(getHostActivity());
    }

    public void dismissAppeal(boolean useAnimation) {
        // Does nothing before attach or without a banner.
        if (appealLayout == null || getHostActivity() == null || !isAdded()) {
            return;
        }

        if (appealView != null) {
            appealView.dismiss(useAnimation);
        } else {
            appealLayout.setVisibility(View.GONE);
        }

        // Clears the companies string that showAppeal stored as the tag.
        appealLayout.setTag(null);
    }

    public void hideKeyboard(EditText edittext) {
        // getHostActivity may return the cached activity after detach; a null activity here
        // throws.
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true if the time since the last click exceeds the threshold;
     * otherwise, false.
     */
    public boolean isDebounceElapsed(long clickTime) {
        // The comparison is strict, so a gap of exactly 1000 ms is still ignored. With
        // lastClickTime starting at 0, the first click always passes.
        return clickTime - lastClickTime > DEBOUNCE_MS;
    }

    public void showClearConfirm() {
        // The field keeps only the most recently shown dialog.
        dialog = DialogFactory.createConfirmDialog(getHostActivity(), R.string.message_clear_condition_confirm,
                new ClearConfirmListener<SearchConditionFragment>(this));
        dialog.show();
    }

    protected void showResetConfirm(String message, ArrayList<ConditionItem> items,
                                    TextView label, ImageView icon) {
        // The listener carries the items, label and icon so that the positive button can reset
        // exactly these views.
        DialogInterface.OnClickListener dialogResetClickListener = new ResetConfirmListener(this, items,
                label, icon);

        dialog = DialogFactory.createMessageDialog(getHostActivity(), message, dialogResetClickListener);
        dialog.show();
    }

    public void showAppeal(String appealCompanies, String tag, boolean alpha) {
        if (appealLayout == null || getHostActivity() == null || !isAdded()) {
            return;
        }

        // The tag holds the companies string and the text view shows the tag argument. A true
        // alpha shows the banner at full opacity, and false dims it to 0.1.
        appealLayout.setTag(appealCompanies);
        appealLayout
                .setOnClickListener(new AppealClickListener(this));

        TextView appealText = (TextView) appealLayout
                .findViewById(R.id.search_condition_appeal_company);
        appealText.setText(tag);

        ImageView closeButton = (ImageView) appealLayout
                .findViewById(R.id.search_condition_appeal_close_button);
        // A separate listener instance from the banner's, but both update the fragment's
        // lastClickTime, so the debounce covers them together.
        closeButton.setOnClickListener(new AppealClickListener(this));

        RelativeLayout alphaLayout = (RelativeLayout) appealLayout
                .findViewById(R.id.search_condition_alpha_layout);
        alphaLayout.setAlpha(alpha ? 1.0f : 0.1f);

        if (appealView != null) {
            appealView.show();
        } else {
            appealLayout.setVisibility(View.VISIBLE);
        }
    }

    public void fadeAppealLayout(boolean alpha) {
        // Has no effect while the banner is hidden.
        if (appealLayout == null || appealLayout.getVisibility() == View.GONE) {
            return;
        }

        RelativeLayout alphaLayout = (RelativeLayout) appealLayout
                .findViewById(R.id.search_condition_alpha_layout);

        if (alpha) {
            // フェードさせる時
            AlphaAnimation blink = new AlphaAnimation(0.1f, 1.f);
            // fillAfter keeps the final 1.0 opacity after the 1600 ms animation.
            blink.setFillAfter(true);
            blink.setDuration(1600);

            alphaLayout.setAlpha(1f);
            alphaLayout.startAnimation(blink);
        } else {
            alphaLayout.setAlpha(0.1f);
        }
    }

    private void notifyAppealClosed() {
        // Without an AppealLayoutListener host the click is swallowed, though it still counts for
        // the debounce.
        if (getHostActivity() instanceof AppealLayoutListener) {
            ((AppealLayoutListener) getHostActivity()).onAppealDismissed();
        }
    }

    private void notifyAppealLayoutClicked(View view) {
        if (getHostActivity() instanceof AppealLayoutListener) {
            ((AppealLayoutListener) getHostActivity()).onClickAppealLayout(view);
        }
    }

    public interface SearchConditionHost {
        public void onSearchConditionViewCreated(SearchConditionFragment fragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When the activity does not implement the interface, host stays null and onViewCreated
        // notifies no one.
        if (activity instanceof SearchConditionHost) {
            this.host = (SearchConditionHost) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (host != null) {
            host.onSearchConditionViewCreated(this);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launching through the parent means the parent fragment receives the result; without a
        // parent the normal fragment path is used.
        Fragment parent = getParentFragment();

        // 親フラグメントがあれば、そちらから起動する
        if (parent != null) {
            parent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
