/*
 * Declares typed put and get for a key-value store, where get falls back to a supplied default.
 */
package karte.prefs

interface KeyValueStore {

    fun <T> put(key: String, value: T)

    fun <T> get(key: String, defaultValue: T): T

}
