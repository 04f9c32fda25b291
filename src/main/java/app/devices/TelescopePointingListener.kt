/*
 * Turns each state frame into the telescope's published pointing. When the telescope is connected
 * and either tracking or moving, the frame's coordinates are checked and converted to altitude and
 * azimuth for the user's location at the current second. The result goes to the owner's lastError
 * holder and to the sky map's telescope indicator; in every other case both are cleared. Each call
 * reads only the new state, so the outcome never depends on the previous frame.
 */
package app.devices

import app.astronomy.Astronomy
import app.discovery.StateListener
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.quarator.catalog.IndicatorSource
import com.fentavel.unicore.core.EVSystemState
import com.fentavel.unicore.core.ObsaLin

// Tracking (bit 32) and moving (bit 8, system_state_isMoving) under the names read below.
private val EVSystemState.isTracking: Boolean get() = isTracking()
private val EVSystemState.isMoving: Boolean get() = hasBit8()

/**
 * The DevicesStateStore role of app.observation3.StateChangeListener (its kinds other than 0, which
 * R8 had merged into that class): publishes the telescope's pointing and the sky map's telescope
 * indicator from each state frame.
 */
class TelescopePointingListener(private val owner: DevicesStateStore) : StateListener {
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        val device = owner
        val isConnNow = newState.isConnected
        val systemState = newState.systemState
        // Either flag is enough, so a telescope that is tracking but not slewing still publishes a
        // position.
        val isMovingNow = systemState.isTracking || systemState.isMoving
        val newLat = newState.latitude
        val newLon = newState.longitude
        val telescopeFinder = device.telescopeFinder
        val posRef = device.lastError

        if (isConnNow && isMovingNow) {
            // Double.MAX_VALUE is rejected along with NaN and infinities, so a frame carrying it
            // clears both outputs instead of being converted.
            if (newLat.isNaN() || newLat.isInfinite() || newLat == Double.MAX_VALUE ||
                newLon.isNaN() || newLon.isInfinite() || newLon == Double.MAX_VALUE
            ) {
                AppLogger.logDebug(
                    "[TelescopePos] CLEAR — invalid RA/Dec ra=$newLat dec=$newLon",
                    LogCategory.AppQuaratorDevice,
                )
                posRef.value = null
                telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
                return
            }

            // Without a user location there is no horizon to convert against, so the pointing and
            // indicator are cleared and the frame is dropped.
            val userLoc = device.envisionFinder.locationFlow.value
            if (userLoc == null) {
                posRef.value = null
                telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
                return
            }

            try {
                // Whole seconds since the epoch; the integer division truncates, so 12_999 ms
                // becomes 12 s.
                val now = System.currentTimeMillis() / 1_000
                val horizontal = Astronomy.toHorizontal(newLat, newLon, userLoc.latitude, userLoc.longitude, now)
                // The result's ra field is read as altitude and its dec field as azimuth, and both
                // are narrowed to Float for the indicator and the pointing record.
                val finalAlt = horizontal.ra.toFloat()
                val finalAz = horizontal.dec.toFloat()
                if (finalAlt.isNaN() || finalAz.isNaN()) {
                    AppLogger.logDebug(
                        "[TelescopePos] NaN result — ra=$newLat, dec=$newLon, lat=${userLoc.latitude}, lon=${userLoc.longitude}, ts=$now",
                        LogCategory.AppQuaratorDevice,
                    )
                    // Only the published pointing is cleared on this path; the indicator keeps its
                    // last sample.
                    posRef.value = null
                } else {
                    AppLogger.logDebug(
                        "[TelescopePos] dev=${newState.productId} ts=$now ra=${String.format("%.4f", newLat)}° dec=${String.format("%.4f", newLon)}° → alt=${String.format("%.4f", finalAlt)}° az=${String.format("%.4f", finalAz)}° (published)",
                        LogCategory.AppQuaratorDevice,
                    )
                    posRef.value = UniTelescopePointing(newState.productId, finalAlt, finalAz)
                    telescopeFinder.onSample(finalAlt, finalAz, IndicatorSource.TELESCOPE, telescopeFinder.defaultWindowMs)
                }
            } catch (error: Exception) {
                // A conversion that throws is only logged, so the pointing and the indicator keep
                // whatever values they held before this frame.
                AppLogger.logWarning(
                    "[TelescopePos] Error: ${error.message}",
                    LogCategory.AppQuaratorDevice,
                )
            }
            return
        }

        // Reached when the telescope is disconnected, or connected but neither tracking nor
        // moving.
        posRef.value = null
        telescopeFinder.clearPosition(IndicatorSource.TELESCOPE)
    }
}
