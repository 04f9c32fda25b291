/*
 * Passes the devices and location to the store's transfer sender; its onAlbum callback sets the
 * account animation, and each result reloads the viewpoint.
 */
package app.envision.control

import app.data.geo.UniLocation
import device.UniDevice

class FetchAndCollect(
    private val store: EnvisionControlStore,
    private val devices: Set<UniDevice>,
    private val location: UniLocation,
) {
    suspend operator fun invoke() = store.transferSender.prepare(
        items = devices,
        location = location,
        onAlbum = { store.setAccountAnimation() },
        onResult = { ResultCollector(store)(it) },
    )
}
