package app.messages;

/**
 * Maps numeric API status codes to user-facing Japanese messages for the
 * connection, event status, reservation and send result screens.
 */
public class ErrorMessages {

  /**
   * Returns null for any status not listed, so callers must handle a missing message.
   */
  private static String getConnectionErrorMessage(int apiStatus, String inquiryNumber) {
    String message = null;
    String temp = null;
    switch (apiStatus) {
      case 11:
      case 71:
        message = "予期しないエラーが発生しました。再度接続をお試しいただくか、"
            + "アプリまたはPC版リクナビからお問い合わせください。";
        break;
      case 96:
        temp = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、"
            + "しばらく経ってから再度ご利用ください。"
            + "\nお問い合わせ番号：%@";
        // String.replace throws NullPointerException when inquiryNumber is null, so a status of 96
        // needs a non-null number; "%@" is a literal placeholder, not a format specifier.
        message = temp.replace("%@", inquiryNumber);
        break;
      case 25:
        message = "予期しないエラーが発生しました。この企業は掲載を終了した可能性があります。";
        break;
    }
    return message;
  }

  private static String getEventStatusMessage(int apiStatus, String inquiryNumber) {
    String message = null;
    String temp = null;
    switch (apiStatus) {
      case 11:
      case 71:
      case 21:
        message = "予期しないエラーが発生しました。再度接続をお試しいただくか、"
            + "アプリまたはPC版リクナビからお問い合わせください。";
        break;
      case 96:
        temp = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、"
            + "しばらく経ってから再度ご利用ください。"
            + "\nお問い合わせ番号：%@";
        message = temp.replace("%@", inquiryNumber);
        break;
      case 23:
        message = "この情報は掲載を終了しました。";
        break;
      case 24:
        message = "現在、この企業は説明会・面接の申込みを受け付けていません。";
        break;
    }
    return message;
  }

  /**
   * The second argument carries different data depending on the status: an input-check detail code
   * for 11 and 2702, and the inquiry number for 96.
   */
  private static String getReservationMessage(int apiStatus, String errorDetail) {
    String message = null;
    String temp = null;

    switch (apiStatus) {
      case 21:
      case 71:
      case 72:
      case 73:
        message = "予期しないエラーが発生しました。再度接続をお試しいただくか、"
            + "アプリまたはPC版リクナビからお問い合わせください。";
        break;
      case 96:
        temp = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、"
            + "しばらく経ってから再度ご利用ください。"
            + "\nお問い合わせ番号：%@";
        // For 96 the detail string is shown as the inquiry number, and it must not be null here.
        message = temp.replace("%@", errorDetail);
        break;
      case 30:
        message = "テスト会員の方は送信することができません。";
        break;
      case 100:
        // Statuses 100 and 101 return HTML markup rather than plain text, so the view showing them
        // has to render HTML.
        temp = "<font color='#222222'><h5>選択した動画説明会はすでに予約済みです。</h5></font>"
            + "<font color='#666666'>以下の方法で再視聴できます。<br>"
            + "<br>"
            + "STEP①<br>マイページの「応募した企業」<br>タブを開く。<br>"
            + "<br>"
            + "STEP②<br>対象企業をタップして「活動履歴」から再視聴を行う。</font>";
        message = temp;
        break;
      case 101:
        temp = "<font color='#222222'><h5>選択した動画説明会はすでに予約済みです。</h5></font>"
            + "<font color='#666666'>"
            + "視聴は以下の方法で3月1日以降に可能になります。<br>"
            + "<br>"
            + "STEP①<br>マイページの「応募した企業」<br>タブを開く。<br>"
            + "<br>"
            + "STEP②<br>対象企業をタップして「活動履歴」から視聴を行う。</font>";
        message = temp;
        break;
      case 22:
        message = "この情報は掲載を終了しました。";
        break;
      case 23:
        message = "すでにこの説明会・イベントに予約済みです。重複しての予約はできません。";
        break;
      case 28:
        message = "すでに選択された日程は満席です。他の日程を選択してください。";
        break;
      case 29:
        message = "すでに申し込み締切を過ぎています。他の日程を選択してください。";
        break;
      case 24:
        message = "すでに選択された日程に予約済みです。重複しての予約はできません。";
        break;
      case 31:
        message = "セッションが途切れました。再度ログインしてください。";
        break;
      case 1012:
        message = "入力項目の制限文字数を満たしていません。";
        break;
      case 1013:
        message = "必須項目が回答されていません。";
        break;
      case 1014:
        message = "使用できない文字が含まれています。\n入力内容をご確認ください。";
        break;
      case 82:
        message = "タイムアウトしました。";
        break;
      case 34:
        message = "現在、この企業は説明会・面接の申込みを受け付けていません。";
        break;
      case 35:
        message = "予約処理が正常に行われませんでした。しばらく経ってから再度お試しください。";
        break;
      case 11:
      // A null or unrecognised detail, for example "04", matches no branch and leaves the message
      // null.
      case 2702:
        // the detail code tells which input check failed
        if ("01".equals(errorDetail)) {
          message = "必須項目が回答されていません。";
        } else if ("02".equals(errorDetail)) {
          message = "使用できない文字が含まれています。\n入力内容をご確認ください。";
        } else if ("03".equals(errorDetail)) {
          message = "入力項目の制限文字数を満たしていません。";
        }
        break;
      case 32:
      case 33:
        message = "予期しないエラーが発生しました。再度接続をお試しいただくか、"
            + "アプリまたはPC版リクナビからお問い合わせください。";
        break;
    }

    return message;
  }

  /**
   * Every listed status except 96 still reports that sending completed, with only the OpenES
   * submission failing. Unlisted statuses return null.
   */
  private static String getSendResultMessage(int apiStatus, String inquiryNumber) {
    String message = null;
    String temp = null;

    switch (apiStatus) {
      case 21:
      case 11:
      case 71:
      case 72:
      case 23:
        // The wording here is identical to the case 30 text below; both must be edited together to
        // stay in step.
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "PCまたはスマホサイトから再度、提出をお願いします。";
        break;
      case 30:
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "PCまたはスマホサイトから再度、提出をお願いします。";
        break;
      case 96:
        temp = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、"
            + "しばらく経ってから再度ご利用ください。"
            + "\nお問い合わせ番号：%@";
        message = temp.replace("%@", inquiryNumber);
        break;
      case 24:
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "該当の企業が説明会・面接用OpenESの同時提出を許可していないため、"
            + "PCまたはスマホサイトから再度、提出をお願いします。";
        break;
      case 28:
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "説明会・面接用OpenESの同時提出期限が過ぎています。";
        break;
      case 25:
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "必須項目が登録されていない可能性があるため、お確かめの上"
            + "PCまたはスマホサイトから再度、提出をお願いします。";
        break;
    }

    return message;
  }
}
