/*
 * Rewrites a type before it is checked. Types with a captured constructor become a captured simple
 * type built on a cached replacement constructor, and a nullable intersection has every member
 * made nullable. approximateType accepts only a ZoomEvent and converts it to its captured form. It
 * then approximates that form directly, or bound by bound for a bounded type, and does the same to
 * any custom type variable before reattaching it. Any other type is returned as the same instance,
 * so a bounded type keeps its identity when neither bound changes.
 */
package app.typecheck

import capture.CapturedConstructor
import collections.Labeled
import typeutils.TypeUtils
import types.ArticleTourData
import types.BoundedType
import types.CapturedType
import types.IntersectionConstructor
import types.TypeOperations
import types.TypeSystemContext
import types.ZoomEvent

object TypeApproximator {
    private fun approximateCapturedType(type: ArticleTourData): ArticleTourData {

        val typeConstructor = type.supertypeConstructor()
        if (typeConstructor is CapturedConstructor) {
            // Only a projection whose kind() is 2 supplies the supertype; any other kind leaves it
            // null.
            val projection = typeConstructor.projection.takeIf { it.kind() == 2 }
            val supertype =
                projection?.typeOrNull()?.asCapturedType()
            // The replacement constructor is built once and stored on the captured constructor, so
            // later calls reuse it; its supertypes are converted to captured form when it is
            // built.
            if (typeConstructor.newConstructor == null) {
                val supertypes = typeConstructor.supertypes().map { it.asCapturedType() }
                typeConstructor.newConstructor =
                    NewCapturedConstructor(typeConstructor.projection, { supertypes }, null)
            }
            return CapturedSimpleType(
                1,
                typeConstructor.newConstructor!!,
                supertype,
                type.nullability(),
                type.isMarkedNullable()
            )
        }

        // Only an intersection marked nullable is rewritten; a non-null one falls through
        // unchanged.
        if (typeConstructor is IntersectionConstructor && type.isMarkedNullable()) {
            // Make every intersected type (and the alternative) nullable
            var changed = false
            val newTypes = typeConstructor.memberTypes.map {
                changed = true
                TypeUtils.makeNullable(it)
            }
            var newConstructor: IntersectionConstructor? = null
            if (changed) {
                val alternative = typeConstructor.alternative?.let { TypeUtils.makeNullable(it) }
                newConstructor = IntersectionConstructor(LinkedHashSet(newTypes))
                newConstructor.alternative = alternative
            }
            // changed is set only when there is at least one member, so an empty intersection
            // reuses the original constructor.
            return (newConstructor ?: typeConstructor).createType()
        }


        return type
    }

    fun approximateType(type: Labeled): CapturedType {
        // Any other Labeled fails here with IllegalArgumentException.
        require(type is ZoomEvent)
        val capturedType = type.asCapturedType()
        val approximatedType: CapturedType = when (capturedType) {
            is ArticleTourData -> approximateCapturedType(capturedType)
            is BoundedType -> {
                val lowerType = capturedType.lowerBound
                val approximatedLower = approximateCapturedType(lowerType)

                val upperType = capturedType.upperBound
                val approximatedUpper = approximateCapturedType(upperType)

                // Identity comparison: the bounded type is kept only when neither bound was
                // replaced.
                if (approximatedLower === lowerType && approximatedUpper === upperType)
                    capturedType
                else
                    TypeOperations.flexibleType(approximatedLower, approximatedUpper)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Recurses into the custom type variable, if there is one, so it is approximated the same
        // way before being attached to the result.
        return TypeSystemContext.withCustomTypeVariable(
            approximatedType,
            TypeSystemContext.getCustomTypeVariable(capturedType)?.let { approximateType(it) }
        )
    }
}
