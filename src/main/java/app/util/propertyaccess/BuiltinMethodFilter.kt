package app.util.propertyaccess

import app.functions.UnaryFunction
import c9.h_2
import ea.e_2
import f9.b_2
import f9.u0_2
import ma.a_2
import app.util.propertyaccess.c0_2
import x9.t_2

object BuiltinMethodFilter : c0_2() {

    fun findSpecialNames(name: e_2): List<e_2> {
        val list = c0_2.a.e()[name]
        // An unknown name gives an empty list, never null.
        return list ?: listOf()
    }

    fun findSpecialName(functionDescriptor: u0_2): e_2? {
        // Returns null without a lookup when t_2.d gives null.
        return c0_2.a.i()[t_2.d(functionDescriptor) ?: return null]
    }

    fun e_2.isSpecialName(): Boolean {
        return c0_2.a.f().contains(this)
    }

    fun isBuiltinWithSpecialSignature(functionDescriptor: u0_2) =
        h_2.e0(functionDescriptor) &&
            a_2.d(functionDescriptor, false, ContainsSpecialNamePredicate(functionDescriptor)) != null

    /**
     * Both the name and the t_2.d signature must match.
     */
    fun u0_2.isRemoveAtFunction(): Boolean =
        name.b() == "removeAt" &&
                t_2.d(this) == c0_2.a.g().b()

    internal class ContainsSpecialNamePredicate(
        private val functionDescriptor: u0_2
    ) : UnaryFunction<b_2, Boolean> {

        // The argument is ignored. The result depends only on the descriptor given at
        // construction.
        override fun invoke(it: b_2): Boolean {
            return c0_2.a.i().containsKey(t_2.d(functionDescriptor))
        }

    }
}
