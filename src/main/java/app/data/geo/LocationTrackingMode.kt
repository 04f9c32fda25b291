package app.data.geo

import kotlinx.serialization.Serializable

/** How the location is followed; [LocationTrackingModeContinuous] follows it with a distance filter. */
@Serializable
sealed class LocationTrackingMode
