package app.messages;

// Maps error codes to the Japanese user-facing messages shown for search,
// network and service failures, and to the dialog types used with them.
public class ErrorMessages {

    /**
     * Returns the message for errorCode, or null when errorCode has none here, so callers must
     * handle null. Only 11, 71 and 96 yield text.
     */
    private static String describeErrorWithDetail(int errorCode, String code) {
        if ( (errorCode == 11 || errorCode == 71)) {
            return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
        }
        // The service-unavailable text carries a "%@" placeholder that is replaced with the
        // caller's inquiry code, e.g. code "E123" ends the message with "お問い合わせ番号：E123".
        if (errorCode == 96) {
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", code);
        }
        return null;
    }

    /**
     * Returns 104 for the listed codes and 0 for every other code. 0 appears throughout this class
     * as the result for an unlisted code.
     */
    private static int mapCodeGroupA(int c) {
        switch (c) {
            case 11:
            case 22:
            case 25:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupB(int c) {
        switch (c) {
            case 11:
            case 22:
            case 25:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * This group lists 21 and 34 where A and B list 22 and 25, so these tables are not
     * interchangeable even where they look alike.
     */
    private static int mapCodeGroupC(int c) {
        switch (c) {
            case 11:
            case 21:
            case 34:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * This is the widest plain group. It covers the 21 to 30 range plus 36, 72, 73 and 81, and
     * every other code maps to 0.
     */
    private static int mapCodeGroupD(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 36:
            case 71:
            case 72:
            case 73:
            case 81:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupE(int c) {
        switch (c) {
            case 11:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupF(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupG(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupH(int c) {
        switch (c) {
            case 11:
            case 21:
            case 26:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupI(int c) {
        switch (c) {
            case 11:
            case 21:
            case 26:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupJ(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupK(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Unlike most groups, this returns three non-zero values. Codes 31 to 33 give 102, code 34
     * gives 101, and the rest of the listed codes give 104.
     */
    private static int mapCodeGroupL(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 29:
            case 30:
            case 35:
            case 71:
            case 72:
            case 73:
            case 96:
            // Codes of 1000 and above appear here next to the small codes. They go through the
            // same switch and also map to 104.
            case 1012:
            case 1013:
            case 1014:
                return 104;
            case 31:
            case 32:
            case 33:
                return 102;
            case 34:
                return 101;
            default:
                return 0;
        }
    }

    /**
     * Returns the search-limit text for 1012, 1015 and 1016, and null otherwise.
     * searchLengthLimitMessage and searchCharLimitMessage hold the same strings, so a wording
     * change must be made in all three.
     */
    private static String searchWordLimitMessage(int c) {
        switch (c) {
            case 1012:
                return "検索可能な文字数の上限、全角104文字を超えています。検索条件を変えてやり直してください。";
            case 1015:
                return "検索可能な1ワードの上限、全角20文字または半角40文字を超えています。検索条件を変えてやり直してください。";
            case 1016:
                return "検索可能なワード数の上限、5つを超えています。検索条件を変えてやり直してください。";
            default:
                return null;
        }
    }

    /**
     * Codes 11, 71 and 96 give 104 and all others give 0. The groups J, S, V, W, D1, I1 and J1 use
     * the same mapping.
     */
    private static int mapCodeGroupM(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupN(int c) {
        switch (c) {
            case 11:
            case 21:
            case 23:
            case 24:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Like group L, this returns 102 for 31 to 33 and 101 for 34. It also adds 82, 100 and 101 to
     * the 104 set.
     */
    private static int mapCodeGroupO(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
            case 28:
            case 29:
            case 30:
            case 35:
            case 71:
            case 72:
            case 73:
            case 82:
            case 96:
            case 100:
            case 101:
            case 1012:
            case 1013:
            case 1014:
                return 104;
            case 31:
            case 32:
            case 33:
                return 102;
            case 34:
                return 101;
            default:
                return 0;
        }
    }

    /**
     * Returns 104 for every input, because this group takes no code argument.
     */
    private static int mapCodeGroupP() {
        return 104;
    }

    private static int mapCodeGroupQ(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Always returns 0, whatever the error.
     */
    private static int mapCodeGroupR() {
        return 0;
    }

    private static int mapCodeGroupS(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupT(int c) {
        switch (c) {
            case 11:
            case 71:
            case 81:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Always returns null regardless of its arguments.
     */
    private static String unusedMessageU(int errorCode, String code) {
        return null;
    }

    /**
     * This is the only group that includes 1015, 1016, 1020 and 1021, matching the codes that have
     * search-limit and maintenance texts.
     */
    private static int mapCodeGroupU(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
            case 72:
            case 73:
            case 96:
            case 1012:
            case 1015:
            case 1016:
            case 1020:
            case 1021:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Only 1021, the maintenance code, has a message here. The code argument is not read, so
     * nothing is substituted.
     */
    private static String serviceUnavailableMessage(int c, String code) {
        switch (c) {
            case 1021:
                return "メンテナンス中のため、サービスがご利用できません。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupV(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupW(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static String searchLengthLimitMessage(int c) {
        switch (c) {
            case 1012:
                return "検索可能な文字数の上限、全角104文字を超えています。検索条件を変えてやり直してください。";
            case 1015:
                return "検索可能な1ワードの上限、全角20文字または半角40文字を超えています。検索条件を変えてやり直してください。";
            case 1016:
                return "検索可能なワード数の上限、5つを超えています。検索条件を変えてやり直してください。";
            default:
                return null;
        }
    }

    /**
     * X and Y ignore c and always return 104. Z ignores c and always returns 101.
     */
    private static int mapCodeGroupX(int c) {
        return 104;
    }

    private static int mapCodeGroupY(int c) {
        return 104;
    }

    private static int mapCodeGroupZ(int c) {
        return 101;
    }

    /**
     * Only maintenance code 1021 maps to 104 here. The ordinary codes 11 and 71 give 0 in this
     * group.
     */
    private static int mapCodeGroupA1(int c) {
        switch (c) {
            case 1021:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupB1(int c) {
        switch (c) {
            case 11:
            case 71:
            case 72:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Always returns 0.
     */
    private static int mapCodeGroupC1() {
        return 0;
    }

    private static String searchCharLimitMessage(int c) {
        switch (c) {
            case 1012:
                return "検索可能な文字数の上限、全角104文字を超えています。検索条件を変えてやり直してください。";
            case 1015:
                return "検索可能な1ワードの上限、全角20文字または半角40文字を超えています。検索条件を変えてやり直してください。";
            case 1016:
                return "検索可能なワード数の上限、5つを超えています。検索条件を変えてやり直してください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupD1(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Code meanings here differ from the other search tables. 1012 means the keyword is missing
     * rather than the overall length being exceeded, and 11 has its own search-failure text.
     */
    private static String keywordErrorMessage(int c) {
        switch (c) {
            case 11:
                return "検索に失敗しました。キーワードを変えてやり直してください。";
            case 1012:
                return "キーワードは必須です。全角20文字以内または半角40文字以内でキーワードを入力してやり直してください。";
            case 1015:
                return "検索可能なキーワードの上限、全角20文字または半角40文字を超えています。キーワードを変えてやり直してください。";
            case 1017:
                return "リストに追加できる企業は100件までです。";
            case 1018:
                return "予期しないエラーが発生しました。再度接続をお試しください。";
            case 1019:
                // The embedded "\n" characters split this message over several lines when it is
                // displayed.
                return "アクセスが集中しております。\nご迷惑をおかけして、大変申し訳ございません。\nしばらくしてから、再度、検索してください。";
            default:
                return null;
        }
    }

    /**
     * Only 21 and 22 produce the generic unexpected-error text. All other codes, including 11,
     * return null.
     */
    private static String connectionErrorMessage(int c) {
        switch (c) {
            case 21:
            case 22:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupE1(int c) {
        switch (c) {
            case 11:
            case 21:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroupF1(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    private static String accessErrorMessage(int c) {
        switch (c) {
            case 11:
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupG1(int c) {
        switch (c) {
            case 11:
            case 21:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    private static String unexpectedErrorMessage(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupH1(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    private static String retryErrorMessage(int c) {
        switch (c) {
            case 11:
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static String timeoutErrorMessage(int c) {
        switch (c) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupI1(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static String networkErrorMessage(int c) {
        switch (c) {
            case 11:
            case 71:
            case 72:
            case 73:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }

    private static int mapCodeGroupJ1(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * This has the widest generic-text coverage, taking in 81, 83 and the 90 to 99 range, with the
     * generic text returned for each listed code and null for any other code.
     */
    private static String categoryErrorMessage(int c) {
        switch (c) {
            case 11:
            case 71:
            case 72:
            case 73:
            case 81:
            case 83:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
            default:
                return null;
        }
    }
}
