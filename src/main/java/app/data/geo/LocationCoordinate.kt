/*
 * Serializable coordinate whose altitude and accuracies default to 0.0 and source to "gps", with
 * serialized type name pinned by SerialName.
 */
package app.data.geo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationCoordinate")
data class LocationCoordinate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val verticalAccuracy: Double = 0.0,
    val horizontalAccuracy: Double = 0.0,
    val source: String = "gps",
    val speed: Double = -1.0
)
