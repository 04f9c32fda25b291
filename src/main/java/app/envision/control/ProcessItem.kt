package app.envision.control

import app.data.geo.UniLocation
import device.UniDevice

/** Sends the terrestrial data for [device] at [location] through [store]. */
class ProcessItem(
    private val store: EnvisionControlStore,
    private val device: UniDevice,
    private val location: UniLocation,
) {
    /**
     * Exceptions from sendTerrestrialData reach the caller.
     */
    suspend operator fun invoke() {
        store.sendTerrestrialData(device, location)
    }
}
