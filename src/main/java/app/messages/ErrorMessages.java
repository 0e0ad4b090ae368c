/*
 * Turns a pair of numeric API error codes into a Japanese user message and a dialog button action.
 * The major code picks the call or screen group and the minor code picks the failure.
 * getErrorMessage sends the major code to one private table method that returns a text or null; on
 * null it falls back to getServiceErrorMessage on the minor code alone. getErrorDialogType does
 * the same with int action types and falls back to mapLoginCode. createErrorDialog turns that type
 * into one of the nested click listeners and hands it to ErrorDialogFactory. The string argument
 * is either an inquiry value put in place of "%@" (mostly for minor 96) or a detail code such as
 * "01" to "03"; the mapping methods are static and share no state.
 */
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
import android.text.TextUtils;
import app.config.DateRangeMessage;

// Maps numeric error codes and detail strings to the Japanese user-facing messages
// shown when a service call fails.
public class ErrorMessages {

	/**
	 * Message table for major 51. Each minor code returns a fixed text, or null for anything
	 * unlisted, which makes getErrorMessage fall back to getServiceErrorMessage. The second
	 * argument is used only by the 96 branch.
	 */
	private static String messageForServiceCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			// Minors 21 and 22 return the same generic unexpected-error text as 11 and 71 below;
			// they are listed as separate case groups, but the result is identical.
			case 21:
			case 22:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 23:
				return "使用できない文字が含まれています。\n入力内容をご確認ください。";
			case 24:
				// Minor 24 is the keyword-length text: at most 60 full-width or 120 half-width
				// characters.
				return "検索可能なキーワードの上限、全角60文字または半角120文字を超えています。キーワードを"
						+ "変えてやり直してください。";
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 96:
				// Minor 96 is the temporary-unavailability text, whose last line carries an
				// inquiry number; "%@" marks where the value goes.
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				// String.replace throws on a null replacement, so this relies on getErrorMessage
				// having turned a null errCode into "" first. With "A1" as the value, the text
				// ends in お問い合わせ番号：A1.
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Message table for major 621. Besides fixed texts per minor, minors 11 and 2702 branch on the
	 * detail code passed as item. The same three input texts also come back directly for minors
	 * 1013, 1014 and 1012.
	 */
	private static String messageForFormCode(int errorCode, String item) {
		switch (errorCode) {
			case 21:
			case 24:
			case 32:
			case 33:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 30:
				return "テスト会員の方は送信することができません。";
			case 29:
				return "すでに申し込み締切を過ぎています。";
			case 34:
				return "現在、この企業は申し込みを受け付けていません。";
			case 35:
				return "インターンシップ＆キャリアエントリー処理が正常に行われませんでした。しばらく経ってから再度お試しください。";
			case 23:
				return "すでにこのフォームに申し込み済みです。重複しての申し込みはできません。";
			case 22:
				return "この情報は掲載を終了しました。";
			case 2702:
			case 11:
				// The detail code tells which input check failed
				if ("01".equals(item)) {
					return "必須項目が回答されていません。";
				} else if ("02".equals(item)) {
					return "使用できない文字が含まれています。\n入力内容をご確認ください。";
				} else if ("03".equals(item)) {
					return "入力項目の制限文字数を満たしていません。";
				}
				// Any other detail value, including "", gives null, so getErrorMessage falls
				// through to getServiceErrorMessage(11). For example minor 11 with item "07" ends
				// there.
				return null;
			// Minors 1013, 1014 and 1012 map one-to-one to the texts for details "01", "02" and
			// "03" above: required item missing, forbidden characters, and length limit not met.
			case 1013:
				return "必須項目が回答されていません。";
			case 1014:
				return "使用できない文字が含まれています。\n入力内容をご確認ください。";
			case 1012:
				return "入力項目の制限文字数を満たしていません。";
			case 71:
			case 72:
			case 73:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			default:
				return null;
		}
	}

	/**
	 * Message table for major 510: one generic text for 21, 22, 11 and 71, and the inquiry-number
	 * text for 96. Any other minor gives null and defers to getServiceErrorMessage.
	 */
	private static String messageForRetryCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 21:
			case 22:
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Message table for major 511. Minor 21 says the chosen message cannot be deleted, and 26 says
	 * another device changed things during deletion. Its body matches messageForDeleteError for
	 * major 52 case by case.
	 */
	private static String messageForDeleteCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 21:
				return "選択したメッセージは削除できません。メッセージを選択し直してください。";
			case 26:
				return "削除作業中に他の端末で操作されたため削除できませんでした。画面を再読込してください。";
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Message table for major 52, with the same cases and texts as messageForDeleteCode. A change
	 * to one of the two delete tables has to be made in the other as well to keep majors 52 and
	 * 511 in step.
	 */
	private static String messageForDeleteError(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 21:
				return "選択したメッセージは削除できません。メッセージを選択し直してください。";
			case 26:
				return "削除作業中に他の端末で操作されたため削除できませんでした。画面を再読込してください。";
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Message table for major 61. Minor 25 adds that the company listing may have ended; 11 and 71
	 * get the generic text; 96 gets the inquiry text.
	 */
	private static String messageForCompanyCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 25:
				return "予期しないエラーが発生しました。この企業は掲載を終了した可能性があります。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Message table for major 620. Minor 24 means applications are not being accepted and 23 means
	 * the listing ended; six minors share the generic text.
	 */
	private static String messageForApplicationCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 11:
			case 22:
			case 21:
			case 73:
			case 72:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 24:
				return "現在、この企業は申し込みを受け付けていません。";
			case 23:
				return "この情報は掲載を終了しました。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}



  /**
   * Maps numeric API status codes to user-facing Japanese messages for the
   * connection, event status, reservation and send result screens.
   */

  private static String getConnectionErrorMessage(int apiStatus, String inquiryNumber) {
    // Message table for major 71, written with a message variable that stays null when no case
    // matches. That null is what triggers the minor-only fallback in getErrorMessage. temp is used
    // only to build the 96 text before the replace.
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
        // inquiryNumber is the normalized errCode from getErrorMessage, never null on that path,
        // so the replace is given a real string.
        message = temp.replace("%@", inquiryNumber);
        break;
      case 25:
        message = "予期しないエラーが発生しました。この企業は掲載を終了した可能性があります。";
        break;
    }
    return message;
  }

