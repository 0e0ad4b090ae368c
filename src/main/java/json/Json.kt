package json

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gsonによる JSON の読み書き。読めない JSON や null は null を返す。
 */
object Json {

    private val gson = Gson()

    /** elementType の要素を持つ List の型 */
    @JvmStatic
    fun typeFor(elementType: Class<*>): Type =
        TypeToken.getParameterized(List::class.java, elementType).type

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        // A null input returns null without calling Gson.
        if (json == null) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = fromJson<T>(json, type as Type)

    /**
     * A null value gives a null string, not the text "null".
     */
    @JvmStatic
    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }
}
