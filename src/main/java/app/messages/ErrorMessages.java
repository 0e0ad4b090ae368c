package app.messages;

// Maps numeric error codes and detail strings to the Japanese user-facing messages
// shown when a service call fails.
public class ErrorMessages {

	/**
	 * Returns null for any code not listed, so callers must handle null as "no mapped message".
	 */
	private static String messageForServiceCode(
			int errorCode,
			String apiServeicErrorCode
	) {
		switch (errorCode) {
			case 21:
			case 22:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 23:
				return "使用できない文字が含まれています。\n入力内容をご確認ください。";
			case 24:
				return "検索可能なキーワードの上限、全角60文字または半角120文字を超えています。キーワードを"
						+ "変えてやり直してください。";
			case 11:
			case 71:
				return "予期しないエラーが発生しました。再度接続をお試しいただくか、アプリまたはPC版リクナビから"
						+ "お問い合わせください。";
			case 96:
				String maintenanceMessage = "現在、このサービスは一時的にご利用いただけない状態です。ご迷惑をお掛けしますが、しばらく経ってから再度ご利用ください。\nお問い合わせ番号：%@";
				// The "%@" placeholder is filled by a literal replace, so a null
				// apiServeicErrorCode throws NullPointerException here; an empty one leaves the
				// inquiry number blank.
				maintenanceMessage = maintenanceMessage.replace("%@", apiServeicErrorCode);
				return maintenanceMessage;
			default:
				return null;
		}
	}

	/**
	 * Form errors use their own code table: 23 means already applied and 22 means listing ended
	 * here, unlike other tables. The item detail code is only read for codes 2702 and 11.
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
				return null;
			// Codes 1012 to 1014 give the same texts as detail codes 03, 01 and 02 without needing
			// the item string.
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
	 * Same table as messageForDeleteError; a change to one should be mirrored in the other to keep
	 * delete failures consistent.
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
				// Code 25 suggests the company listing may have ended, unlike the generic text for
				// 11 and 71.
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
	 * In this table 24 means not accepting applications and 23 means listing ended, so the same
	 * number maps to a different message than in the form table.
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
}