  /**
   * Message table for major 720. Minor 24 says briefing and interview applications are closed and
   * 23 says the listing ended; 11, 71 and 21 get the generic text.
   */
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
   * Message table for major 721, the largest one. errorDetail serves two roles: it is the inquiry
   * value for 96 and the detail code for 11 and 2702. Unmatched minors leave message null and
   * defer to getServiceErrorMessage.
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
        message = temp.replace("%@", errorDetail);
        break;
      case 30:
        message = "テスト会員の方は送信することができません。";
        break;
      case 100:
        // Unlike the other texts, minors 100 and 101 return HTML markup with font colors, an h5
        // heading and br line breaks. Whatever displays them must interpret HTML for the layout to
        // show.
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
        // Minor 31 gives a session-expired text here, while mapCodeGroup721 maps 31 to dialog type
        // 102, the restart-app action. A change to either side should keep the two consistent.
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
   * Message table for major 722. Every text except 96 begins by saying the sending finished, then
   * explains that a later document submission step failed. Minor 24 adds that the company
   * disallows submitting together, 28 that the deadline for that passed, and 25 that required
   * items may be unregistered.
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
        message = "送信が完了しました。\n※申し込みは完了しましたが、"
            + "OpenESの提出処理でエラーがありました。"
            + "PCまたはスマホサイトから再度、提出をお願いします。";
        break;
      // Minor 30 returns the same text as the 21/11/71/72/23 group, though it sits in its own
      // case.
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



