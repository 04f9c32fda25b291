/*
 * Runs one pass of state checks against the telescope, all while holding owner.lock. It sends the
 * phone location, once on old protocol versions and after a move on newer ones. It then runs the
 * time-sync ladder and sends a one-time table 14 on first enable. Finally it may request telescope
 * info, send table 55, or send a demo time request, depending on flags in owner.currentState.
 */
package app.discovery

import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.helpers.BuilderFactory
import app.util.Angle
import app.util.FileHashes
import kotlin.math.abs

class StateUpdater(private val owner: ObsaLinManager) {

    fun update() {
        synchronized(owner.lock) {
            // On versions up to V1_1, the location is sent only while not connected. owner.closed
            // is set when the send returns true or when its reply arrives, and this blocks later
            // sends.
            if (owner.currentState.ixranixLogicVersion <= GeoStatus.V1_1) {
                if (!owner.closed && !owner.currentState.systemState.isConnected() && owner.currentState.enabled && UniLocationManager.STATE.requireValue().isLocationAvailable()) {
                    val currentLocation = UniLocationManager.STATE.requireValue().getCurrentLocation()
                    if (currentLocation != null && TelescopeCommands().sendLocation(currentLocation) { socket, addr, response -> owner.closed = true }) {
                        owner.closed = true
                    }
                }
            } else {
                // The distance stays -1 when a stored coordinate is NaN or infinite, since
                // abs(...) <= MAX_VALUE is then false. It also stays -1 when there is no current
                // location.
                var locationAgeMeters = -1.0
                val abs1 = abs(owner.currentState.geolocation.x)
                if (abs1 <= Double.MAX_VALUE) {
                    val abs = abs(owner.currentState.geolocation.y)
                    if (abs <= Double.MAX_VALUE) {
                        val currentLocation2 = UniLocationManager.STATE.requireValue().getCurrentLocation()
                        if (currentLocation2 != null) {
                            locationAgeMeters = FileHashes.haversineDistance(
                                Angle(owner.currentState.geolocation.x.toFloat()),
                                Angle(owner.currentState.geolocation.y.toFloat()),
                                Angle(currentLocation2.latitude.toFloat()),
                                Angle(currentLocation2.longitude.toFloat())
                            ).value.toDouble()
                        }
                    }
                }
                if (owner.currentState.enabled) {
                    // While connected, the location is only resent after a move, in live view, with the mount idle
                    val skipLocation = owner.currentState.systemState.isConnected() &&
                        (!(locationAgeMeters > 0.01) || owner.currentState.systemState.isTracking() || owner.currentState.systemState.isBusy() || owner.currentState.pipelineMode != ViewMode.LIVE_VIEW || owner.currentState.ixraNixType == EVMode.Demo)
                    if (!skipLocation) {
                        val currentLocation3 = UniLocationManager.STATE.requireValue().getCurrentLocation()
                        if (currentLocation3 != null) {
                            var needsCalibration = false
                            val telescopeCommands = TelescopeCommands()
                            // While tracking, a calibrate command goes out before the location and
                            // again when the location reply arrives.
                            if (owner.currentState.systemState.isTracking()) {
                                telescopeCommands.sendCalibrate()
                                needsCalibration = true
                            }
                            TelescopeCommands().sendLocation(currentLocation3) { socket, addr, response ->
                                if (needsCalibration) {
                                    telescopeCommands.sendCalibrate()
                                }
                            }
                        }
                    }
                }
            }
            if (owner.currentState.enabled) {
                if (owner.currentState.systemState.isInitialized()) {
                    // Once initialized, time sync runs only when not already busy, with the mount
                    // idle and network time available. Before initialization it runs on every
                    // pass.
                    if (!owner.busy && !owner.currentState.systemState.isTracking() && !owner.currentState.systemState.isBusy() && (NetworkTimeSync.STATE.requireValue() as NetworkTimeSync).fromNetwork) {
                        // busy becomes true only when the ladder reaches PRECISE, which stops
                        // further syncs on the initialized path.
                        owner.busy = TelescopeCommands().syncTimeLadder() == TimeRung.PRECISE
                    }
                } else {
                    owner.busy = TelescopeCommands().syncTimeLadder() == TimeRung.PRECISE
                }
            }
            // The ready flag means table 14 is sent only on the first enabled pass, until ready is
            // cleared.
            if (!owner.ready && owner.currentState.enabled) {
                owner.ready = true
                val builder = BuilderFactory.startTableWithFlag(66, 65, true, false)
                TelescopeCommands.sendWithDefaults(TelescopeCommands(), builder, 14, builder.endTable(), null, 0)
            }
            // The info request repeats on every pass while evSSID is still empty.
            if (owner.currentState.ixranixLogicVersion >= GeoStatus.V1_3 && owner.currentState.evSSID.length == 0) {
                TelescopeCommands().sendGetTelescopeInfo()
            }
            // Sent when rank is positive and bit 0x10000 of raw is clear, with raw ==
            // Long.MIN_VALUE treated the same way. For example, raw 0x20000 sends it, while
            // 0x30000 skips it.
            if (owner.currentState.rank > 0 && (owner.currentState.systemState.raw == Long.MIN_VALUE || (owner.currentState.systemState.raw and 0x10000L) != 0x10000L) && owner.currentState.enabled) {
                val builder = BuilderFactory.startTableWithFlag(66, 65, true, false)
                TelescopeCommands.sendWithDefaults(TelescopeCommands(), builder, 55, builder.endTable(), null, 0)
            }
            // The demo time request is sent only when there is no tracking uid (-1), no pending
            // id, no lock, no observation and no pause.
            if (owner.currentState.ixraNixType == EVMode.Demo && owner.currentFrame.frameInfo.metadata.trackingUid == -1L && owner.currentState.pendingId == null && !owner.currentState.locked && !owner.currentState.systemState.isObserving() && !owner.currentState.paused && owner.currentState.enabled) {
                TelescopeCommands().sendTimeRequest(1, timeout = 0L)
            }
        }
    }
}
