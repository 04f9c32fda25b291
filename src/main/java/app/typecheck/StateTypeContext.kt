package app.typecheck

import collections.Element
import collections.Labeled
import types.AbstractedBinding
import types.TypeSubstitutor
import types.TypeSystemContext

class StateTypeContext(
    val context: TypeContext,
    val typeMapper: TypeSubstitutor
) : TypeSystemContext() {

    /**
     * The !! throws NullPointerException when the substituted type has no simple form, rather than
     * returning null.
     */
    override fun substituteArgument(state: AbstractedBinding, type: Labeled): Element {
        // Substitute the simple form of the type, then require a simple result
        val typ = with(context) { typeMapper.substitute(1, type.toSimpleType()).asSimpleType()!! }
        return typ
    }

}
