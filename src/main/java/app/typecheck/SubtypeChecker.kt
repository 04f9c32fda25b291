/*
 * Answers type equality and subtyping for ZoomEvent types. Both sides are converted to captured
 * types and handed to TypeOperations, with a fresh checker state built on TypeApproximator for
 * each call.
 */
package app.typecheck

import overriding.OverrideChecker
import types.TypeOperations
import types.ZoomEvent

class SubtypeChecker : TypeCheckerProvider {

    val approximator = TypeApproximator
    val typeCheckerState = OverrideChecker(OverrideChecker.DEFAULT_RULES)

    fun isEqualTypes(a: ZoomEvent, b: ZoomEvent): Boolean {
        return TypeOperations.equalTypes(
            TypeCheckerStates.create(false, approximator),
            a.asCapturedType(),
            b.asCapturedType()
        )
    }

    /**
     * Unlike isEqualTypes, this creates its state with true as the first argument and passes
     * TypeOperations.DEFAULT.
     */
    fun isSubtype(subtype: ZoomEvent, supertype: ZoomEvent): Boolean {
        return TypeOperations.isSubtypeOf(
            TypeOperations.DEFAULT,
            TypeCheckerStates.create(true, approximator),
            subtype.asCapturedType(),
            supertype.asCapturedType()
        )
    }
}
