package app.reflect

/**
 * Something types can be made of: a class or a type parameter.
 */
interface Classifier
