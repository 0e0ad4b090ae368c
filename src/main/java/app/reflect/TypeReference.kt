package app.reflect

/**
 * Represents a type by the classifier it refers to, and nothing else.
 */
interface TypeReference {
    val classifier: Classifier
}
