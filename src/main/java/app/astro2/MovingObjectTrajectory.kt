/*
 * Carries one object's id, name, type, time dependency, optional color and an untyped list of
 * track points.
 */
package app.astro2

import app.astro.ObjectType

data class MovingObjectTrajectory(
    val objectId: ULong,
    val objectName: String,
    val objectType: ObjectType,
    val timeDependency: Int,
    val points: ArrayList<*>,
    val color: String?
)
