/*
 * Immutable record of a moving object whose raw ra and dec values are also kept in scaled form via
 * Angles.scaleCoordinate.
 */
package app.astro

import app.geo.Angles

data class UniMovingObjectData(
    val fentavelID    : ULong,
    val objectType      : ObjectType,
    val timeDependency  : Int,
    val name            : String?,
    val nameAlt         : String?,
    val ra              : Long,
    val dec             : Long,
    val date            : Long,
    val vMag            : Float,
    val distanceValue   : Float,
    val elongation      : Float,
    val rate            : Int?,
    val rateBino        : Int?,
) {
    /**
     * Body properties are computed once at construction and are excluded from the data class's
     * equals, hashCode and copy.
     */
    val raDegrees  = Angles.scaleCoordinate(ra)
    val decDegrees = Angles.scaleCoordinate(dec)

    /**
     * Prefers nameAlt, then name, then "Unknown"; for example, name "X" with a null nameAlt gives
     * "X".
     */
    val displayName: String = nameAlt ?: name ?: "Unknown"
}
