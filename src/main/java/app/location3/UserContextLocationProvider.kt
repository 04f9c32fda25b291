package app.location3

import app.data.geo.LocationSource
import app.location2.EVAppLocation
import app.location2.NetworkTimeSync

/**
 * UniLocationManager's externalProvider when the app is the single GPS source: kind 13 of the
 * R8-merged app.observation3.DispatchFunction0, moved here. Yields null for no location or an
 * UNKNOWN source. The time is the network time (the reference time plus the elapsed realtime since
 * the reference, NetworkTimeSync); with none it is -1, which the location manager replaces by now.
 * The last argument is true only for MANUAL.
 */
class UserContextLocationProvider(private val store: UserContextStore) : () -> Any? {
    override fun invoke(): Any? =
        store.locationFlow.value?.takeIf { it.source != LocationSource.UNKNOWN }?.let { loc ->
            EVAppLocation(
                loc.latitude,
                loc.longitude,
                loc.altitude,
                NetworkTimeSync.getInstance()?.currentTime(true) ?: -1L,
                loc.source == LocationSource.MANUAL
            )
        }
}
