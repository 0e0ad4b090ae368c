package json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * JSON オブジェクトと文字列の HashMap を相互に変換する（値はすべて文字列にする）
 */
class MapConverter : JsonDeserializer<HashMap<String, String>>, JsonSerializer<HashMap<String, String>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HashMap<String, String> {
        val map = HashMap<String, String>()
        // Anything other than a JSON object gives an empty map.
        if (json.isJsonObject) {
            for ((key, value) in json.asJsonObject.entrySet()) {
                // JSON nulls are dropped. Primitives keep their raw text (1 becomes "1", and
                // strings lose their quotes). Objects and arrays are kept as JSON text, so
                // {"a":{"b":1}} maps a to {"b":1}.
                if (!value.isJsonNull) map[key] = if (value.isJsonPrimitive) value.asString else value.toString()
            }
        }
        return map
    }

    override fun serialize(src: HashMap<String, String>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val obj = JsonObject()
        for ((key, value) in src) obj.add(key, JsonPrimitive(value))
        return obj
    }
}
