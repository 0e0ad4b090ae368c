/*
 * Serves as the entry point an app uses to set IDs and properties and to start, refresh or cancel
 * push registration. Each getInstance call builds a new client on the application context, with
 * its own lazily loaded AppInfo and its own PushApi, PushRegistrar and state manager; only the
 * initialized flag is shared across instances. initialize migrates storage, loads the state,
 * re-registers on a Sender ID change, and on its first successful run starts registration. After
 * that, further initialize calls and activity creations retry registration or unregistration left
 * in an error state.
 */
package push

import android.app.Application
import android.content.Context
import logging.Logger
import push.registration.PusnaConfig
import push.registration.PushRegistrar
import pushapi.PushApi
import lornefen.AppStorage

/**
 * プッシュ通知を管理するクライアントを提供します。
 *
 * プッシュ通知の登録、解除、設定変更などを行うための機能を提供します。
 *
 * @param context アプリケーションのコンテキスト
 */
class PushClient private constructor(private val context: Context) {

  companion object {
    @Volatile
    private var initialized = false

    /**
     * プッシュクライアントのインスタンスを作成します。
     *
     * アプリケーションのコンテキストを使用します（getApplicationContext 済み）。
     *
     * @param context アプリケーションコンテキスト
     * @return プッシュクライアントのインスタンス
     */
    @JvmStatic
    fun getInstance(context: Context): PushClient {
      // Taking the application context means the client never holds an Activity. It also means the
      // Application check in registerLifecycleCallbacks passes for a normal app.
      val applicationContext = context.applicationContext
      return PushClient(applicationContext)
    }
  }

  /**
   * This is loaded on first use by getAppInfo and then kept, so the setters and senders on one
   * instance share the same object.
   */
  private var appInfo: AppInfo? = null
  private val storage = PushApi(context)
  private val sdkInfo = PushRegistrar(context)
  private val tracker = PusnaRsStateManager(context)

  init {
    PusnaConfig.initialize(context)
  }

  //--------------------------------------------------------------------------------------------------------------------
  // 登録情報を解析して提供
  //--------------------------------------------------------------------------------------------------------------------
  /**
   * 保存されているデバイスIDを取得します。
   *
   * @return デバイスIDを含むString、null可
   */
  fun getDeviceId(): String? {
    return AppStorage.getDeviceId(context)
  }

  /**
   * 保存されているアプリIDを取得します。
   *
   * @return アプリIDを含むString、null可
   */
  fun getAppId(): String? {
    return AppStorage.getAppId(context)
  }

  /**
   * アプリ情報を取得します。
   *
   * アプリ情報には、アプリケーションID、デバイストークンなどが含まれます。
   *
   * @return アプリ情報を含むAppInfoオブジェクト
   */
  private fun getAppInfo(): AppInfo {
    if (appInfo == null) {
      appInfo = AppInfo.AppInfoFactory.restoreOrCreate(context)
    }
    return appInfo!!
  }


  //--------------------------------------------------------------------------------------------------------------------
  // メイン機能
  //--------------------------------------------------------------------------------------------------------------------
  /**
   * 状態に応じて同期処理を実行します。
   */
  fun syncIfNeeded() {
    val isSenderIdChanged = sdkInfo.hasSenderIdChanged()
    val isStateNone = Status.NONE == tracker.getState()
    // Re-registration needs both a changed Sender ID and a state other than NONE. An install still
    // in NONE is left to the normal start path.
    if (isSenderIdChanged && !isStateNone) {
      storage.register()
    }
  }

  /**
   * アプリケーションのライフサイクルを監視します。
   */
  private fun registerLifecycleCallbacks() {
    if (context is Application) {
      // A new observer is added on each call. initialize calls this only on its first successful
      // pass, guarded by the initialized flag.
      context.registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
    }
  }

