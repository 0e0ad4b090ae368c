/*
 * Shows a full-screen help dialog with a scrollable page and a close image, and keeps a scroll
 * indicator visible only while more content lies below. onCreateDialog builds the dialog and
 * attaches the listeners. onActivityCreated then makes the window transparent and full size and
 * stops outside taps from closing it, and onClick dismisses it from the close image.
 */
package app.search.condition;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import app.search.condition2.BaseDialogFragment;
import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;

public class SpecifyMethodHelpDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static SpecifyMethodHelpDialogFragment newInstance() {
        return new SpecifyMethodHelpDialogFragment();
    }

    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getScreenInfo() {
        // Returns null, so this dialog supplies no screen-measurement info.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is styled here, once the dialog exists; with no dialog there is nothing to
        // style.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_company_search_specify_search_method_help_page_dialog_close_image) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(R.layout.pre_company_search_specify_search_method_help_page_dialog);
        ((ImageView) dialog.findViewById(R.id.pre_company_search_specify_search_method_help_page_dialog_close_image))
                .setOnClickListener(this);

        final ImageView scrollImage = (ImageView) dialog.findViewById(
                R.id.pre_company_search_specify_search_method_help_page_dialog_scroll_image);
        final NestedScrollView scrollView = (NestedScrollView) dialog.findViewById(
                R.id.pre_company_search_specify_search_method_help_page_dialog_scroll);

        // Posted so it runs after layout, when heights are measured. The indicator shows only if
        // the content is taller than the viewport and its bottom is still out of view: content
        // 1200, viewport 800, scrollY 0 gives 800 < 1200 and 1200 > 800, so it is shown.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View content = scrollView.getChildAt(0);
                int contentHeight = content.getHeight();
                boolean scrollable = (scrollView.getHeight() < contentHeight) &&
                        contentHeight > (scrollView.getHeight() + scrollView.getScrollY());
                scrollImage.setVisibility(scrollable ? View.VISIBLE : View.GONE);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View content = v.getChildAt(0);
                // The indicator hides only when the bottom is reached exactly: content 1200,
                // viewport 800, scrollY 400 gives 1200 == 1200, so it is hidden, and any other
                // position shows it again.
                boolean atEnd = content.getHeight() == (v.getHeight() + scrollY);
                scrollImage.setVisibility(atEnd ? View.GONE : View.VISIBLE);
            }
        });
        return dialog;
    }
}
