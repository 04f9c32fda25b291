/*
 * Defines the location states as a sealed class with six object cases; each case fixes its serial
 * name under one long prefix, so the serialized value depends on that string rather than on the
 * Kotlin object name, and overrides toString with a short label.
 */
package app.data.geo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** State of the location provider and of a location fetch; [LocationFailed] carries its message. */
@Serializable
sealed class LocationStatus

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.Idle")
object Idle : LocationStatus() {
    override fun toString(): String = "Idle"
}

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.Available")
object Available : LocationStatus() {
    override fun toString(): String = "Available"
}

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.Unavailable")
object Unavailable : LocationStatus() {
    override fun toString(): String = "Unavailable"
}

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.AskingPermission")
object AskingPermission : LocationStatus() {
    override fun toString(): String = "AskingPermission"
}

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.Fetching")
object LocationFetching : LocationStatus() {
    /**
     * The label drops the Location prefix of the object name and matches the last part of the
     * serial name, as FetchFailed does below.
     */
    override fun toString(): String = "Fetching"
}

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.common.LocationStatus.FetchFailed")
object LocationFetchFailed : LocationStatus() {
    override fun toString(): String = "FetchFailed"
}