  /**
   * アプリの状態に応じたアクション処理を実行します。
   */
  private fun handleStatus() {
    when (tracker.getState()) {
      Status.ERROR_REGISTER -> {
        val pushToken: String? = AppStorage.getCurrentSenderToken(context)
        // Registration is redone only when no token is stored; in both cases the token is then
        // sent through updateToken.
        if (pushToken.isNullOrEmpty()) {
          // トークンが保存されていない場合は、登録をやり直す。
          storage.register()
        }
        updateToken()
      }

      Status.ERROR_UNREGISTER -> {
        unregister()
      }

      else -> Unit
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  // 通知
  //--------------------------------------------------------------------------------------------------------------------
  /**
   * プッシュ通知の初期化と登録を行います。
   *
   * 初回の呼び出しでは、ライフサイクルの監視と登録処理を開始します。
   * 2回目以降の呼び出しでは、状態に応じた処理を実行します。
   */
  @Synchronized
  fun initialize() {
    // Any exception, including one from the version or Play services checks, is logged and
    // swallowed. If it happens before the flag is set, initialized stays false and the next call
    // runs the first-time path again.
    try {
      sdkInfo.checkAndroidVersion()
      sdkInfo.checkPlayServices()

      // ストレージの移行
      AppStorage.deleteLegacyPreferences(context)
      AppStorage.migrateLegacyPushToken(context)
      AppStorage.updateSdkVersion(context)

      // 状態を読み込む
      tracker.initState()

      // Sender IDが変更されていれば再登録する
      syncIfNeeded()

      if (initialized) {
        // 2回目以降は、状態に応じた処理のみ実行する。
        handleStatus()
      } else {
        // 初回は、ライフサイクルの監視を開始する。
        registerLifecycleCallbacks()
        // 登録を開始
        storage.start(getAppInfo())
        // 初期化を完了
        initialized = true
      }
    } catch (e: Exception) {
      Logger.error("R2PusnaRs", e)
    }
  }

  /**
   * アプリの登録状態を取得します。登録が完了している場合はtrue、未登録の場合はfalseを返します。
   *
   * @return Boolean アプリの登録状態
   */
  fun isRegistered(): Boolean {
    return AppStorage.isRegistered(context)
  }

  /**
   * 任意のプロパティを設定します。例えば、ユーザーに関する情報を追加したい場合はこのメソッドを使用します。
   * @param key プロパティのキー
   * @param value プロパティの値
   * @return PushClientインスタンス
   */
  fun setProperty(key: String, value: String): PushClient {
    // This changes only this instance's in-memory AppInfo; nothing here writes it to storage.
    getAppInfo().putAppProperty(key, value);
    return this
  }

  /**
   * 更新されたデバイストークンをサーバーに送信します。
   */
  fun updateToken() {
    try {
      sdkInfo.checkAndroidVersion()
      sdkInfo.checkPlayServices()
      // Unlike updateAppInfo and unregister, this path also requires Play services.
      storage.sendToken(getAppInfo())
    } catch (e: Exception) {
      Logger.error("R2PusnaRs", e)
    }
  }

  /**
   * このメソッドは、ActivityLifecycleCallbacksのonActivityCreatedで呼び出され、
   * 初期化済みの場合に状態に応じたActionを実行します。
   */
  fun onAppForeground() {
    // Until an initialize completes this is a no-op, so activities created earlier trigger
    // nothing.
    if (initialized) {
      handleStatus()
    }
  }

  /**
   * アプリケーション情報をサーバーに送信します。
   * アプリケーション情報には、アプリケーションバージョンやAndroidのバージョンなどが含まれます。
   */
  fun updateAppInfo() {
    try {
      sdkInfo.checkAndroidVersion()
      storage.sendAppInfo(getAppInfo())
    } catch (e: Exception) {
      Logger.error("R2PusnaRs", e)
    }
  }

  /**
   * PUSNAから発行されるアプリIDをインストールアプリに設定します。
   *
   * @param appId アプリID
   * @return インスタンス
   */
  fun setAppId(appId: String): PushClient {
    if (appId.isNotEmpty()) {
      // A non-empty ID updates both the cached AppInfo and storage; an empty ID leaves both
      // unchanged.
      getAppInfo().appId = appId
      AppStorage.setAppId(context, appId)
    }
    return this
  }

  /**
   * デバイスの一次IDとして、UUID(RFC 4122)等のユニークなIDを指定します。
   *
   * @param deviceId デバイスID
   * @return インスタンス
   */
  fun setDeviceId(deviceId: String): PushClient {
    if (deviceId.isNotEmpty()) {
      getAppInfo().deviceId = deviceId
      AppStorage.setDeviceId(context, deviceId)
    }
    return this
  }

  /**
   * プッシュ通知設定を変更します。
   *
   * @param enabled プッシュ通知を有効にする場合はtrue、無効にする場合はfalse
   * @return インスタンス（自分自身）
   */
  fun setPushEnabled(enabled: Boolean): PushClient {
    // The value is only stored; no request is sent from here.
    AppStorage.setPushEnabled(context, enabled)
    return this
  }

  /**
   * PUSNAでの通知受信を解除します。
   */
  fun unregister() {
    try {
      sdkInfo.checkAndroidVersion()
      storage.sendUnregister()
    } catch (e: Exception) {
      Logger.error("R2PusnaRs", e)
    }
  }
}
