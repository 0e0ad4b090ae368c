/*
 * Resolves a type to its argument by the position of its type parameter, for Kotlin's reflection
 * type substitution. A lookup succeeds only when the parameter stored at that position has the
 * same type constructor as the one found on the key.
 */
package app.belvotix

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution

class IndexedSubstitution(val parameters: Array<TypeParameterDescriptor>, val arguments: Array<TypeProjection>, private val markedNullable: Boolean = false) : TypeSubstitution() {

    constructor(parameters: List<TypeParameterDescriptor>, argumentsList: List<TypeProjection>) : this(parameters.toTypedArray(), argumentsList.toTypedArray())

    override fun isEmpty() = arguments.isEmpty()

    /**
     * The third constructor argument is returned as this setting unchanged, and the list-based
     * constructor always leaves it false.
     */
    override fun approximateContravariantCapturedTypes() = markedNullable

    override fun get(key: KotlinType): TypeProjection? {
        // Types whose constructor is not declared by a type parameter, such as class types, get no
        // substitution and yield null.
        val descriptor = key.constructor.declarationDescriptor as? TypeParameterDescriptor ?: return null
        val index = descriptor.index
        // The index alone is not enough: the type constructor check rejects a different parameter that has
        // the same position.
        if (index < parameters.size && parameters[index].typeConstructor == descriptor.typeConstructor) {
            return arguments[index]
        }
        return null
    }
}
