package app.messages;

import app.config.DateRangeMessage;

/**
 * Each method maps a numeric code to user-facing text for one screen context. The same code can
 * mean different things in different methods, so code 21 is a withdrawn member in membership but a
 * login lockout in reservation. A null return means the code has no message in that context.
 */
public class ErrorMessages {

    /**
     * The stacked case labels fall through and share one return. Codes not listed return null
     * rather than a generic message.
     */
    private static String getRetryErrorMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE_RETRY = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                // The %@ token is replaced literally with String.replace, not through
                // String.format. A null alertId makes replace throw NullPointerException, so code
                // 96 needs a non-null alertId. An empty alertId leaves the inquiry number blank.
                return ERROR_MSG_CODE_MAINTENANCE_RETRY.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getFallbackErrorMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getInquiryErrorMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 71:
            case 21:
            case 22:
            case 23:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getFormErrorMessage(int code, String alertId) {
        switch (code) {
            // In this method alertId is a detail code that selects the message. It is not an
            // inquiry number to append, except in case 96.
            case 2702:
            case 11:
                // 入力エラーの詳細コードで出し分ける
                if ("02".equals(alertId)) {
                    return "使用できない文字が含まれています。\n入力内容をご確認ください。";
                }
                if ("03".equals(alertId)) {
                    return "入力項目の制限文字数を満たしていません。";
                }
                // If the detail code is neither "02" nor "03", codes 2702 and 11 return null. So
                // code 11 gets no generic message on the form screen, unlike in every other
                // method.
                return null;
            case 72:
            case 73:
            case 25:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 81:
                return "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
            case 96:
                // The concatenation gives the same text as the single-literal versions in the
                // first three methods. Only code 96 uses alertId.
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getMembershipErrorMessage(int code, String alertId) {
        switch (code) {
            case 21:
                return "リクナビ退会済のためログイン出来ません。";
            case 22:
                // 未エントリー
                return "会員制ページに未エントリーです。アプリまたはPC版リクナビから会員制ページにエントリー後、再度お試し下さい。";
            case 25:
            case 11:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getServiceSuspendedMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 22:
            case 25:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getServiceOutageMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 22:
            case 25:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getConstantErrorMessage(int code, String alertId) {
        switch (code) {
            case 21:
            case 71:
            case 72:
            case 73:
            case 11:
                // 予期しないエラー
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 34:
                // This message comes from DateRangeMessage rather than a literal here. Its content
                // is set outside this method.
                return DateRangeMessage.dateErrorMessage;
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    private static String getReservationErrorMessage(int code, String alertId) {
        switch (code) {
            case 21:
                // The 30-minute wait is only wording. Nothing in this class enforces it.
                return "一定回数ログインに失敗したため、セキュリティ保護の目的でログインをロックしています。お手数ですが、30分以上経ってから再度お試しください。";
            case 22:
                return "登録内容の確認が済んでいないため、まだご利用になれません。PCのリクナビにログインし、登録内容をご確認ください。";
            // 退会のため失敗
            case 23:
                return "すでに、リクナビを退会しています。";
            case 24:
            case 27:
                // 負荷が掛かっているためキャンセル失敗
                return "システムに負荷が掛かっているためキャンセルできませんでした。時間を置いて再度実行してください。";
            case 25:
            case 26:
                // すでにキャンセル
                return "この予約はキャンセル済みです。";
            // キャンセル締切を越えている。
            case 28:
                return "キャンセル締切日を過ぎているためにキャンセルできません。";
            // 開催日を過ぎている。
            case 29:
                return "開催日を過ぎているためにキャンセルできません。";
            case 30:
                // This text separates lines with <br> markup, while the other messages use \n. The
                // display layer must render HTML for it to show as line breaks.
                return "ご迷惑をお掛けしますが、インターンシップ＆キャリアに関する説明会・イベントのリクナビ上からのキャンセルは現在受け付けておりません。<br>お手数ですが、この説明会・イベントをキャンセルする場合は、企業へ直接お問い合わせください。<br>お問い合わせ先は、それぞれの企業情報の連絡先に記載しております。";
            case 36:
                return "現在、この予約はキャンセルできません。";
            case 71:
            case 72:
            case 73:
            case 11:
                // 予期しないエラー
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            // Code 81 is also mapped in the form method with the same text. The other contexts
            // return null for 81.
            case 81:
                return "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
            default:
                return null;
        }
    }

}
