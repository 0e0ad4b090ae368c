// kotlin-reflect keeps these name tables from other modules
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.propertyaccess

import app.functions.UnaryFunction
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

object BuiltinMethodFilter : SpecialGenericSignatures() {

    fun findSpecialNames(name: Name): List<Name> {
        // This kotlin-reflect maps each JVM name to one builtin name. An unknown name gives an
        // empty list, never null.
        return listOfNotNull(SpecialGenericSignatures.JVM_SHORT_NAME_TO_BUILTIN_SHORT_NAMES_MAP[name])
    }

    fun findSpecialName(functionDescriptor: SimpleFunctionDescriptor): Name? {
        // Returns null without a lookup when the JVM signature is null.
        return SpecialGenericSignatures.SIGNATURE_TO_JVM_REPRESENTATION_NAME[MethodSignatureMappingKt.computeJvmSignature(functionDescriptor) ?: return null]
    }

    fun Name.isSpecialName(): Boolean {
        return SpecialGenericSignatures.ORIGINAL_SHORT_NAMES.contains(this)
    }

    fun isBuiltinWithSpecialSignature(functionDescriptor: SimpleFunctionDescriptor) =
        KotlinBuiltIns.isBuiltIn(functionDescriptor) &&
            DescriptorUtilsKt.firstOverridden(functionDescriptor, false, ContainsSpecialNamePredicate(functionDescriptor)::invoke) != null

    /**
     * Both the name and the JVM signature must match.
     */
    fun SimpleFunctionDescriptor.isRemoveAtFunction(): Boolean =
        name.asString() == "removeAt" &&
                MethodSignatureMappingKt.computeJvmSignature(this) == SpecialGenericSignatures.REMOVE_AT_NAME_AND_SIGNATURE.signature

    internal class ContainsSpecialNamePredicate(
        private val functionDescriptor: SimpleFunctionDescriptor
    ) : UnaryFunction<CallableMemberDescriptor, Boolean> {

        // The argument is ignored. The result depends only on the descriptor given at
        // construction.
        override fun invoke(it: CallableMemberDescriptor): Boolean {
            return SpecialGenericSignatures.SIGNATURE_TO_JVM_REPRESENTATION_NAME.containsKey(MethodSignatureMappingKt.computeJvmSignature(functionDescriptor))
        }

    }
}
