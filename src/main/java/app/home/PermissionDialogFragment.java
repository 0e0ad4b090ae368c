/*
 * Full-screen permission-consent dialog built on a LoadingDialog with a transparent window
 * background. Both buttons dismiss it. The accept button also records a tracking event and sends a
 * universal-DB registration request, and both of that request's callbacks are empty.
 */
package app.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;

import widget.LoadingDialog;
import com.squareup.okhttp.Request;
import app.network.request.ApiRequest;
import app.search.condition2.BaseDialogFragment;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.RequestUtil;
import jp.co.solnevan.android.rikunabi.util.TrackingEvents;

public class PermissionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static PermissionDialogFragment newInstance(){
        return new PermissionDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings are applied here, after onCreateDialog has built the dialog. Touches
        // outside cannot cancel it, and the window fills the screen in both directions.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_accept_permission_dialog_no) {
            dismiss();
        } else if (v.getId() == R.id.home_accept_permission_dialog_yes) {
            // The dialog closes before tracking and the request start, so nothing here waits for
            // the request's result.
            dismiss();

            // タグマネージャ
            AnalyticsTracker.track(this.getRnActivity(),
                    TrackingEvents.homeAcceptPermissionDialog);

            // UniversalDB登録リクエストを送信する
            RequestUtil.requestUniversalDbRegister((HomeActivity) getRnActivity(), "id1255",
                    new ApiRequest.ApiCallback<UniversalDbRegisterResponseDto>() {
                        @Override
                        public void onSuccess2(UniversalDbRegisterResponseDto universalDbRegisterResponseDto) {
                        }

                        @Override
                        public void onFailure(Request httpCall, IOException e) {
                        }

                    });
        }
    }


    /**
     * {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     * @return Dialog {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(R.layout.home_accept_permission_dialog);

        // The buttons are looked up on the dialog itself because the content view is set on the
        // dialog rather than returned from onCreateView.
        dialog.findViewById(R.id.home_accept_permission_dialog_yes).setOnClickListener(new ActivityClickListener(this));
        dialog.findViewById(R.id.home_accept_permission_dialog_no).setOnClickListener(new ActivityClickListener(this));

        return dialog;
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        // No screen info is reported for this dialog.
        return null;
    }
}
