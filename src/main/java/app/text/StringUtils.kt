/*
 * Splits a nullable string, returning an empty list for null or empty input.
 */
package app.text

fun String?.split(delimiter: String = ","): List<String> {
    if (this == null || this == "") return emptyList()
    return split(delimiter, ignoreCase = false, limit = 0)
}
