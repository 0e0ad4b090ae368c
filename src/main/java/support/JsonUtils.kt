/*
 * Converts org.json values to Kotlin maps and lists and back. formatObject, formatArray and
 * formatMap go through normalizeValue, which recurses to drop nulls and turn Dates into epoch
 * seconds. toMap and toList unwrap nested JSON containers and turn JSONObject.NULL into null, and
 * merge combines maps deeply.
 */
package support

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Matches only strings made entirely of printable ASCII, from space through tilde.
 */
private val ASCII_PATTERN = Pattern.compile("^[\\u0020-\\u007E]+$")

/**
 * Copies the stream in 4 KiB chunks and falls back to the platform charset if UTF-8 is rejected.
 */
internal fun readAsString(input: InputStream) = ByteArrayOutputStream().run {
  input.copyTo(this, 4 * 1024)
  try {
    toString("UTF-8")
  } catch (e: UnsupportedEncodingException) {
    toString()
  }
}

@Suppress("UNCHECKED_CAST")
internal fun <K, V : Any> Map<K, V?>.filterNotNull(): Map<K, V> = filterValues { it != null } as Map<K, V>

internal fun JSONArray.forEachArrayItem(operation: (Any) -> Unit) {
  for (i in 0 until length()) {
    operation.invoke(get(i))
  }
}

internal fun JSONObject.forEachObjectEntry(action: (String, Any) -> Unit) {
  val keys = keys()
  while (keys.hasNext()) {
    val key = keys.next()
    // JSONObject.NULL is a non-null object, so those entries still reach the action.
    opt(key)?.let { action.invoke(key, it) }
  }
}

// Recursively drops null values and turns dates into epoch seconds
private fun normalizeValue(value: Any?): Any? {
  var result: Any?

  value.also {
    // Dates are cut by integer division, so 1999 ms becomes 1. JSONObject.NULL falls to the else
    // branch and is kept.
    result = when (it) {
      is JSONObject -> formatObject(it)
      is JSONArray -> formatArray(it)
      is Map<*, *> -> it.mapValues { normalizeValue(it.value) }.filterNotNull()
      is List<*> -> it.mapNotNull { normalizeValue(it) }
      is Date -> it.time / 1000
      else -> it
    }
  }
  return result
}

internal fun Map<String, Any?>.formatMap(): Map<String, Any?> {
  return mapValues { normalizeValue(it.value) }.filterNotNull()
}

internal fun formatArray(source: JSONArray): JSONArray {
  val result = JSONArray()
  source.forEachArrayItem {
    // Items that normalize to null are skipped, so later items move to lower indexes.
    normalizeValue(it)?.apply { result.put(this) }
  }

  return result
}

internal fun formatObject(source: JSONObject): JSONObject {

  val result = JSONObject()

  source.forEachObjectEntry { key, value ->

    normalizeValue(value)?.apply { result.put(key, this) }
  }

  return result
}

internal fun isAscii(string: String): Boolean {
  // An empty string counts as non-ASCII.
  if (string.isEmpty()) return false
  return ASCII_PATTERN.matcher(string).find()
}

internal fun JSONArray.mapArray(transform: (Any) -> Any?): List<Any?> {
  val destination = ArrayList<Any?>()

  this.forEachArrayItem {
    destination.add(transform(it))
  }

  return destination
}

internal fun Map<String, Any?>.merge(other: Map<String, Any?>): Map<String, Any?> {
  val mutableMap = this.toMutableMap()

  // Nested maps are merged recursively; any other value from additional replaces the existing one
  fun deepMerge(base: MutableMap<String, Any?>, additional: Map<String, Any?>): MutableMap<String, Any?> {
    additional.entries.forEach { (key, value) ->
      val existing = base[key]

      // This covers both a missing key and a key mapped to null. In either case the new value is
      // taken, even when that value is null.
      if (existing == null) {
        base[key] = value
      } else if (existing is Map<*, *> && value is Map<*, *>) {
        // Merging {a:{x:1}} with {a:{y:2}} gives {a:{x:1,y:2}}. The nested map is copied before it
        // is written to.
        base[key] = deepMerge(existing.toMutableMap() as MutableMap<String, Any?>, value as Map<String, Any?>)
      } else {
        base[key] = value
      }
    }
    return base
  }

  // Both maps are copied first, so neither input is changed.
  return deepMerge(mutableMap, other.toMap())
}

internal fun JSONArray.toList() = mapArray { unwrapValue(it) }

internal fun JSONObject.toMap(): Map<String, Any?> {
  // LinkedHashMap keeps the order that keys() returned.
  val result = LinkedHashMap<String, Any?>()
  forEachObjectEntry { key, value ->
    result[key] = unwrapValue(value)
  }
  return result
}

internal fun JSONObject.toValues(): Map<String, Any?> {
  // Keys whose unwrapped value is null are dropped, including keys that held JSONObject.NULL.
  return toMap().filterNotNull()
}

private fun unwrapValue(value: Any?): Any? {
  return when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    null, JSONObject.NULL -> null
    else -> value
  }
}
