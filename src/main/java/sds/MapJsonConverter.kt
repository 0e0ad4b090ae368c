/*
 * Converts between a String-to-String map and JSON text, creating a new Gson instance per call.
 * The subclassed token supplies the map type when parsing.
 */
package sds

import com.google.gson.Gson
import reflect.type.TypeToken

internal class MapJsonConverter {
    private class MapTypeToken : TypeToken<Map<String, String>>()

    fun fromJson(value: String): Map<String, String> = Gson().fromJson(value, MapTypeToken().type)
    fun toJson(map: Map<String, String>): String = Gson().toJson(map)
}
