package app.messages;

/**
 * Maps numeric codes to user-facing Japanese messages, one lookup per screen or API; the same code
 * can map to different text in different lookups, so 11 means a search failure in searchMessage
 * but a generic error in codeMessage.
 */
public class ErrorMessages {
    /**
     * Returns null for any code not listed, so callers must handle null rather than expect a
     * default message.
     */
    private static String errorMessage(int code, String inquiry) {
        switch (code) {
            case 23:
            case 71:
            case 11:
            case 21:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 25:
                return "予期しないエラーが発生しました。アプリまたはPC版リクナビからお問い合わせください。";
            case 22:
                return "この情報は掲載を終了しました。";
            case 96:
                // Code 96 inserts the inquiry number in place of the "%@" placeholder; a null
                // inquiry makes replace throw NullPointerException, so callers must pass a
                // non-null string for this code.
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    /**
     * Code 96 is the only case here that reads inquiry; other codes ignore it, so null is
     * tolerated for them.
     */
    private static String searchMessage(int code, String inquiry) {
        switch (code) {
            case 11:
                    return "検索に失敗しました。検索条件を変えてやり直してください。";
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    private static String versionMessage(int code, String inquiry) {
        switch (code) {
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 11:
                return "検索に失敗しました。検索条件を変えてやり直してください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
            case 81:
                return "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
        }
        return null;
    }

    /**
     * Codes 1012, 1015, 1016 and 1020 carry the search input limits in the message text itself
     * (104 full-width characters in total, 20 full-width or 40 half-width per word, at most 5
     * words); if those limits change, the text must change with them.
     */
    private static String limitMessage(int code, String inquiry) {
        switch (code) {
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 22:
            // Cases 22 and 21 return the same generic text as 71, 23, 72, 11 and 73, so merging
            // these groups would not change behaviour.
            case 21:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
            case 1012:
                return "検索可能な文字数の上限、全角104文字を超えています。検索条件を変えてやり直してください。";
            case 1015:
                return "検索可能な1ワードの上限、全角20文字または半角40文字を超えています。検索条件を変えてやり直してください。";
            case 1016:
                return "検索可能なワード数の上限、5つを超えています。検索条件を変えてやり直してください。";
            case 1020:
                return "1ワードの上限、全角20文字または半角40文字を超えています。全角20文字または半角40文字以内で企業名や業種を入力して、再度検索してください。";
            case 1021:
                return "メンテナンス中のため、サービスがご利用できません。";
            case 23:
            case 72:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 11:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
        }
        return null;
    }

    private static String codeMessage(int code, String inquiry) {
        switch (code) {
            case 71:
            case 11:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    /**
     * Code 30, 23 and 21 have passcode-specific wording; every other listed code falls through to
     * the generic error text.
     */
    private static String passcodeMessage(int code, String inquiry) {
        switch (code) {
            case 33:
            case 32:
            case 31:
            case 22:
            case 11:
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 30:
                return "テスト会員の方は送信することができません。";
            case 23:
                return "イベント開催日当日に、イベント会場にて配布されるパスコードを入力してください。";
            case 21:
                return "入場パスコードを確認の上、再度入力をお願いします。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    private static String statusMessage(int code, String inquiry) {
        switch (code) {
            case 21:
            case 11:
                return "現在、リクナビ診断を受検できません。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。";
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    private static String diagnosisMessage(int code, String inquiry) {
        switch (code) {
            // Code 21 tells the user the diagnosis questions were updated and the test must be
            // retaken, unlike statusMessage where 21 means the test is unavailable.
            case 21:
                return "リクナビ診断の問題が最新化されました。\n最新の問題で再度受検してください。";
            case 23:
            case 11:
                return "現在、リクナビ診断結果を表示できません。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。";
            case 22:
                return "現在、リクナビ診断結果を表示できません。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。";
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }
}
