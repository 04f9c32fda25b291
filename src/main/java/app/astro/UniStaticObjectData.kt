package app.astro

import kotlinx.serialization.Serializable

/**
 * Only fentavelID, objectType, timeDependency, ra and dec lack defaults, so decoding needs them;
 * an absent vMag becomes positive infinity.
 */
@Serializable
data class UniStaticObjectData(
    val fentavelID: ULong,
    val objectType: ObjectType,
    val catalogObjectType: ObjectType? = null,
    val timeDependency: Int,
    val name: String? = null,
    val nameAlt: String? = null,

    val messierID: String? = null,
    val ngcID: String? = null,
    val icID: String? = null,
    val barnardID: String? = null,
    val caldwellID: String? = null,
    val ra: Long,
    val dec: Long,
    val constellation: String? = null,
    val distanceValue: Float? = null,
    val vMag: Float = Float.POSITIVE_INFINITY,
    val surfaceBrightness: Float? = null,
    val colorHex: String? = null,
    val rate: Int? = null,
    val rateBino: Int? = null,
    val majorAxis: Int? = null,
    val minorAxis: Int? = null,
    val positionAngle: Int? = null
)
