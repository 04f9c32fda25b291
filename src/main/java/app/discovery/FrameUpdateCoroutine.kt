/*
 * Merges one parsed frame into ObsaLinManager's shared state and schedules follow-up work. Under
 * stateHolder.lock it updates the stored location baseline and copies the frame into currentFrame.
 * It also resets the error status on new enhanced-vision frames, resolves the logic version once,
 * decides whether the state changed and picks the pending tracking id. Only after the lock is
 * released does it queue a state job (when something changed), launch a FrameUpdateJob on ioScope
 * and start the worker.
 */
package app.discovery

import app.geometry.Vector3 as Vector3d
import mivelor.AppContext as EVUtils
import app.util.Angle
import app.util.FileHashes
import kotlinx.coroutines.launch

suspend fun frameUpdateCoroutine(stateHolder: ObsaLinManager, frameSource: FrameParsed) {

        var stateChanged = false

        // Every comparison against previousFrame and every write to currentState below happens as
        // one step under the shared lock.
        synchronized(stateHolder.lock) {

            val lat = frameSource.metadata.geoPosition().latitude()
            val lng = frameSource.metadata.geoPosition().longitude()

            // bestDistance holds the stored latitude and lastDistance the stored longitude.
            // POSITIVE_INFINITY in either one means no baseline has been stored yet.
            val bestLat = stateHolder.bestDistance
            val bestLng = stateHolder.lastDistance

            // A NaN fix, or exactly 0.0 on either axis, counts as no position. The baseline and
            // the move check are then left alone, but the rest of the frame is still processed.
            if (!lat.isNaN() && !lng.isNaN() && lat != 0.0 && lng != 0.0) {

                val current = stateHolder.currentState
                // The move check runs only with a baseline, outside start-up and shutdown, and
                // never in Demo mode.
                val checkGeo =
                    !current.systemState.isStarting() &&
                            !current.systemState.isStopping() &&
                            bestLat != Double.POSITIVE_INFINITY &&
                            bestLng != Double.POSITIVE_INFINITY &&
                            current.ixraNixType != EVMode.Demo

                if (checkGeo) {
                    // Only react when the location moved by more than 2 since the last stored one
                    if (FileHashes.haversineDistance(
                            Angle(bestLng.toFloat()),
                            Angle(bestLat.toFloat()),
                            Angle(lng.toFloat()),
                            Angle(lat.toFloat())
                        ).value > 2.0f
                    ) {
                        // The baseline moves only on a jump above the threshold. Slow drift
                        // therefore builds up against the old point and is not reset on each
                        // frame.
                        stateHolder.bestDistance = lat
                        stateHolder.lastDistance = lng

                        // When enabled, planet, sun and moon modes also ask for the time before
                        // setTimeMillis(0L) is sent.
                        if (current.enabled) {
                            val mode = current.pipelineMode
                            if (mode == ViewMode.PLANET || mode == ViewMode.SUN || mode == ViewMode.MOON) {
                                TelescopeCommands().sendTimeRequest(1)
                            }
                            TelescopeCommands().setTimeMillis(0L)
                        }
                    }

                } else if (current.systemState.isStarting()
                    || stateHolder.bestDistance == Double.POSITIVE_INFINITY
                    || stateHolder.lastDistance == Double.POSITIVE_INFINITY) {

                    // During start-up, or while no baseline exists, the first valid fix becomes
                    // the baseline and no command is sent.
                    stateHolder.bestDistance = lat
                    stateHolder.lastDistance = lng
                }
            }

            // The current frame's ready flag follows whether the source carries a bitmap, and its
            // metadata is rebuilt from the source.
            stateHolder.currentFrame.frame.apply {
                ready = frameSource.hasBitmap
                metadata = EVUtils.toFrameMetadata(frameSource)
            }

            val currentMetadata = stateHolder.currentFrame.frame.metadata
            // In the four enhanced-vision modes, a frameId newer than the previous frame's counts
            // as fresh output. The error status then returns to Unknown and retryCount to 0.
            if ((currentMetadata.pipelineMode == ViewMode.ENHANCED_VISION ||
                        currentMetadata.pipelineMode == ViewMode.PLANETEV ||
                        currentMetadata.pipelineMode == ViewMode.MOONEV ||
                        currentMetadata.pipelineMode == ViewMode.SUNEV) &&
                currentMetadata.frameId > stateHolder.previousFrame.frame.metadata.frameId) {

                stateHolder.status = ErrorType.Unknown
                stateHolder.retryCount = 0
            }

            val trackingUid = currentMetadata.trackingUid
            // A tracking uid that differs from the previous frame's counts as a target change only
            // while currentState is not enabled.
            val targetChanged = trackingUid != stateHolder.previousFrame.frame.metadata.trackingUid && !stateHolder.currentState.enabled

            val current2 = stateHolder.currentState

            // While enabled and not in Demo, a pending id that the frame does not carry yet is
            // sent again with setTimeMillis.
            if (current2.enabled && current2.pendingId != trackingUid && current2.ixraNixType != EVMode.Demo) {
                val pending = current2.pendingId
                if (pending != null && pending != stateHolder.currentFrame.frame.metadata.trackingUid) {
                    TelescopeCommands().setTimeMillis(pending.toLong())
                }
            }

            var versionLogicChanged = false
            // Resolved only once, because later frames find a known version. A frame without
            // versionInfo fixes it at V1; otherwise resync is sent and the version comes from the
            // frame's numbers.
            if (current2.ixranixLogicVersion == GeoStatus.UNKNOWN) {
                val logicVersion = if (frameSource.metadata.versionInfo() == null) {
                    GeoStatus.V1
                } else {
                    TelescopeCommands().resync()
                    EVUtils.logicVersionOf(frameSource.metadata.versionInfo().getVersion(), frameSource.metadata.versionInfo().getShortValue())
                }

                current2.ixranixLogicVersion = logicVersion
                versionLogicChanged = true
            }

            val currentMode = current2.pipelineMode
            // In an enhanced-vision mode, a mode switch or a newer frameId always counts as a
            // change. Otherwise, stored latitude 48.5 with new 48.5, the same for longitude, no
            // target change and no version just resolved gives false, and no job is queued. Two
            // NaN values also count as equal.
            stateChanged = if ((currentMode == ViewMode.ENHANCED_VISION ||
                        currentMode == ViewMode.PLANETEV ||
                        currentMode == ViewMode.MOONEV ||
                        currentMode == ViewMode.SUNEV) &&
                (currentMetadata.pipelineMode != stateHolder.previousFrame.frame.metadata.pipelineMode ||
                        currentMetadata.frameId > stateHolder.previousFrame.frame.metadata.frameId)) {
                true
            } else {
                // Changed unless position, target and logic version are all unchanged
                !((!current2.latitude.isNaN() || lat.isNaN()) && (current2.latitude.isNaN() || current2.latitude == lat) &&
                        (!current2.longitude.isNaN() || lng.isNaN()) && (current2.longitude.isNaN() || current2.longitude == lng) &&
                        !targetChanged &&
                        (current2.ixranixLogicVersion == GeoStatus.UNKNOWN || !versionLogicChanged))
            }

            // Written after the comparison above, so the next frame is compared against this one.
            current2.latitude = lat
            current2.longitude = lng
            current2.timeInfo = frameSource.metadata.timestamp()
            current2.geolocation = Vector3d(
                frameSource.metadata.position().x(),
                frameSource.metadata.position().y(),
                frameSource.metadata.position().z()
            )

            val frameTrackingUid = stateHolder.currentFrame.frame.metadata.trackingUid
            // A positive uid is taken when nothing is pending. It is also taken when the target
            // changed and the state is not locked, except during a Demo start-up. A target change
            // to uid 0 sets pendingId to 0, not null.
            if ((frameTrackingUid > 0L && current2.pendingId == null) ||

                        (frameTrackingUid > 0L && targetChanged && !current2.locked &&
                                (!stateHolder.currentState.systemState.isStarting() || stateHolder.currentState.ixraNixType != EVMode.Demo))) {

                current2.pendingId = stateHolder.currentFrame.frame.metadata.trackingUid
            } else if (targetChanged && stateHolder.currentFrame.frame.metadata.trackingUid == 0L){
                current2.pendingId = 0L
            }
        }

        if (stateChanged) {
            ObsaLinManager.enqueueJob(stateHolder)
        }

    // The frame job and the worker start run on every call, whether or not the state changed.
    stateHolder.ioScope.launch {
        launchable(FrameUpdateJob(stateHolder, null))(this)
    }
        ObsaLinManager.startWorker(stateHolder)
}
