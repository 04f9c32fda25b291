package app.astro2

import app.astro.ObjectType
import reflect.StringUtils

/**
 * Equality includes timestamp and every position value, so two snapshots of one object at
 * different times compare unequal. kind takes any StringUtils subclass.
 */
data class CelestialObjectSnapshot(
    val id: ULong,
    val name: String?,
    val nameAlt: String?,
    val objectType: ObjectType,
    val timeDependency: Int,
    val timestamp: Long,

    val ra: Float,
    val dec: Float,
    val altitude: Float,
    val azimuth: Float,
    val magnitude: Float,
    val distance: Float,
    val rate: Int?,
    val importance: Float,

    val majorAxis: Float?,
    val minorAxis: Float?,
    val positionAngle: Float?,

    val planetTextureName: String?,
    val planetAngularDiameterArcsec: Float?,

    val kind: StringUtils,

    val lodConfig: LodConfig?,

    val illustrationColorHex: String?

) {
    /** The word before the id in the label of an object with no name: "Object <id>", as SkyNavigator labels it. */
    val catalogName: String get() = "Object"
}
