/*
 * Adds annotation access and optional simple and qualified names to a classifier.
 */
package app.reflect

interface NamedClassifier<T : Any> : Classifier, Annotated {
    val simpleName: String?

    val qualifiedName: String?
}
