package push

/**
 * アプリケーションの状態を表現する列挙型です。
 *
 * それぞれの状態は、アプリケーションの登録や削除処理に関連する情報を表します。
 * 列挙型には名前と説明が含まれ、各状態は一意に識別され、説明により詳細な情報を提供します。
 */
enum class Status(private val description: String) {
  /**
   * 初期状態
   */
  NONE("初期状態"),

  /**
   * 登録中
   */
  REGISTERING("登録中"),

  /**
   * 登録済み
   */
  REGISTERED("登録済み"),

  /**
   * 削除中
   */
  UNREGISTERING("削除中"),

  /**
   * 削除済み
   */
  UNREGISTERED("削除済み"),

  /**
   * 登録エラー
   */
  ERROR_REGISTER("登録エラー"),

  /**
   * 削除エラー
   */
  ERROR_UNREGISTER("削除エラー");

  /**
   * 状態の文字列表現を返します。
   *
   * 名前と説明を含む文字列を返します。
   *
   * @return 状態の文字列表現
   */
  override fun toString(): String {
    // For example, REGISTERED prints as "REGISTERED(登録済み)".
    return "$name($description)"
  }
}

// The name PusnaRsStateManager gives this state.
typealias PusnaRsState = Status
