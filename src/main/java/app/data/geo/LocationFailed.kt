/*
 * Failed variant of LocationStatus carrying only a message; toString prints "Failed(message=...)".
 */
package app.data.geo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.Failed")
data class LocationFailed(
    val message: String
) : LocationStatus() {
    override fun toString(): String = "Failed(message=$message)"
}
