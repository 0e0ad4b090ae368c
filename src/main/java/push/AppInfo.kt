/*
 * Holds the app and device details sent to the PUSNA server, converts them to and from JSON with
 * Gson, and keeps them in AppStorage. AppInfoFactory builds an instance either from stored JSON or
 * from Build values plus stored IDs. Restored instances then receive the latest stored sender
 * token through updatePushToken. The stored-comparison helpers and save all go through toJson, so
 * they see exactly the fields Gson writes. The nested deserializer reads the free-form app
 * properties and turns all-digit values into Long.
 */
package push

import android.content.Context
import android.os.Build
import logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import push.registration.PusnaConfig
import java.io.Serializable
import java.lang.reflect.Type
import lornefen.AppStorage

/**
 * PUSNAのサーバーに送信するデータのモデルクラスを定義します。
 *
 * モデルクラスは、Gsonライブラリによって自動的にJSONに変換されます。
 *
 * [AppInfo] クラスは、PUSNAサーバーに送信するアプリケーション関連の情報を定義します。
 * appId、deviceId、osVersion、device、diagnostics、push、appなどのプロパティを含みます。
 * また、[DeviceInfo] などのクラスも内部的に定義されます。
 */
internal class AppInfo private constructor(

  @Expose var appId: String? = null,
  @Expose var deviceId: String? = null,

  @Expose private val os: String? = "android",
  @Expose private var osVersion: String? = null,
  @Expose private var device: DeviceInfo? = null,
  @Expose val diagnostics: LaunchStats? = null,
  @Expose var push: PushInfo? = null,
  @Expose private var app: MutableMap<String, Any>? = null) : Serializable {

  /**
   * createDetailed fills these positionally from Build.DEVICE, Build.BRAND and Build.MODEL, in
   * that order.
   */
  internal class DeviceInfo(
    // optional
    @Expose private var name: String? = null,
    @Expose private var carrier: String? = null,
    @Expose private var model: String? = null) : Serializable {

    companion object {
    }
  }

  /** 起動統計情報 */
  internal class LaunchStats(
    // optional
    /** アプリバージョン */
    @Expose var appVersion: String? = null,
    /** 総起動回数 */
    @Expose var totalLaunchCount: Int? = null,
    /** 現在の起動回数 */
    @Expose var currentLaunchCount: Int? = null,
    /** 最終起動日時 */
    @Expose var lastLaunchAt: Long? = null,
    /** 最終PUSH経由起動日時 */
    @Expose var lastPushLaunchAt: Long? = null) : Serializable {

    companion object {
    }
  }


  /**
   * アプリに関するプロパティを設定します。
   * 開発者向け関数です。
   *
   * @param key プロパティのキー
   * @param value プロパティの値
   */
  fun putAppProperty(key: String, value: String) {
    // Empty keys or values are ignored. The map is created only for the first accepted property,
    // so with none set app stays null and Gson's default null handling leaves it out of the JSON.
    if (key.isNotEmpty() && value.isNotEmpty()) {
      if (app == null) app = mutableMapOf()
      // Putting an existing key replaces its earlier value.
      app?.put(key, value)
    }
  }

  fun updatePushToken(context: Context) {
    // 保存されているトークンと差異がある場合は、更新する。
    val pushToken: String? = AppStorage.getCurrentSenderToken(context)
    // Only a non-empty stored token that differs from the current one is taken. A null or empty
    // stored token leaves the existing token untouched.
    if (!pushToken.isNullOrEmpty() && pushToken != push?.token) {
      Logger.info("R2PusnaRs", "[app info] set to updated token.")
      if (push == null) {
        push = PushInfo(pushToken)
      } else {
        push!!.token = pushToken
      }
    }
  }

  internal class PushInfo(
    // optional
    @Expose var token: String? = null) : Serializable {

    companion object {
    }
  }


  //--------------------------------------------------------------------------------------------------------------------
  // シリアライズ関連
  //--------------------------------------------------------------------------------------------------------------------
  /**
   * ローカルに保存されているアプリ情報JSONが特定の文字列("")と等しいかどうかを判定します。
   *
   * @param context アプリケーションコンテキスト
   * @return アプリ情報JSONが "" と等しい場合はtrue、そうでない場合はfalse
   *
   */
  internal fun isStoredEmpty(context: Context): Boolean {
    return AppStorage.isStoredEqualTo(context, "")
  }

  /**
   * ローカルに保存されているアプリ情報JSONが特定の文字列("")と異なるかどうかを判定します。
   *
   * @param context アプリケーションコンテキスト
   * @return アプリ情報JSONが "" と異なる場合はtrue、そうでない場合はfalse
   *
   */
  internal fun isStoredAppInfoMissing(context: Context): Boolean {
    return AppStorage.isStoredDifferentFrom(context, "")
  }

  /**
   * ローカルに保存されているアプリ情報JSONがもつ情報と現在持つ情報が同じかどうかを判定します。
   *
   * @param context アプリケーションコンテキスト
   * @return アプリ情報JSONがもつ情報と現在持つ情報が同じ場合はtrue、異なる場合はfalse
   *
   */
  internal fun isStoredAppInfoEqual(context: Context): Boolean {
    // Compares against this object's Gson output. If serialization fails, toJson returns "", so
    // this check behaves like isStoredEmpty.
    return AppStorage.isStoredEqualTo(context, this.toJson())
  }

  /**
   * ローカルに保存されているアプリ情報JSONがもつ情報と現在持つ情報が異なるかどうかを判定します。
   *
   * @param context アプリケーションコンテキスト
   * @return アプリ情報JSONがもつ情報と現在持つ情報が異なる場合はtrue、同じ場合はfalse
   */
  internal fun isStoredAppInfoDiffers(context: Context): Boolean {
    return AppStorage.isStoredDifferentFrom(context, this.toJson())
  }

  /** Keeps this info as the registered one. */
  internal fun save(context: Context) {
    // This writes through setAppInfoJson, which restoreOrCreate reads back with getAppInfoJson.
    // remove and loadFromStorage use the separate ForSend accessors instead.
    AppStorage.setAppInfoJson(context, toJson())
  }

  /** Drops the info kept for SendWorker. */
  internal fun remove(context: Context) {
    AppStorage.setAppInfoJsonForSend(context, null)
  }

  internal fun toJson(): String {
    return try {
      Gson().toJson(this)
    } catch (e: Exception) {
      ""
    }
  }

  companion object {
  }

  /**
   * Gathers the ways an AppInfo is obtained: IDs only, a full device snapshot, or JSON parsed from
   * one of the two stored copies.
   */
  object AppInfoFactory {
    /**
     * 本クラスオブジェクトを生成します。
     *
     * @param context アプリケーションコンテキスト
     * @return 本クラスオブジェクト
     */
    @JvmStatic
    internal fun createBasic(context: Context): AppInfo {
      // Only the IDs are set here; os keeps its default and every other field stays null.
      return AppInfo(
        appId = AppStorage.getAppId(context),
        deviceId = AppStorage.getDeviceId(context))
    }

    /**
     * 本クラスオブジェクトを生成します。
     *
     * @param context アプリケーションコンテキスト
     * @return 本クラスオブジェクト
     */
    private fun createDetailed(context: Context): AppInfo {
      // osVersion is the API level as text, so SDK_INT 33 becomes "33". diagnostics carries only
      // the version code, and the token may be null when none is stored.
      return AppInfo(
        appId = AppStorage.getAppId(context),
        deviceId = AppStorage.getDeviceId(context),
        osVersion = Build.VERSION.SDK_INT.toString(),
        device = DeviceInfo(Build.DEVICE, Build.BRAND, Build.MODEL),
        diagnostics = LaunchStats(appVersion = PusnaConfig.AppVersion.versionCode.toString()),
        push = PushInfo(AppStorage.getCurrentSenderToken(context)))
    }

    /**
     * JSONから本クラスオブジェクトを生成します。
     *
     * この関数は、LocalStorageから復元されたJSON文字列からAppInfoクラスオブジェクトを生成します。
     * JSON内のappプロパティをパースするために、カスタムデシリアライザーを作成し、
     * そのデシリアライザーをGsonのデシリアライズ時に使用します。
     *
     * カスタムデシリアライザーは、Mapオブジェクト内のすべてのエントリを確認します。
     * もしそのエントリの値が数字のみで構成される場合は、その値をLong型で登録します。そうでない場合は通常の文字列型で登録します。
     *
     * @param json JSON文字列
     * @return 本クラスオブジェクト または null
     */
    private fun parseJson(json: String): AppInfo? {
      // Any parse failure, including malformed JSON or an exception from the map deserializer,
      // yields null instead of propagating.
      return try {
        val gson =
          GsonBuilder()
            .registerTypeAdapter(Map::class.java, AppInfoMapDeserializer())
            .create()
        gson.fromJson(json, AppInfo::class.java)
      } catch (_: Exception) {
        null
      }
    }

    @JvmStatic
    fun loadFromStorage(context: Context): AppInfo? {
      val json = AppStorage.getAppInfoJsonForSend(context)
      // Reads the send copy and returns null both when nothing is stored and when the JSON cannot
      // be parsed.
      return json?.let { parseJson(it) }
    }

    /**
     * ローカルに保存されたJSON形式のアプリ情報を読み込みます。保存されていない場合や復元できない場合は、新しくアプリ情報を作成します。
     * @param context アプリケーションのコンテキスト
     * @return アプリ情報
     */
    @JvmStatic
    fun restoreOrCreate(context: Context): AppInfo {
      //--------------------------------------------------------------------------
      // 復元
      //--------------------------------------------------------------------------
      val json = AppStorage.getAppInfoJson(context)
      // Null or empty stored JSON skips parsing and goes straight to a fresh detailed instance.
      if (!json.isNullOrEmpty()) {
        Logger.info("R2PusnaRs", "[app info] restored from json.")
        val appInfo = parseJson(json)
        if (appInfo != null) {
          // 保存されている最新のトークンを反映する。
          appInfo.updatePushToken(context)
        }
        // An unparseable stored JSON falls back to a fresh instance. Nothing is written back here,
        // so the stored text stays as it was until save runs.
        return appInfo ?: createDetailed(context)
      }

      //--------------------------------------------------------------------------
      // 新規作成
      //--------------------------------------------------------------------------
      Logger.info("R2PusnaRs", "[app info] created.")
      return createDetailed(context)
    }

    /**
     * アプリ情報を復元または作成し、保存されている最新のトークンを反映します。
     */
    @JvmStatic
    fun restoreForRefreshToken(context: Context): AppInfo {
      val result = restoreOrCreate(context)
      Logger.info("R2PusnaRs", "[app info] restoreOrCreateForRefreshToken")
      result.updatePushToken(context)
      return result
    }
  }


  internal class AppInfoMapDeserializer : JsonDeserializer<Map<String, Any>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String, Any> {
      val map = mutableMapOf<String, Any>()
      json.asJsonObject.entrySet().forEach {
        // Every value is read with asString, so the JSON number 42 and the string "42" both become
        // 42L, and "007" becomes 7L. "-5" or "4.2" fail the pattern and stay strings. A digit
        // string too large for Long makes toLong throw, which parseJson turns into null.
        if (it.value.asString.matches(Regex("^[0-9]*$"))) {
          map[it.key] = it.value.asString.toLong()
        } else {
          map[it.key] = it.value.asString
        }
      }
      return map
    }
  }
}
