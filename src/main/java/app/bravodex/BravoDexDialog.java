/*
 * Curtain dialog that shows an allowance message and a link to the result list. show packs the
 * allowed count and register id into arguments, which later supply the message text and the dialog
 * id. A click on the link records resultClicked and opens MyPageActivity. onClosed then uses that
 * flag to choose which event it reports to TutorialHelper.
 */
package app.bravodex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.curtain.CurtainDialog;
import tutorial.TutorialHelper;
import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.ViewUtils;

public class BravoDexDialog extends CurtainDialog implements View.OnClickListener {

    /**
     * Set only by onClick and read in onClosed to pick which tutorial event is reported.
     */
    private boolean resultClicked = false;
    public static void show(RnActivity nn, int registerId, int allowCount) {
        BravoDexDialog dialog = new BravoDexDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("allowCount", allowCount);
        bundle.putInt("registerId", registerId);
        dialog.setArguments(bundle);
        setAutoDismiss(false);

        showDialog(nn, dialog, registerId);
    }

    @Override
    protected int getDialogId() {
        int result = getArguments().getInt("registerId");

        return result;
    }

    @Override
    protected void onClosed() {
        if (!resultClicked) {
            TutorialHelper.onDialogClosed(getContext());
        } else {
            TutorialHelper.onResultListOpened(getContext());
        }
    }
    @Override
    protected View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        // The allowed count from the arguments is formatted into the message string resource.
        String format = getResources().getString(R.string.shop_curtain_swipe_recommend_msg,
                getArguments().getInt("allowCount"));
        View view = layoutInflater.inflate(R.layout.shop_curtain_swipe_recommend, null, false);
        TextView message = (TextView) ViewUtils.findViewOrThrow(view, R.id.shop_curtain_swipe_recommend_message);
        message.setText(format);

        // The link is wrapped in ActivityClickListener with this dialog as handler, so taps reach
        // onClick below.
        TextView result = (TextView) ViewUtils.findViewOrThrow(view, R.id.shop_curtain_swipe_recommend_result);
        result.setText(R.string.swipe_recommend_show_reflection_list);
        result.setOnClickListener(new ActivityClickListener(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_curtain_swipe_recommend_result) {
            // The flag is raised before leaving the screen so that onClosed reports the
            // result-list path instead of a plain dismissal.
            resultClicked = true;
            startActivity(new Intent(getHostContext(), MyPageActivity.class));
        }
    }
}
