/*
 * Immutable value that pairs ra and dec angles with a date and a Distance.
 */
package app.bodies.query

import app.util.Angle

data class ObjectPositionInfo(
    val ra: Angle,
    val dec: Angle,
    val date: Long,
    val distanceValue: Distance
)
