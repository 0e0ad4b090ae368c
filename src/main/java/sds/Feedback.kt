/*
 * Holds one feedback entry. Construction throws IllegalArgumentException when the extension map's
 * size passes isGreaterThan(5).
 */
package sds

import util.isGreaterThan

data class Feedback(val opinion: String?, val rate: Int?, val ext: Map<String, String>?) {
    var score: Int = 0
        internal set

    init {
        if (ext?.size.isGreaterThan(5))
            throw IllegalArgumentException("拡張項目は6以上設定できません。")
    }
}
