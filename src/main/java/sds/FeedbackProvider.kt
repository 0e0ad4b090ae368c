/*
 * Declares a nullable list of Feedback entries and a read-write score.
 */
package sds

interface FeedbackProvider {
    val feedbacks: List<Feedback>?
    var score: Int
}