    /**
     * Message table for major 81. Minor 25 drops the retry advice from the generic text, and 22
     * says the listing ended. A minor outside these falls out of the switch to the null return.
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
                // The replace is applied straight to the literal. The result depends on inquiry
                // being non-null, which getErrorMessage guarantees.
                return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@".replace("%@", inquiry);
        }
        return null;
    }

    /**
     * Message table for major 918. Minor 11 says the search failed and asks the user to change the
     * conditions; 71 and 96 follow the common pattern.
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

    /**
     * Message table for major 921. It is the search table plus minor 81, the app-is-outdated text
     * asking the user to install the latest version.
     */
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
     * Message table for major 931. The 1012, 1015 and 1016 texts give the search limits of 104
     * full-width characters overall, 20 full-width or 40 half-width per word, and 5 words. 1020
     * and 1021 cover per-word limits and maintenance.
     */
    private static String limitMessage(int code, String inquiry) {
        switch (code) {
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 22:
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
                // Minor 1021 pairs with MaintenanceListener. mapCodeGroup931 gives 104 for it, and
                // that listener opens MaintenanceActivity only for minors 84, 98 and 1021.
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

    /**
     * Message table for major 932, holding only the generic text for 71 and 11 and the inquiry
     * text for 96.
     */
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
     * Message table for major 933. Minor 23 asks for the passcode handed out at the venue on the
     * event day, 21 asks to recheck the entry passcode, and 30 blocks test members.
     * mapCodeGroup933 gives 104 for every minor.
     */
    private static String messageForGroup933(int code, String inquiry) {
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

    /**
     * Message table for major 934. Minors 21 and 11 say the diagnosis test cannot be taken right
     * now; 71 and 96 follow the common pattern.
     */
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

    /**
     * Message table for major 935. Minor 21 says the diagnosis questions were updated and must be
     * answered again; 23, 11 and 22 say results cannot be shown now.
     */
    private static String diagnosisMessage(int code, String inquiry) {
        switch (code) {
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



    /**
     * Click listener for dialog type 101: closes the dialog and then the current activity only,
     * leaving the rest of the back stack in place.
     */
    static class FinishActivityListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        FinishActivityListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Dismissing before finish keeps the dialog from outliving its activity's window while
            // the activity is torn down.
            dialogInterface.dismiss();
            this.activity.finish();
        }
    }

    /**
     * Click listener for dialog type 102. minorCode is the minor error code given to
     * createErrorDialog, and it picks which LogoutHelper restart is used.
     */
    static class RestartAppListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;
        final int minorCode;

        RestartAppListener(FragmentActivity fragmentActivity, int minorCode) {
            this.activity = fragmentActivity;
            this.minorCode = minorCode;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            // Only minor 97 takes the tracking variant. For example, an unlisted major with minor
            // 97 reaches mapLoginCode, gets 102, and lands here.
            if (97 == this.minorCode) {
                new LogoutHelper().restartAppWithTracking(this.activity);
            } else {
                new LogoutHelper().restartApp(this.activity);
            }
        }
    }

    /**
     * Click listener for dialog type 104, the most common type. For most minors it only dismisses,
     * so the user stays on the current screen.
     */
    static class MaintenanceListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;
        final int minorCode;

        MaintenanceListener(FragmentActivity fragmentActivity, int minorCode) {
            this.activity = fragmentActivity;
            this.minorCode = minorCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            // Only these three minors redirect to the maintenance screen; 1021 comes through
            // majors 931 and 937 mapping it to 104, and 84 and 98 through mapLoginCode's default.
            if (this.minorCode == 84 || this.minorCode == 98 || this.minorCode == 1021) {
                this.activity.startActivity(new Intent(this.activity, MaintenanceActivity.class));
                // finishAffinity finishes this activity and those below it in the same task, so
                // back navigation cannot return to screens that hit maintenance.
                this.activity.finishAffinity();
            }
        }
    }

    /**
     * Click listener for dialog type 105: dismisses, opens the store page through UrlLauncher,
     * then finishes the current activity.
     */
    static class AppStoreListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        AppStoreListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            UrlLauncher.openUrl(this.activity, "https://appstore_android_rikunabi");
            this.activity.finish();
        }
    }

    /**
     * Click listener for dialog type 106, returned by mapRetryCode for major 956 and by
     * mapNetworkCode for major 958.
     */
    static class HomeListener implements DialogInterface.OnClickListener {
        final FragmentActivity activity;

        HomeListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
            // finishAffinity after starting HomeActivity removes the older activities of the task,
            // leaving the new home screen as the remaining one.
            this.activity.finishAffinity();
        }
    }

    /**
     * Message table for major 940, written as nested negative checks. Trace: 11 returns the
     * generic text at the end; 96 the inquiry text; 71 or 72 the generic text; anything else null.
     */
    private static String unexpectedErrorWithInquiryMessage(int minor, String errCode) {
        if (minor != 11) {
            if (minor != 96) {
                if (minor != 71 && minor != 72) {
                    return null;
                }
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            }
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", errCode);
        }
        return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
    }

    /**
     * Message table for major 942, same nested form. 11 returns the search-failed text, 71 the
     * generic text, 96 the inquiry text, and others null.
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
     * Message table for major 943. Minors 11, 21 and 71 return a text saying fetching the
     * researched companies failed; 96 returns the inquiry text; others return null.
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
     * Shows a simple OK dialog for a single code and does not use the major/minor tables. -1 means
     * communication failed and 1002 means no network; everything else uses the survey_error_popup
     * resource string.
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
        // The null argument is passed as the OK button's listener. Whatever DialogFactory does
        // with it, no callback of this class runs on OK.
        DialogFactory.createMessageDialog(context, msg, R.string.ok, null).show();
    }

    /**
     * Message table for major 944. 11 and 71 return the generic text, 96 the inquiry text, 21 to
     * 23 the generic text again via the inner switch, and others null.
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

    /**
     * Builds the error dialog for a code pair. The text itself is chosen inside ErrorDialogFactory
     * from major, minor and errCode, so this method only supplies the button listener.
     */
    public static AlertDialog createErrorDialog(FragmentActivity fragmentActivity, int minor, int major, String errCode) {
        // getErrorDialogType never returns 0, because its fallback mapLoginCode answers 102 or
        // 104. A listener is therefore set whenever the type is one of the five handled below.
        int onClickType = getErrorDialogType(major, minor);
        DialogInterface.OnClickListener listener = null;
        // Types 101, 102, 104, 105 and 106 get a listener; any other value leaves listener null
        // for ErrorDialogFactory. Example: major 621 with minor 34 gives 101, so the button
        // finishes the activity.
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
     * Message table for major 945, case for case the same results as companyLookupFailedMessage's
     * structure but with the generic text for 11, 21 and 71.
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
        // Turning null into "" keeps every "%@" replacement from throwing, since String.replace
        // rejects a null replacement. The empty string also makes getInputMessage's
        // TextUtils.isEmpty check pick its generic branch.
        String code = (errCode == null ? "" : errCode);
        String fromMajorCode = null;
        // Majors 91, 100, 114, 115, 116, 118, 941, 947, 949, 954, 956, 957 and 992 call
        // one-argument tables that ignore errCode. A major with no case here, such as 958, leaves
        // fromMajorCode null.
        switch (major) {
            case 13:
                fromMajorCode = getMaintenanceMessage(minor, code);
                break;
            case 15:
                fromMajorCode = getFallbackMessage(minor, code);
                break;
            case 16:
                fromMajorCode = getValidationMessage(minor, code);
                break;
            case 21:
                fromMajorCode = getVersionMessage(minor, code);
                break;
            case 23:
                fromMajorCode = getNetworkMessage(minor, code);
                break;
            case 30:
                fromMajorCode = getRetryErrorMessage(minor, code);
                break;
            case 31:
                fromMajorCode = getFallbackErrorMessage(minor, code);
                break;
            case 33:
                fromMajorCode = getInquiryErrorMessage(minor, code);
                break;
            case 36:
                fromMajorCode = getFormErrorMessage(minor, code);
                break;
            case 37:
                fromMajorCode = getMembershipErrorMessage(minor, code);
                break;
            case 41:
                fromMajorCode = getServiceSuspendedMessage(minor, code);
                break;
            case 42:
                fromMajorCode = getServiceOutageMessage(minor, code);
                break;
            case 43:
                fromMajorCode = getConstantErrorMessage(minor, code);
                break;
            case 51:
                fromMajorCode = messageForServiceCode(minor, code);
                break;
            case 52:
                fromMajorCode = messageForDeleteError(minor, code);
                break;
            case 61:
                fromMajorCode = messageForCompanyCode(minor, code);
                break;
            case 71:
                fromMajorCode = getConnectionErrorMessage(minor, code);
                break;
            case 81:
                fromMajorCode = errorMessage(minor, code);
                break;
            case 91:
                fromMajorCode = searchWordLimitMessage(minor);
                break;
            case 99:
                fromMajorCode = getSearchMessage(minor, code);
                break;
            case 100:
                fromMajorCode = connectionErrorMessage(minor);
                break;
            case 113:
                fromMajorCode = getInputMessage(minor, code);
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
                fromMajorCode = getConnectionMessage(minor, code);
                break;
            case 118:
                fromMajorCode = categoryErrorMessage(minor);
                break;
            case 430:
                fromMajorCode = getReservationErrorMessage(minor, code);
                break;
            case 445:
                fromMajorCode = describeErrorWithDetail(minor, code);
                break;
            case 510:
                fromMajorCode = messageForRetryCode(minor, code);
                break;
            case 511:
                fromMajorCode = messageForDeleteCode(minor, code);
                break;
            case 620:
                fromMajorCode = messageForApplicationCode(minor, code);
                break;
            case 621:
                fromMajorCode = messageForFormCode(minor, code);
                break;
            case 720:
                fromMajorCode = getEventStatusMessage(minor, code);
                break;
            case 721:
                fromMajorCode = getReservationMessage(minor, code);
                break;
            case 722:
                fromMajorCode = getSendResultMessage(minor, code);
                break;
            case 918:
                fromMajorCode = searchMessage(minor, code);
                break;
            case 921:
                fromMajorCode = versionMessage(minor, code);
                break;
            case 931:
                fromMajorCode = limitMessage(minor, code);
                break;
            case 932:
                fromMajorCode = codeMessage(minor, code);
                break;
            case 933:
                fromMajorCode = messageForGroup933(minor, code);
                break;
            case 934:
                fromMajorCode = statusMessage(minor, code);
                break;
            case 935:
                fromMajorCode = diagnosisMessage(minor, code);
                break;
            case 936:
                fromMajorCode = messageForGroup936(minor, code);
                break;
            case 937:
                fromMajorCode = serviceUnavailableMessage(minor, code);
                break;
            case 940:
                fromMajorCode = unexpectedErrorWithInquiryMessage(minor, code);
                break;
            case 941:
                fromMajorCode = searchLengthLimitMessage(minor);
                break;
            case 942:
                fromMajorCode = searchFailedMessage(minor, code);
                break;
            case 943:
                fromMajorCode = companyLookupFailedMessage(minor, code);
                break;
            case 944:
                fromMajorCode = defaultErrorMessage(minor, code);
                break;
            case 945:
                fromMajorCode = inquiryErrorMessage(minor, code);
                break;
            case 946:
                fromMajorCode = companyRegistrationFailedMessage(minor, code);
                break;
            case 947:
                fromMajorCode = searchCharLimitMessage(minor);
                break;
            case 949:
                fromMajorCode = networkConnectionErrorMessage(minor);
                break;
            case 950:
                fromMajorCode = getServerMessage(minor, code);
                break;
            case 951:
                fromMajorCode = getStatusMessage(minor, code);
                break;
            case 952:
                fromMajorCode = getLoginMessage(minor, code);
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
        // getServiceErrorMessage has a default branch, so the result is never null. Example: major
        // 621, minor 11, errCode "07" gets null from messageForFormCode and takes that default
        // text.
        return fromMajorCode == null ? getServiceErrorMessage(minor) : fromMajorCode;
    }

    /**
     * Message table for major 946. 11 and 71 return a text saying registering the reason for a
     * company of interest failed, 96 the inquiry text, 21 and 22 that same failure text, and
     * others null.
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
        // Same major routing shape as getErrorMessage, but the groups differ. Majors 113, 114,
        // 115, 117, 118, 947, 949, 952, 954 and 957 have message tables yet no case here, so they
        // always use mapLoginCode.
        int dialogType = 0;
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
                // Majors 91 and 722 call mappers that take no minor code: 91 always gives 104, and
                // 722 always gives 0.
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
        // Zero means the major mapper had no opinion. Example: major 722, minor 92 gives 0, then
        // mapLoginCode gives 102, the restart action; minor 21 would give 104.
        return dialogType == 0 ? mapLoginCode(minor) : dialogType;
    }



    // Builds user-facing error texts for API status codes; "%@" in a text is replaced by the inquiry value.

    private static String getInputMessage(int statusType, String statusCode) {
        // Message table for major 113. Minor 1020 is the per-word limit text and 96 the inquiry
        // text. For 11 the string argument is not an inquiry value but the rejected input, quoted
        // inside the text.
        switch (statusType){
            case 1020:
                String commonMessage = "1ワードの上限、全角20文字または半角40文字を超えています。全角20文字または半角40文字以内で企業名や業種を入力して、再度検索してください。";
                return commonMessage;
            case 96:
                String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return maintenanceMessage.replace("%@", statusCode);
            case 11:
                String otherMessage = "「%@」は使用できません。外字、コンピュータの機種依存文字などは使用できません。企業名や業種を入力して、再度検索してください。";
                // A non-empty value is placed inside the quotes, so "X" yields a text starting
                // 「X」は使用できません. An empty value, including a null errCode turned into "" by
                // getErrorMessage, gets the generic text instead.
                if(!TextUtils.isEmpty(statusCode)) return otherMessage.replace("%@", statusCode);
                return  "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            default:
                return null;
        }
    }

    /**
     * Message table for major 15. Both texts are built before the switch even though at most one
     * is used.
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
     * Message table for major 951. Minor 30 blocks test members, ten minors share the generic
     * text, and 96 gives the inquiry text. mapCodeGroup951 always gives 0, so its dialog type
     * comes from mapLoginCode.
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
        
        return null;
        
    }

    /**
     * Message table for major 952. Minor 23 gives the provisional-member text, which says this app
     * cannot log in with outside IDs. 24 says the account has withdrawn and 22 says the session
     * ended. Note that 21 here is the test-member text.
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
     * Message table for major 117: the generic text for 11 and 71 to 73, and the inquiry text for
     * 96.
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
     * Message table for major 13, holding only minor 96. Every other minor falls back to
     * getServiceErrorMessage, while mapMaintenanceCode still gives 104 for 11, 71 and 81.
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
     * Message table for major 99: 11 says the search failed, 96 gives the inquiry text, and 71 the
     * generic text.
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
     * Message table for major 950, the same shape as getFallbackMessage: 11, 21 and 71 get the
     * generic text and 96 the inquiry text.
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
     * Message table for major 16. For minor 11, statusCode is a detail code rather than an inquiry
     * value. Minor 34 uses the shared date-range text from DateRangeMessage, and 37 says a
     * repeating schedule cannot change its weekday.
     */
    private static String getValidationMessage(int statusType, String statusCode) {
        switch (statusType) {
            case 11:
                String scheduleDate = "日付が正しく選択されていません。";
                // A switch on a String throws on null; getErrorMessage's normalization to ""
                // avoids that on this path. "04" and "05" both mean the date was not chosen
                // correctly; anything else returns null and falls back.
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
     * Message table for major 21. Minor 81 is the outdated-app text; its dialog type from
     * mapReservationCode is 104, while 11, 71 and 96 get 102.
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
     * Message table for major 23. Minor 81 gets the generic text here rather than the outdated-app
     * text that getVersionMessage gives for 81.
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




    /**
     * Message table for major 30: the generic text for 11 and 71, and the inquiry text for 96.
     */
    private static String getRetryErrorMessage(int code, String alertId) {
        switch (code) {
            case 11:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE_RETRY = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE_RETRY.replace("%@", alertId);
            default:
                return null;
        }
    }

    /**
     * Message table for major 31, identical in cases and texts to getRetryErrorMessage.
     */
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

    /**
     * Message table for major 33: the generic text for 11, 71 and 21 to 23, and the inquiry text
     * for 96.
     */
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

    /**
     * Message table for major 36. Minors 11 and 2702 check only details "02" and "03"; unlike
     * messageForFormCode there is no "01" branch here.
     */
    private static String getFormErrorMessage(int code, String alertId) {
        switch (code) {
            case 2702:
            case 11:
                // 入力エラーの詳細コードで出し分ける
                if ("02".equals(alertId)) {
                    return "使用できない文字が含まれています。\n入力内容をご確認ください。";
                }
                if ("03".equals(alertId)) {
                    return "入力項目の制限文字数を満たしていません。";
                }
                // "01" or any other detail returns null, so the text comes from
                // getServiceErrorMessage(11) or getServiceErrorMessage(2702).
                return null;
            case 72:
            case 73:
            case 25:
            case 71:
                return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビからお問い合わせください。";
            // Minor 81 is also the one minor for which mapLimitCode gives a dialog type, 104,
            // under major 36.
            case 81:
                return "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    /**
     * Message table for major 37. Minor 21 says the account has withdrawn, and 22 says the user
     * has not entered the members-only page yet.
     */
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

    /**
     * Message table for major 41. It has the same cases and texts as getServiceOutageMessage for
     * major 42, and mapCodeGroup41 and mapCodeGroup42 likewise match.
     */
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

    /**
     * Message table for major 42. Any change should be mirrored in getServiceSuspendedMessage to
     * keep majors 41 and 42 alike.
     */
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

    /**
     * Message table for major 43. Minor 34 reuses DateRangeMessage.dateErrorMessage, as
     * getValidationMessage does for major 16.
     */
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
                return DateRangeMessage.dateErrorMessage;
            case 96:
                String ERROR_MSG_CODE_MAINTENANCE = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。" + "\nお問い合わせ番号：%@";
                return ERROR_MSG_CODE_MAINTENANCE.replace("%@", alertId);
            default:
                return null;
        }
    }

    /**
     * Message table for major 430, covering login lock, unconfirmed registration and withdrawn
     * membership. It also covers cancellation failures: system load, already cancelled, past the
     * cancel deadline, past the event date, and not cancellable now. mapCodeGroup430 gives 104 for
     * every case listed here.
     */
    private static String getReservationErrorMessage(int code, String alertId) {
        switch (code) {
            case 21:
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
                // This text contains br tags rather than newline characters, so it needs HTML
                // rendering for its line breaks to show.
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
            case 81:
                return "アプリのバージョンが最新ではありません。最新バージョンのアプリをインストールしてご利用ください。";
            default:
                return null;
        }
    }



    // Maps error codes to the Japanese user-facing messages shown for search,
    // network and service failures, and to the dialog types used with them.

    private static String describeErrorWithDetail(int errorCode, String code) {
        // Message table for major 445. It returns a generic text whose contact wording differs
        // from the other generic texts, and it uses the inquiry text for 96. mapCodeGroup445 gives
        // 104 for every minor.
        if ( (errorCode == 11 || errorCode == 71)) {
            return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版ワークサーチからお問い合わせください。";
        }
        if (errorCode == 96) {
            return "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@"
                    .replace("%@", code);
        }
        return null;
    }

    /**
     * Dialog mapper for major 41. The five minors that have texts in getServiceSuspendedMessage
     * give 104; anything else gives 0, which makes getErrorDialogType use mapLoginCode.
     */
    private static int mapCodeGroup41(int c) {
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

    private static int mapCodeGroup42(int c) {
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
     * Dialog mapper for major 934. It lists 34, which statusMessage has no text for, so minor 34
     * gets 104 here but its text from getServiceErrorMessage.
     */
    private static int mapCodeGroup934(int c) {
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

    private static int mapCodeGroup430(int c) {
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

    /**
     * Dialog mapper for major 935. Only 11 and 71 are listed; minors 21, 22, 23, 72, 73 and 96
     * give 0 and still end at 104 through mapLoginCode's default.
     */
    private static int mapCodeGroup935(int c) {
        switch (c) {
            case 11:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 51; minors 23 and 24 are listed even though messageForServiceCode's
     * 23 and 24 texts concern characters and keyword length.
     */
    private static int mapCodeGroup51(int c) {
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

    private static int mapCodeGroup510(int c) {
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

    /**
     * Dialog mapper for major 52, listing the same minors as mapCodeGroup511 for major 511.
     */
    private static int mapCodeGroup52(int c) {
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

    private static int mapCodeGroup511(int c) {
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

    private static int mapCodeGroup918(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroup620(int c) {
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
     * Dialog mapper for major 621, with three outcomes. 31 to 33 give 102, the restart action. 34
     * gives 101, which finishes the activity. The listed others give 104, and unlisted minors give
     * 0 for the mapLoginCode fallback.
     */
    private static int mapCodeGroup621(int c) {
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

    private static int mapCodeGroup932(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroup720(int c) {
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
     * Dialog mapper for major 721, shaped like mapCodeGroup621. Minors 31 to 33 restart the app
     * and 34 finishes the activity, with 82, 100 and 101 added to the 104 group.
     */
    private static int mapCodeGroup721(int c) {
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
     * Major 91 ignores the minor entirely, so every major-91 error gets the maintenance listener
     * type.
     */
    private static int mapCodeGroup91() {
        return 104;
    }

    private static int mapCodeGroup944(int c) {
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
     * Major 722 always defers, so its dialog type rests wholly on mapLoginCode: 102 for 92, 93, 97
     * and 1004, and 104 otherwise.
     */
    private static int mapCodeGroup722() {
        return 0;
    }

    private static int mapCodeGroup942(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroup23(int c) {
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
     * Always null, so every major-936 text comes from getServiceErrorMessage on the minor code;
     * the dialog type for 936 is still 101 from mapCodeGroup936.
     */
    private static String messageForGroup936(int errorCode, String code) {
        return null;
    }

    /**
     * Dialog mapper for major 931, listing exactly the minors limitMessage has texts for, so each
     * of them gives 104.
     */
    private static int mapCodeGroup931(int c) {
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
     * Message table for major 937, holding only 1021. The code argument is not used.
     */
    private static String serviceUnavailableMessage(int c, String code) {
        switch (c) {
            case 1021:
                return "メンテナンス中のため、サービスがご利用できません。";
            default:
                return null;
        }
    }

    private static int mapCodeGroup61(int c) {
        switch (c) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroup71(int c) {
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
     * Message table for major 941, with the same three search-limit texts as
     * searchWordLimitMessage and searchCharLimitMessage. Editing one of these texts leaves the
     * other two tables unchanged.
     */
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
     * The argument is not read; every major-445 error gets 104.
     */
    private static int mapCodeGroup445(int c) {
        return 104;
    }

    private static int mapCodeGroup933(int c) {
        return 104;
    }

    /**
     * Every major-936 error gets 101, so the button finishes the current activity whatever the
     * minor code is.
     */
    private static int mapCodeGroup936(int c) {
        return 101;
    }

    private static int mapCodeGroup937(int c) {
        switch (c) {
            case 1021:
                return 104;
            default:
                return 0;
        }
    }

    private static int mapCodeGroup940(int c) {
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
     * Major 941 always defers to mapLoginCode.
     */
    private static int mapCodeGroup941() {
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

    private static int mapCodeGroup921(int c) {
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
     * Message table for major 949. Minor 11 is a keyword search failure and 1012 says a keyword is
     * required. 1015 is the keyword length limit, 1017 says a list can hold at most 100 companies,
     * 1018 is a short retry text, and 1019 reports heavy access.
     */
    private static String networkConnectionErrorMessage(int c) {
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
                return "アクセスが集中しております。\nご迷惑をおかけして、大変申し訳ございません。\nしばらくしてから、再度、検索してください。";
            default:
                return null;
        }
    }

    /**
     * Message table for major 100; only 21 and 22 have a text, and mapPaymentCode's 104 minors are
     * handled by getServiceErrorMessage here.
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

    private static int mapCodeGroup943(int c) {
        switch (c) {
            case 11:
            case 21:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 81, giving 104 for the same minors errorMessage handles except 25
     * and 96, which fall back to mapLoginCode's 104.
     */
    private static int mapCodeGroup81(int c) {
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

    /**
     * Message table for major 114, returning one generic text for 11 and 71 to 73.
     */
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

    private static int mapCodeGroup945(int c) {
        switch (c) {
            case 11:
            case 21:
            case 71:
                return 104;
            default:
                return 0;
        }
    }

    /**
     * Message table for major 115, returning one generic text for 11, 21 to 23 and 71.
     */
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

    private static int mapCodeGroup946(int c) {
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

    /**
     * Message table for major 116. Its dialog mapper getFallbackCode always returns 0.
     */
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

    /**
     * Message table for major 954, with the same minors and text as unexpectedErrorMessage.
     */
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

    private static int mapCodeGroup950(int c) {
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
     * Message table for major 956, paired with mapRetryCode, which sends these same four minors to
     * the home-screen action.
     */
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

    private static int mapCodeGroup43(int c) {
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
     * Message table for major 118. Sixteen minors, 96 included, share the generic text, so unlike
     * most tables minor 96 here has no inquiry number.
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



    // Maps error codes to user-facing messages and to numeric result codes.

    private static final int CODE_EMPTY = 0;
    /**
     * Dialog type handled by HomeListener in createErrorDialog; CODE_EMPTY is the 0 that
     * getErrorDialogType treats as "no decision".
     */
    private static final int CODE_NETWORK = 106;

    /**
     * Message table for major 957. Its texts are written as Unicode escapes, which Java reads as
     * ordinary characters, so an edit can use escapes or plain characters. There is no 96 case, so
     * that minor falls back.
     */
    private static String getMembershipMessage(int errorCode) {
        switch (errorCode) {
            case 21:
                return "\u30c6\u30b9\u30c8\u4f1a\u54e1\u306e\u65b9\u306f\u9001\u4fe1\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002";
            case 23:
                return "\u73fe\u5728\u3001\u4eee\u4f1a\u54e1\u3068\u306a\u3063\u3066\u304a\u308a\u307e\u3059\u3002\u300c\u4eee\u767b\u9332\u6e08\u307f\u306e\u65b9\u306f\u3053\u3061\u3089\u300d\u306e\u30ea\u30f3\u30af\u304b\u3089\u4f1a\u54e1\u767b\u9332\u3057\u3066\u304f\u3060\u3055\u3044\u3002\n\u203b\u3053\u306e\u30a2\u30d7\u30ea\u306f\u5916\u90e8ID\uff08\u30ea\u30af\u30eb\u30fc\u30c8ID\u3001Yahoo! Japan ID\u3001Facebook ID\uff09\u3067\u306f\u30ed\u30b0\u30a4\u30f3\u3067\u304d\u307e\u305b\u3093\u3002";
            case 24:
                return "\u30ea\u30af\u30ca\u30d3\u9000\u4f1a\u6e08\u306e\u305f\u3081\u30ed\u30b0\u30a4\u30f3\u51fa\u6765\u307e\u305b\u3093\u3002";
            case 25:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 71:
            case 72:
            case 73:
                return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            default:
                return null;
        }
    }

/**
 * Dialog mapper for major 956. Minors 11 and 71 to 73 give 106, the home-screen action; others
 * give 0 for the mapLoginCode fallback.
 */
private static int mapRetryCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 72:
            case 73:
                return CODE_NETWORK;

            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 958, which has no message case in getErrorMessage, so its text
     * always comes from getServiceErrorMessage. Example: minor 1002 gives 106, and the button
     * opens HomeActivity.
     */
    private static int mapNetworkCode(int errorCode) {
        switch (errorCode) {
            case -1:
            case 11:
            case 22:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 71:
            case 72:
            case 73:
            case 81:
            case 83:
            case 90:
            case 91:
            case 94:
            case 95:
            case 96:
            case 99:
            case 1002:
                return CODE_NETWORK;

            default:
                return 0;
        }
    }

    /**
     * Message table for major 992, paired with mapSessionCode; minor 21 has no text here, so it
     * takes getServiceErrorMessage while its dialog type is 104.
     */
    private static String getOperationErrorMessage(int errorCode) {
        switch (errorCode) {
            case 11:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 22:
                return "\u30c6\u30b9\u30c8\u4f1a\u54e1\u306e\u65b9\u306f\u8a72\u5f53\u306e\u64cd\u4f5c\u3092\u5b9f\u65bd\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002";
            case 24:
              return "\u30b7\u30b9\u30c6\u30e0\u306b\u8ca0\u8377\u304c\u639b\u304b\u3063\u3066\u3044\u308b\u305f\u3081\u30ad\u30e3\u30f3\u30bb\u30eb\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u6642\u9593\u3092\u7f6e\u3044\u3066\u518d\u5ea6\u5b9f\u884c\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
            case 25:
              return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
            case 26:
                return "\u3053\u306e\u4e88\u7d04\u306f\u30ad\u30e3\u30f3\u30bb\u30eb\u6e08\u307f\u3067\u3059\u3002";
            case 71:
            case 72:
            case 73:
                return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";

            default:
                return null;
        }
    }

    /**
     * Dialog mapper for major 99, listing the same three minors that getSearchMessage has texts
     * for.
     */
    private static int mapTimeoutCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;
            default:
                return 0;
        }
    }

  /**
   * Last-resort table on the minor code alone, reached when the major table gives null or the
   * major is unlisted. Its default branch also returns a text, so getErrorMessage never returns
   * null.
   */
  private static String getServiceErrorMessage(int errorCode) {
        switch (errorCode) {
          case 2703:
            // The minors here line up with dialog handling elsewhere: 84 and 98 trigger
            // MaintenanceActivity through MaintenanceListener, while 92, 93, 97 and 1004 make
            // mapLoginCode give 102.
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 81:
            return "\u30a2\u30d7\u30ea\u306e\u30d0\u30fc\u30b8\u30e7\u30f3\u304c\u6700\u65b0\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u6700\u65b0\u30d0\u30fc\u30b8\u30e7\u30f3\u306e\u30a2\u30d7\u30ea\u3092\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb\u3057\u3066\u3054\u5229\u7528\u304f\u3060\u3055\u3044\u3002";
          case 82:
            return "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002";
          case 83:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 84:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u4e00\u90e8\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 85:
            return "\u73fe\u5728\u3001\u30a2\u30af\u30bb\u30b9\u904e\u591a\u306e\u305f\u3081\u30b5\u30fc\u30d3\u30b9\u3092\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002\u3054\u8ff7\u60d1\u3092\u304a\u639b\u3051\u3057\u307e\u3059\u304c\u3001\u3057\u3070\u3089\u304f\u7d4c\u3063\u3066\u304b\u3089\u518d\u5ea6\u3054\u5229\u7528\u304f\u3060\u3055\u3044\u3002";

          case 90:
            return "\u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u3057\u307e\u3057\u305f\u3002\n\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002";
          case 91:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 92:
          case 93:
            return "\u30bb\u30c3\u30b7\u30e7\u30f3\u304c\u9014\u5207\u308c\u307e\u3057\u305f\u3002\u518d\u5ea6\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
          case 94:
          case 95:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 97:
            return "\u30ea\u30af\u30ca\u30d32026\u30a2\u30d7\u30ea\u306f\u73fe\u5728\u6e96\u5099\u4e2d\u3067\u3059\u3002\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8\u7248\u30a2\u30d7\u30ea\u304c\u30b9\u30c8\u30a2\u306b\u516c\u958b\u3055\u308c\u308b\u307e\u3067\u5c11\u3005\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002";
          case 98:
            return "\u30e1\u30f3\u30c6\u30ca\u30f3\u30b9\u4e2d\u306e\u305f\u3081\u3001\u30b5\u30fc\u30d3\u30b9\u304c\u3054\u5229\u7528\u3067\u304d\u307e\u305b\u3093\u3002";
          case 99:
            return "\u305f\u3060\u3044\u307e\u30b5\u30fc\u30d3\u30b9\u3092\u4e00\u6642\u7684\u306b\u505c\u6b62\u3057\u3066\u3044\u307e\u3059\u3002\u3054\u8ff7\u60d1\u3092\u304a\u304b\u3051\u3057\u307e\u3059\u304c\u3001\u4f55\u5352\u3054\u4e86\u627f\u304f\u3060\u3055\u3044\u3002\u8aac\u660e\u4f1a\u3084\u9078\u8003\u3078\u306e\u53c2\u52a0\u306a\u3069\u3001\u30ea\u30af\u30ca\u30d3\u3067\u4f01\u696d\u306e\u60c5\u5831\u3092\u78ba\u8a8d\u3057\u306a\u3051\u308c\u3070\u306a\u3089\u306a\u3044\u65b9\u306f\u3001\u76f4\u63a5\u4f01\u696d\u3078\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";

          case 1002:
            return "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u306b\u63a5\u7d9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002";
          case 1003:
            return "\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u518d\u5ea6\u63a5\u7d9a\u3092\u304a\u8a66\u3057\u3044\u305f\u3060\u304f\u304b\u3001\u30a2\u30d7\u30ea\u307e\u305f\u306fPC\u7248\u30ea\u30af\u30ca\u30d3\u304b\u3089\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002";
          case 1004:
            return "\u30bb\u30c3\u30b7\u30e7\u30f3\u304c\u9014\u5207\u308c\u307e\u3057\u305f\u3002\u518d\u5ea6\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u304f\u3060\u3055\u3044\u3002";

          default:
            return "\u901a\u4fe1\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u6642\u9593\u3092\u304a\u3044\u3066\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002";
        }
    }

    /**
     * Dialog mapper for major 992, giving 104 for 11, 21 to 26 and 71 to 73.
     */
    private static int mapSessionCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 71:
            case 72:
            case 73:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 100. Only 21 and 22 have texts in connectionErrorMessage, so 11,
     * 1012, 1015, 1017 and 1018 get 104 here with texts from getServiceErrorMessage.
     */
    private static int mapPaymentCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 1012:
            case 1015:
            case 1017:
            case 1018:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Final dialog fallback for every major that returned 0 or has no case. Its default is 104
     * rather than 0, so getErrorDialogType always yields a non-zero type. Example: minor 1004
     * gives 102, and a restart.
     */
    private static int mapLoginCode(int errorCode) {
        switch (errorCode) {
            case 92:
            case 93:
            case 97:
            case 1004:
                return 102;

            default:
                return 104;
        }
    }

    /**
     * Major 116 always defers to mapLoginCode.
     */
    private static int getFallbackCode(int errorCode) {
        return 0;
    }

    /**
     * Returns CODE_EMPTY, so major 951 always defers to mapLoginCode.
     */
    private static int mapCodeGroup951(int errorCode) {
        return CODE_EMPTY;
    }

    /**
     * Dialog mapper for major 15, listing the same four minors getFallbackMessage has texts for.
     */
    private static int mapAuthCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapConnectionCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 34:
            case 71:
            case 72:
            case 73:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 21. Minors 11, 71 and 96 give 102, so the button restarts the app,
     * while 81, the outdated-app case, gives 104.
     */
    private static int mapReservationCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 102;

            case 81:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 13. It lists 11, 71 and 81 although getMaintenanceMessage has a text
     * only for 96, which here gives 0 and then 104 through mapLoginCode.
     */
    private static int mapMaintenanceCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 81:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapAccessCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapAccountCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }

    private static int mapPurchaseCode(int errorCode) {
        switch (errorCode) {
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
     * Dialog mapper for major 36, where only minor 81 is listed; every other minor reaches
     * mapLoginCode.
     */
    private static int mapLimitCode(int errorCode) {
        switch (errorCode) {
            case 81:
                return 104;

            default:
                return 0;
        }
    }

    /**
     * Dialog mapper for major 37, listing exactly the minors getMembershipErrorMessage has texts
     * for.
     */
    private static int mapVerificationCode(int errorCode) {
        switch (errorCode) {
            case 11:
            case 21:
            case 22:
            case 25:
            case 71:
            case 96:
                return 104;

            default:
                return 0;
        }
    }
}
