/*
 * Shows a full-screen dialog explaining the favorite count, with its summary period formatted by
 * DateFormatUtils.formatJapaneseDate. newInstance stores the start and end dates in the arguments
 * bundle under two string keys, and onCreate reads them back into fields. onCreateDialog, which
 * the framework calls after onCreate, builds a LoadingDialog from the layout and fills the header,
 * period and note texts. onActivityCreated then makes the window transparent, full width and
 * height, and not closable by touching outside; the close image dismisses it.
 */
package app.company;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.search.condition2.BaseDialogFragment;
import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

/**
 * お気に入り数の説明ダイアログ
 * */
public class FavoriteExplainDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set while building the dialog in onCreateDialog.
     */
    private RelativeLayout dialogLayout;
    private TextView headerText;
    private TextView contentText;
    /**
     * Raw date strings from the arguments; they stay null when no arguments bundle is present.
     */
    private String favoriteSummaryStartDate;
    private String favoriteSummaryEndDate;

    public static FavoriteExplainDialogFragment newInstance(String favoriteSummaryStartDate, String favoriteSummaryEndDate) {
        FavoriteExplainDialogFragment favoriteExplainDialogFragment = new FavoriteExplainDialogFragment();

        Bundle arguments = new Bundle();
        // These keys must match the ones read in onCreate, or the dates come back null.
        arguments.putString("favorite_summary_start_date", favoriteSummaryStartDate);
        arguments.putString("favorite_summary_end_date", favoriteSummaryEndDate);
        favoriteExplainDialogFragment.setArguments(arguments);

        return favoriteExplainDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, so the window setup is
        // skipped then.
        if(getDialog() != null){
            getDialog().setCanceledOnTouchOutside(false);
            // A transparent window background leaves the layout's own drawing as the only visible
            // backdrop.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close image's id dismisses; any other id is ignored.
        switch (v.getId()) {
            case R.id.explain_last_favorite_dlg_close_img:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            favoriteSummaryStartDate = getArguments().getString("favorite_summary_start_date");
            favoriteSummaryEndDate = getArguments().getString("favorite_summary_end_date");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);

        dialog.setContentView(R.layout.explain_last_favorite_dialog_fragment);
        ImageView closeButton  = (ImageView) dialog.findViewById(R.id.explain_last_favorite_dlg_close_img);
        dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_layout);

        headerText  = (TextView) dialog.findViewById(R.id.dialog_explain_last_favorite_header_text);
        contentText = (TextView) dialog.findViewById(R.id.explain_last_favorite_dialog_content);
        TextView bottomTopText = (TextView) dialog.findViewById(R.id.dialog_explain_last_favorite_note_content_top_text);
        TextView bottomMidText = (TextView) dialog.findViewById(R.id.dialog_explain_last_favorite_note_content_mid_text);
        TextView bottomBottomText = (TextView) dialog.findViewById(R.id.dialog_explain_last_favorite_note_content_bottom_text);

        // The close button's listener is an ActivityClickListener wrapping this fragment.
        closeButton.setOnClickListener(new ActivityClickListener(this));

        // Keeps the layout's left, top and right padding and overrides only the bottom with the
        // dp_0 dimension.
        dialogLayout.setPadding(dialogLayout.getPaddingLeft(),
                dialogLayout.getPaddingTop(),
                dialogLayout.getPaddingRight(),
                getResources().getDimensionPixelSize(R.dimen.dp_0));

        headerText.setText(getString(R.string.dialog_explain_last_favorite_header_text));

        String formattedStartDate = DateFormatUtils.formatJapaneseDate(favoriteSummaryStartDate);
        String formattedEndDate = DateFormatUtils.formatJapaneseDate(favoriteSummaryEndDate);
        // The template receives the formatted start date first and the end date second.
        String favoriteContentText = String.format(getString(R.string.dialog_explain_last_favorite_content_text), formattedStartDate, formattedEndDate);
        contentText.setText(favoriteContentText);

        bottomTopText.setText(getString(R.string.dialog_explain_last_favorite_note_content_top_text));
        bottomMidText.setText(getString(R.string.dialog_explain_last_favorite_note_content_mid_text));
        bottomBottomText.setText(getString(R.string.dialog_explain_last_favorite_note_content_bottom_text));

        return dialog;
    }

    @Override
    public AdobeAnalyticsTracker.MeasurementTracker getScreenInfo() {
        // No screen tracker is supplied for this dialog.
        return null;
    }
}
