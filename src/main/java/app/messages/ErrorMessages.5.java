package app.messages;

import android.text.TextUtils;
import app.config.DateRangeMessage;

// Builds user-facing error texts for API status codes; "%@" in a text is replaced by the inquiry value.
public class ErrorMessages {

    /**
     * Maps a status type to the message for the free-word input check. Only 1020, 96 and 11 are
     * mapped. Any other type returns null, so the caller must handle null.
     */
    private static String getInputMessage(int statusType, String statusCode) {
        switch (statusType){
            case 1020:
                String commonMessage = "1ワードの上限、全角20文字または半角40文字を超えています。全角20文字または半角40文字以内で企業名や業種を入力して、再度検索してください。";
                return commonMessage;
            case 96:
                String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                // String.replace throws NullPointerException on a null replacement, so type 96
                // needs a non-null statusCode. Every "%@" is replaced, so code "E5" gives
                // "…お問い合わせ番号：E5".
                return maintenanceMessage.replace("%@", statusCode);
            case 11:
                String otherMessage = "「%@」は使用できません。外字、コンピュータの機種依存文字などは使用できません。企業名や業種を入力して、再度検索してください。";
                // TextUtils.isEmpty treats null and "" alike, so both fall through to the generic
                // text. This avoids showing empty quotes 「」 in the message.
                if(!TextUtils.isEmpty(statusCode)) return otherMessage.replace("%@", statusCode);
                return  "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            default:
                return null;
        }
    }

    /**
     * 11, 21 and 71 share the generic text. 96 inserts statusCode, and everything else returns
     * null.
     */
    private static String getFallbackMessage(int statusType, String status_code) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";

        switch (statusType) {
            case 11:
            case 21:
            case 71:
                return commonMessage;
            case 96:
                return otherMessage.replace("%@", status_code);
            default:
                return null;
        }
        
    }

    /**
     * Type 30 is the only special text here. The listed 2x, 3x and 7x types share the generic
     * retry text. 96 is the only type that uses statusCode.
     */
    private static String getStatusMessage(int statusType, String statusCode) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        switch (statusType) {
            case 30:
                return "テスト会員の方は送信することができません。";
            case 11:
            case 21:
            case 22:
            case 23:
            case 31:
            case 32:
            case 33:
            case 71:
            case 72:
            case 73:
                return commonMessage;
            case 96:
                String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return otherMessage.replace("%@", statusCode);
        }
        
        // Reached for every type without a case, including 30's neighbours such as 24. Null means
        // "no message for this type".
        return null;
        
    }

    /**
     * In this group 21 means a test member, 23 a provisional member and 24 a withdrawn member.
     * These numbers differ from other groups, so the same type can yield different texts depending
     * on which method handles it.
     */
    private static String getLoginMessage(int statusType, String statusCode) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String kariTorokuMessage = "現在、仮会員となっております。「仮登録済みの方はこちら」のリンクから会員登録してください。\n※このアプリは外部ID（リクルートID、Yahoo! Japan ID、Facebook ID）ではログインできません。";
        switch (statusType) {
            case 21:
                return "テスト会員の方は送信することができません。";
            case 22:
                return "セッションが途切れました。再度ログインしてください。";
            case 23:
                return kariTorokuMessage;
            case 24:
                return "リクナビ退会済のためログイン出来ません。";
            case 11:
            case 25:
            case 26:
            case 71:
            case 72:
            case 73:
                return commonMessage;
            case 96:
                String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return otherMessage.replace("%@", statusCode);
        }

        return null;
    }

    /**
     * Handles 11 and 71 to 73 with the generic text, and 96 with the inquiry number.
     */
    private static String getConnectionMessage(int statusType, String status_code) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
        switch (statusType) {
            case 11:
            case 71:
            case 72:
            case 73:
                return commonMessage;
            case 96:
                return otherMessage.replace("%@", status_code);

            default:
                return null;
        }
    }

    /**
     * Only 96 gives a text. All other types return null.
     */
    private static String getMaintenanceMessage(int statusType, String status_code){
        String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
        switch (statusType){
            case 96:
                return otherMessage.replace("%@", status_code);
        }
        return null;
    }

    /**
     * Here 11 means a search failure with a "change the conditions" text, not the generic retry
     * text used for 11 elsewhere.
     */
    private static String getSearchMessage(int statusType, String statusCode) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "検索に失敗しました。検索条件を変えてやり直してください。";
        String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";

        switch (statusType) {
            case 11:
                return otherMessage;
            case 96:
                return maintenanceMessage.replace("%@", statusCode);
            case 71:
                return commonMessage;
            default:
                return null;
        }
    }

    /**
     * Same mapping as getFallbackMessage: generic text for 11, 21 and 71, and inquiry text for 96.
     */
    private static String getServerMessage(int statusType, String status_code) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
        switch (statusType) {
            case 11:
            case 21:
            case 71:
                return commonMessage;
            case 96:
                return otherMessage.replace("%@", status_code);
            default:
                return null;
        }
    }

    /**
     * Type 11 depends on the detail statusCode, unlike the other groups. Codes "04" and "05" share
     * the date-selection text.
     */
    private static String getValidationMessage(int statusType, String statusCode) {
        switch (statusType) {
            case 11:
                String scheduleDate = "日付が正しく選択されていません。";
                // Switching on a String throws NullPointerException when statusCode is null, so
                // callers must pass a non-null detail code for type 11 here. Unlisted codes such
                // as "06" return null.
                switch (statusCode) {
                    case "01":
                        return "タイトルと日付は必須項目です。";
                    case "02":
                        return "使用できない文字が含まれています。\n入力内容をご確認ください。";
                    case "03":
                        return "入力項目の制限文字数を満たしていません。";
                    case "04":
                    case "05":
                        return scheduleDate;
                    default:
                        return null;
                }
            case 34:
                // The text for 34 comes from DateRangeMessage, so changing it there changes this
                // result too.
                return DateRangeMessage.dateErrorMessage;
            case 37:
                return  "繰り返し予定は曜日を変更することができません。\n" +
                        "予定を変更したい場合は新しい予定を追加してください。";
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            default:
                return null;
        }
    }

    /**
     * Type 81 is the outdated-version notice. 11 and 71 get the generic text.
     */
    private static String getVersionMessage(int statusType, String statusCode) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
        String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";

        switch (statusType) {
            case 81:
                return otherMessage;
            case 11:
            case 71:
                return commonMessage;
            case 96:
                return maintenanceMessage.replace("%@", statusCode);

            default:
                return null;
        }

    }

    /**
     * Unlike getVersionMessage, 81 maps to the generic text here.
     */
    private static String getNetworkMessage(int statusType, String status_code) {
        String commonMessage = "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        String otherMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";

        switch (statusType) {
            case 11:
            case 71:
            case 81:
                return commonMessage;
            case 96:
                return otherMessage.replace("%@", status_code);
            default:
                return null;
        }
    }

}
