package app.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import jp.co.solnevan.android.rikunabi.activity.common.MaintenanceActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.DialogFactory;
import jp.co.solnevan.android.rikunabi.ui.ErrorDialogFactory;
import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

public class ErrorMessages {

    /**
     * Closes only the current activity; the rest of the back stack is left as it is.
     */
    static class FinishActivityListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        FinishActivityListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i2) {
            // The dialog is dismissed before the activity finishes. This keeps the dialog from
            // outliving the window it belongs to.
            dialogInterface.dismiss();
            this.activity.finish();
        }
    }

    /**
     * Keeps the minor code so that the restart style can be chosen when the user clicks.
     */
    static class RestartAppListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;
        final int minorCode;

        RestartAppListener(FragmentActivity fragmentActivity, int i2) {
            this.activity = fragmentActivity;
            this.minorCode = i2;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i2) {
            dialogInterface.dismiss();
            // Minor code 97 is the only code that restarts through the tracking variant. Every
            // other minor code that reaches this listener takes the plain restart.
            if (97 == this.minorCode) {
                new LogoutHelper().restartAppWithTracking(this.activity);
            } else {
                new LogoutHelper().restartApp(this.activity);
            }
        }
    }

    static class MaintenanceListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;
        final int minorCode;

        MaintenanceListener(FragmentActivity fragmentActivity, int i2) {
            this.activity = fragmentActivity;
            this.minorCode = i2;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            int i2 = this.minorCode;
            // Only these three minor codes leave the current screen. For any other minor code that
            // maps to this listener, the click just closes the dialog and the user stays where
            // they are.
            if (i2 == 84 || i2 == 98 || i2 == 1021) {
                this.activity.startActivity(new Intent(this.activity, MaintenanceActivity.class));
                // Starting the maintenance screen before finishAffinity keeps the app from being
                // left with no activity. finishAffinity then clears the back stack, so Back cannot
                // return into the failed flow.
                this.activity.finishAffinity();
            }
        }
    }

    static class AppStoreListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        AppStoreListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i2) {
            dialogInterface.dismiss();
            // The current activity is finished after the store URL is opened. Returning from the
            // store therefore does not land back on the screen that raised the error.
            UrlLauncher.openUrl(this.activity, "https://appstore_android_rikunabi");
            this.activity.finish();
        }
    }

    static class HomeListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        HomeListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i2) {
            dialogInterface.dismiss();
            // As with maintenance, the home screen is started first and the rest of the task's
            // stack is cleared after it. Home then becomes the only screen left.
            this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
            this.activity.finishAffinity();
        }
    }

    /**
     * Minor codes 11, 71 and 72 share one fixed message. Code 96 gets the temporary-outage text
     * with the code filled in, and any other code returns null so that the minor-only lookup
     * applies.
     */
    private static String unexpectedErrorWithInquiryMessage(int minor, String errCode) {
        if (minor != 11) {
            if (minor != 96) {
                if (minor != 71 && minor != 72) {
                    return null;
                }
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            }
            // The "%@" placeholder is swapped for the inquiry code. For example, code "E123" ends
            // the message with that number, and an empty code leaves the line ending after the
            // label.
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
    }

    /**
     * Unlike the other helpers, minor 11 here gives the search-condition message, not the generic
     * one. Minor 71 gets the generic message and 96 the outage text.
     */
    private static String searchFailedMessage(int minor, String errCode) {
        if (minor != 11) {
            if (minor != 71) {
                if (minor != 96) {
                    return null;
                }
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                        .replace("%@", errCode);
            }
            return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        }
        return "検索に失敗しました。検索条件を変えてやり直してください。";
    }

    /**
     * Minor codes 11, 21 and 71 all give the same lookup-failure text. Only 96 includes the
     * inquiry code.
     */
    private static String companyLookupFailedMessage(int minor, String errCode) {
        if (minor != 11 && minor != 21 && minor != 71) {
            if (minor != 96) {
                return null;
            }
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "じぶん研究した企業の取得に失敗しました。再度接続をお試しいただくか、アプリからお問い合わせください。";
    }

    /**
     * A major code of -1 and 1002 have fixed texts. Every other major code, including 0, shows the
     * survey error string from the resources, and no minor code is consulted.
     */
    public static void showErrorDialog(Context context, int majorCode) {
        String msg;
        if (majorCode == -1) {
            msg = "通信に失敗しました。時間をおいて再度お試しください。";
        } else if (majorCode != 1002) {
            msg = context.getResources().getString(R.string.survey_error_popup);
        } else {
            msg = "ネットワークに接続されていません。";
        }
        DialogFactory.createMessageDialog(context, msg, R.string.ok, null).show();
    }

    /**
     * Minor codes 11, 71 and 21 to 23 all give the generic message, 96 gives the outage text, and
     * anything else returns null.
     */
    private static String defaultErrorMessage(int minor, String errCode) {
        if (minor != 11 && minor != 71) {
            if (minor != 96) {
                switch (minor) {
                    case 21:
                    case 22:
                    case 23:
                        return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
                    default:
                        return null;
                }
            }
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
    }

    public static AlertDialog createErrorDialog(FragmentActivity fragmentActivity, int minor, int major, String errCode) {
        // The type decides only which button listener is attached. Any value other than 101, 102,
        // 104, 105 or 106 leaves the listener null, and ErrorDialogFactory gets that null along
        // with the codes.
        int onClickType = getErrorDialogType(major, minor);
        DialogInterface.OnClickListener listener = null;
        // The switch has no default, so a new dialog type needs its own case here, or it silently
        // gets no listener.
        switch (onClickType) {
            case 101:
                listener = new FinishActivityListener(fragmentActivity);
                break;
            case 102:
                listener = new RestartAppListener(fragmentActivity, minor);
                break;
            case 104:
                listener = new MaintenanceListener(fragmentActivity, minor);
                break;
            case 105:
                listener = new AppStoreListener(fragmentActivity);
                break;
            case 106:
                listener = new HomeListener(fragmentActivity);
                break;
        }
        return ErrorDialogFactory.create(fragmentActivity, listener, major, minor, errCode);

    }

    /**
     * Minor codes 11, 21 and 71 give the generic message. Minor 96 gives the outage text with the
     * inquiry code.
     */
    private static String inquiryErrorMessage(int minor, String errCode) {
        if (minor != 11 && minor != 21 && minor != 71) {
            if (minor != 96) {
                return null;
            }
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
    }

    // Picks the message for a major/minor error code pair; falls back to the message for the minor code alone.
    public static String getErrorMessage(int major, int minor, String errCode) {
        // A null code becomes an empty string before any helper sees it, because the helpers pass
        // errCode to String.replace, which throws on a null replacement. A missing code therefore
        // leaves the inquiry-number line empty rather than crashing.
        String str = (errCode == null ? "" : errCode);
        String fromMajorCode = null;
        // Major codes missing from this switch skip straight to the minor-only message. The set of
        // cases need not match the one in getErrorDialogType, and several codes appear in only one
        // of the two.
        switch (major) {
            case 13:
                fromMajorCode = getMaintenanceMessage(minor, str);
                break;
            case 15:
                fromMajorCode = getFallbackMessage(minor, str);
                break;
            case 16:
                fromMajorCode = getValidationMessage(minor, str);
                break;
            case 21:
                fromMajorCode = getVersionMessage(minor, str);
                break;
            case 23:
                fromMajorCode = getNetworkMessage(minor, str);
                break;
            case 30:
                fromMajorCode = getRetryErrorMessage(minor, str);
                break;
            case 31:
                fromMajorCode = getFallbackErrorMessage(minor, str);
                break;
            case 33:
                fromMajorCode = getInquiryErrorMessage(minor, str);
                break;
            case 36:
                fromMajorCode = getFormErrorMessage(minor, str);
                break;
            case 37:
                fromMajorCode = getMembershipErrorMessage(minor, str);
                break;
            case 41:
                fromMajorCode = getServiceSuspendedMessage(minor, str);
                break;
            case 42:
                fromMajorCode = getServiceOutageMessage(minor, str);
                break;
            case 43:
                fromMajorCode = getConstantErrorMessage(minor, str);
                break;
            case 51:
                fromMajorCode = messageForServiceCode(minor, str);
                break;
            case 52:
                fromMajorCode = messageForDeleteError(minor, str);
                break;
            case 61:
                fromMajorCode = messageForCompanyCode(minor, str);
                break;
            case 71:
                fromMajorCode = getConnectionErrorMessage(minor, str);
                break;
            case 81:
                fromMajorCode = errorMessage(minor, str);
                break;
            case 91:
                fromMajorCode = searchWordLimitMessage(minor);
                break;
            case 99:
                fromMajorCode = getSearchMessage(minor, str);
                break;
            case 100:
                fromMajorCode = connectionErrorMessage(minor);
                break;
            case 113:
                fromMajorCode = getInputMessage(minor, str);
                break;
            case 114:
                fromMajorCode = accessErrorMessage(minor);
                break;
            case 115:
                fromMajorCode = unexpectedErrorMessage(minor);
                break;
            case 116:
                fromMajorCode = retryErrorMessage(minor);
                break;
            case 117:
                fromMajorCode = getConnectionMessage(minor, str);
                break;
            case 118:
                fromMajorCode = categoryErrorMessage(minor);
                break;
            case 430:
                fromMajorCode = getReservationErrorMessage(minor, str);
                break;
            case 445:
                fromMajorCode = describeErrorWithDetail(minor, str);
                break;
            case 510:
                fromMajorCode = messageForRetryCode(minor, str);
                break;
            case 511:
                fromMajorCode = messageForDeleteCode(minor, str);
                break;
            case 620:
                fromMajorCode = messageForApplicationCode(minor, str);
                break;
            case 621:
                fromMajorCode = messageForFormCode(minor, str);
                break;
            case 720:
                fromMajorCode = getEventStatusMessage(minor, str);
                break;
            case 721:
                fromMajorCode = getReservationMessage(minor, str);
                break;
            case 722:
                fromMajorCode = getSendResultMessage(minor, str);
                break;
            case 918:
                fromMajorCode = searchMessage(minor, str);
                break;
            case 921:
                fromMajorCode = versionMessage(minor, str);
                break;
            case 931:
                fromMajorCode = limitMessage(minor, str);
                break;
            case 932:
                fromMajorCode = codeMessage(minor, str);
                break;
            case 933:
                fromMajorCode = messageForGroup933(minor, str);
                break;
            case 934:
                fromMajorCode = statusMessage(minor, str);
                break;
            case 935:
                fromMajorCode = diagnosisMessage(minor, str);
                break;
            case 936:
                fromMajorCode = messageForGroup936(minor, str);
                break;
            case 937:
                fromMajorCode = serviceUnavailableMessage(minor, str);
                break;
            case 940:
                fromMajorCode = unexpectedErrorWithInquiryMessage(minor, str);
                break;
            case 941:
                fromMajorCode = searchLengthLimitMessage(minor);
                break;
            case 942:
                fromMajorCode = searchFailedMessage(minor, str);
                break;
            case 943:
                fromMajorCode = companyLookupFailedMessage(minor, str);
                break;
            case 944:
                fromMajorCode = defaultErrorMessage(minor, str);
                break;
            case 945:
                fromMajorCode = inquiryErrorMessage(minor, str);
                break;
            case 946:
                fromMajorCode = companyRegistrationFailedMessage(minor, str);
                break;
            case 947:
                fromMajorCode = searchCharLimitMessage(minor);
                break;
            case 949:
                fromMajorCode = networkConnectionErrorMessage(minor);
                break;
            case 950:
                fromMajorCode = getServerMessage(minor, str);
                break;
            case 951:
                fromMajorCode = getStatusMessage(minor, str);
                break;
            case 952:
                fromMajorCode = getLoginMessage(minor, str);
                break;
            case 954:
                fromMajorCode = timeoutErrorMessage(minor);
                break;
            case 956:
                fromMajorCode = networkErrorMessage(minor);
                break;
            case 957:
                fromMajorCode = getMembershipMessage(minor);
                break;
            case 992:
                fromMajorCode = getOperationErrorMessage(minor);
                break;
        }
        // Null means either that the major code has no case in the switch or that its helper had
        // no text for this minor code. In both cases the minor code alone picks the message, so
        // adding a major case can only narrow the fallback, never widen it.
        return fromMajorCode == null ? getServiceErrorMessage(minor) : fromMajorCode;
    }

    /**
     * Minor codes 11, 71, 21 and 22 all give the same registration-failure text, so the two return
     * paths differ only in how they are reached. Minor 96 gives the outage text.
     */
    private static String companyRegistrationFailedMessage(int minor, String errCode) {
        if (minor != 11 && minor != 71) {
            if (minor != 96) {
                if (minor != 21 && minor != 22) {
                    return null;
                }
                return "気になる企業の理由登録に失敗しました。再度接続をお試しいただくか、アプリからお問い合わせください。";
            }
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "気になる企業の理由登録に失敗しました。再度接続をお試しいただくか、アプリからお問い合わせください。";
    }

    // Picks the dialog button action for a major/minor error code pair; 0 means none, then the minor code alone decides.
    public static int getErrorDialogType(int major, int minor) {
        int dialogType = 0;
        // Like the message lookup, a major code without a case here keeps dialogType at 0 and
        // falls through to the minor-only mapping. Groups 91, 722 and 941 ignore the minor code
        // entirely.
        switch (major) {
            case 13:
                dialogType = mapMaintenanceCode(minor);
                break;
            case 15:
                dialogType = mapAuthCode(minor);
                break;
            case 16:
                dialogType = mapConnectionCode(minor);
                break;
            case 21:
                dialogType = mapReservationCode(minor);
                break;
            case 23:
                dialogType = mapCodeGroup23(minor);
                break;
            case 30:
                dialogType = mapAccessCode(minor);
                break;
            case 31:
                dialogType = mapAccountCode(minor);
                break;
            case 33:
                dialogType = mapPurchaseCode(minor);
                break;
            case 36:
                dialogType = mapLimitCode(minor);
                break;
            case 37:
                dialogType = mapVerificationCode(minor);
                break;
            case 41:
                dialogType = mapCodeGroup41(minor);
                break;
            case 42:
                dialogType = mapCodeGroup42(minor);
                break;
            case 43:
                dialogType = mapCodeGroup43(minor);
                break;
            case 51:
                dialogType = mapCodeGroup51(minor);
                break;
            case 52:
                dialogType = mapCodeGroup52(minor);
                break;
            case 61:
                dialogType = mapCodeGroup61(minor);
                break;
            case 71:
                dialogType = mapCodeGroup71(minor);
                break;
            case 81:
                dialogType = mapCodeGroup81(minor);
                break;
            case 91:
                dialogType = mapCodeGroup91();
                break;
            case 99:
                dialogType = mapTimeoutCode(minor);
                break;
            case 100:
                dialogType = mapPaymentCode(minor);
                break;
            case 116:
                dialogType = getFallbackCode(minor);
                break;
            case 430:
                dialogType = mapCodeGroup430(minor);
                break;
            case 445:
                dialogType = mapCodeGroup445(minor);
                break;
            case 510:
                dialogType = mapCodeGroup510(minor);
                break;
            case 511:
                dialogType = mapCodeGroup511(minor);
                break;
            case 620:
                dialogType = mapCodeGroup620(minor);
                break;
            case 621:
                dialogType = mapCodeGroup621(minor);
                break;
            case 720:
                dialogType = mapCodeGroup720(minor);
                break;
            case 721:
                dialogType = mapCodeGroup721(minor);
                break;
            case 722:
                dialogType = mapCodeGroup722();
                break;
            case 918:
                dialogType = mapCodeGroup918(minor);
                break;
            case 921:
                dialogType = mapCodeGroup921(minor);
                break;
            case 931:
                dialogType = mapCodeGroup931(minor);
                break;
            case 932:
                dialogType = mapCodeGroup932(minor);
                break;
            case 933:
                dialogType = mapCodeGroup933(minor);
                break;
            case 934:
                dialogType = mapCodeGroup934(minor);
                break;
            case 935:
                dialogType = mapCodeGroup935(minor);
                break;
            case 936:
                dialogType = mapCodeGroup936(minor);
                break;
            case 937:
                dialogType = mapCodeGroup937(minor);
                break;
            case 940:
                dialogType = mapCodeGroup940(minor);
                break;
            case 941:
                dialogType = mapCodeGroup941();
                break;
            case 942:
                dialogType = mapCodeGroup942(minor);
                break;
            case 943:
                dialogType = mapCodeGroup943(minor);
                break;
            case 944:
                dialogType = mapCodeGroup944(minor);
                break;
            case 945:
                dialogType = mapCodeGroup945(minor);
                break;
            case 946:
                dialogType = mapCodeGroup946(minor);
                break;
            case 950:
                dialogType = mapCodeGroup950(minor);
                break;
            case 951:
                dialogType = mapCodeGroup951(minor);
                break;
            case 956:
                dialogType = mapRetryCode(minor);
                break;
            case 958:
                dialogType = mapNetworkCode(minor);
                break;
            case 992:
                dialogType = mapSessionCode(minor);
                break;
        }
        // Zero is both the starting value and the "no decision" result of a helper, so a major
        // code outside the switch and a helper returning 0 both end up here. A helper must never
        // use 0 as a real dialog type, or it will be overridden by the minor-only lookup.
        return dialogType == 0 ? mapLoginCode(minor) : dialogType;
    }
}
