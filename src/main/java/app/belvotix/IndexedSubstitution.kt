package app.belvotix

import descriptors.KotlinType

class IndexedSubstitution(val parameters: Array<KotlinType>, val arguments: Array<Projection>, private val markedNullable: Boolean = false) : CompanyDetailIntents() {

    constructor(parameters: List<KotlinType>, argumentsList: List<Projection>) : this(parameters.toTypedArray(), argumentsList.toTypedArray())

    /**
     * Counts only the arguments; the parameters are not checked here.
     */
    override fun isEmpty() = arguments.isEmpty()

    override fun isMarkedNullable() = markedNullable

    override fun getReplacement(key: TypeKey): Projection? {
        val descriptor = key.typeConstructor.declarationDescriptor as? KotlinType ?: return null
        val index = descriptor.index
        // The index alone is not enough: the identity check rejects a different parameter that has
        // the same position.
        if (index < parameters.size && parameters[index].identity() == descriptor.identity()) {
            return arguments[index]
        }
        return null
    }
}
