/*
 * Continuous variant of LocationTrackingMode with a nullable distance filter.
 */
package app.data.geo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the serialized discriminator independent of this Kotlin package.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationTrackingMode.Continuous")
data class LocationTrackingModeContinuous(
    val distanceFilter: Double?
) : LocationTrackingMode() {
    override fun toString(): String = "Continuous(distanceFilter=$distanceFilter)"
}
