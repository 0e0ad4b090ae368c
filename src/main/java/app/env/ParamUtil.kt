package app.env

import java.security.MessageDigest

/**
 * 送信パラメータの整形
 */
object ParamUtil {

    /** アプリIDから作るキー（SHA-256 の16進） */
    @JvmStatic
    fun toAppKey(appId: String): String =
        MessageDigest.getInstance("SHA-256").digest(appId.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** maxLength 文字を超える値を切り詰める */
    @JvmStatic
    fun truncate(value: String, maxLength: Int): String = if (value.length > maxLength) value.substring(0, maxLength) else value
}
