/*
 * The code branches on whether the session has stops. Without stops, it compares the scope's
 * reported playlist with the record saved on the phone, then clears the selection, rebuilds the
 * list, or leaves it alone. With stops, it resets this device's stop bookkeeping and re-aligns the
 * scope's playlist under the peripheral lock. It then jumps the device to the wanted stop when
 * needed. The device id stays in skippedStops only during this exchange, and the finally block
 * removes it and refreshes unread state on every exit from the try.
 */
package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.maps.util.MapUtils
import app.playlist.EmptyPlaylist
import app.playlist.PlaylistClient
import app.playlist.ResumedState
import device.DeviceType
import device.UniDevice
import java.util.UUID

// Runs when a device comes back. Without a running tour it restores a playlist
// the scope still carries; during a tour it brings the scope back in step with
// the current stop.
internal class TourPlaylistReconnect(
    private val manager: GuidedTourSession,
    private val request: UniDevice
) {
    suspend fun reconnect() {
        val id = request.id
        val label = request.name
        if (!manager.hasStops()) {
            // No tour is running here: only a playlist the scope still carries
            // is looked at.
            if (request.type == DeviceType.ENVISION &&
                request.lastSeen != null
            ) {
                // lastSeen is parsed as the UUID that keys the launcher's playlist map. An
                // unparsable value makes fromString throw.
                val deviceId = UUID.fromString(request.lastSeen.toString())
                // Only an entry whose status is ok is used, so a missing or failed entry ends the
                // reconnect without a log.
                val state = manager.launcher.playlists.value[deviceId]?.takeIf { it.isStatusOk }
                if (state != null) {
                    // A saved record with the same playlist id is treated as this phone's own
                    // list.
                    val tracked = MapUtils.readPlaylistRecord(manager.context)
                    if (tracked != null && tracked.playlistId == state.playlistId) {
                        // If the saved tour has ended, the device's selection is removed instead
                        // of rebuilding the list.
                        if (tracked.isEnded) {
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[TourPlaylist] " + label +
                                    " still plays a tour ended meanwhile — clearing it",
                                LogCategory.AppWhatsNew
                            )
                            manager.selectionStore.remove(request)
                        } else {
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[TourPlaylist] " + label +
                                    " still plays the tour '" + tracked.articleId + "' — rebuilding it",
                                LogCategory.AppWhatsNew
                            )
                            // The rebuild passes the saved activeIndex so the scope resumes at the
                            // recorded item.
                            manager.restorePlaylist(tracked.articleId, request, deviceId) {
                                manager.applyPlaylistState(deviceId, state, false, tracked.activeIndex)
                            }
                        }
                        // A matched record ends the reconnect whether it was cleared or rebuilt,
                        // so tourRef is never consulted for it.
                        return@reconnect
                    }
                    // Otherwise the tour comes from the scope's own tourRef, and an empty string
                    // counts as none.
                    val fromScope = state.tourRef?.takeIf { it.isNotEmpty() }
                    if (fromScope != null) {
                        MapHelpers.logInfo(
                            AppLogger.instance,
                            "[TourPlaylist] " + label +
                                " plays the tour '" + fromScope + "' loaded elsewhere — rebuilding it",
                            LogCategory.AppWhatsNew
                        )
                        // applyPlaylistState is called here without an index, because no saved
                        // record supplies one.
                        manager.restorePlaylist(fromScope, request, deviceId) {
                            manager.applyPlaylistState(deviceId, state, false)
                        }
                    } else {
                        MapHelpers.logInfo(
                            AppLogger.instance,
                            "[TourPlaylist] " + label +
                                " carries a list this phone did not load (no tour_ref) — left alone",
                            LogCategory.AppWhatsNew
                        )
                    }
                }
            }
            return@reconnect
        }

        // Telescope tours, and devices missing from videoIds, are left untouched.
        if (manager.isTelescopeTour() || !manager.videoIds.contains(id)) {
            return@reconnect
        }

        // With a current stop the device catches up with the tour, otherwise it
        // resumes where it stands.
        val liveStop = manager.currentStopId()
        // Catch-up mode applies only when a current stop exists. For example, a null liveStop
        // means the device just resumes.
        val finishMovement = liveStop != null
        // This device's finished flag and shown stop are forgotten, and any pending reopen is
        // cancelled, before the scope is contacted.
        manager.finishedIds.remove(id)
        manager.stopStates.remove(id)
        manager.reopenPending.value = false
        val session = manager.stopPlaylist ?: run {
            // No stop playlist: only the unread state is refreshed.
            manager.updateUnread()
            return@reconnect
        }
        // Marked while catching up; cleared again when this returns.
        if (finishMovement) manager.skippedStops.add(id)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[TourPlaylist] " + label + " reconnected during the tour — " +
                if (finishMovement) "catching up with the tour" else "resuming where it stands",
            LogCategory.AppWhatsNew
        )
        try {
            // Any exception in the exchange is caught here, which leaves resumed null below.
            val state = runCatching {
                val playback = manager.playlistService
                // The index and play phase are captured before the device call, so changes made
                // during the exchange are not seen inside it.
                val activeIndex = session.cursor.index()
                val playing = manager.phase.value == ConnectionState.Running
                playback.withSession(request) {
                    val client = PlaylistClient(transport)
                    playback.withPeripheralLock(this) {
                        playlistReading(playback) {
                            // Each read that yields null aborts the exchange with a failure
                            // instead of continuing with partial data.
                            val regions = client.getPlaylistRegions() ?: return@playlistReading err(
                                PlaylistFailure.NoRecord
                            )
                            // A playlist id equal to DEFAULT_IMAGE_POINTER is reported as
                            // EmptyPlaylist.
                            if (regions.playlistId == StorageUtils.DEFAULT_IMAGE_POINTER) return@playlistReading err(
                                EmptyPlaylist
                            )
                            val updated = client.setPlaylistId(regions.playlistId) ?: return@playlistReading err(
                                PlaylistFailure.NoRecord
                            )
                            val settings = client.getPlaybackSettings() ?: return@playlistReading err(
                                PlaylistFailure.NoResponse
                            )
                            // This moves the scope to the captured index and honors reverse order.
                            // An empty result is not treated as a failure.
                            val advanced = playback.advanceTo(client, settings.order.isReverse, activeIndex)
                            if (!advanced.isSuccess && !advanced.isEmpty) {
                                return@playlistReading advanced.asFailureWithIndex(updated)
                            }
                            // Play is sent only if the session was running when the phase was
                            // captured.
                            if (playing) {
                                val started = client.setPlay()
                                if (!started.isSuccess) return@playlistReading err(
                                    started.failureType as PlaylistFailure
                                )
                            }
                            ok(
                                ResumedState(
                                    playlistId = regions.playlistId,
                                    playlistName = updated.playlistName,
                                    items = updated.items,
                                    subregionCount = regions.subregions.size,
                                    playState = settings.play
                                )
                            )
                        }
                    }
                }
            }
            val resumed = state.getOrNull()
            // A successful resume clears the unread flag only when no catch-up is pending.
            if (resumed is ResumedState && !finishMovement) manager.stopUnread.value = false
            // The tour may have ended or its playlist changed while the reconnect
            // was in flight.
            if (!manager.hasStops() || manager.stopPlaylist != session) return@reconnect
            // An empty scope list continues only if checkPlaylistMode accepts it. Any other result
            // stops here unless the device is catching up.
            if (resumed == EmptyPlaylist) {
                // The scope reported an empty playlist.
                if (!manager.checkPlaylistMode(session, request)) return@reconnect
            } else if (!finishMovement) {
                return@reconnect
            }
            if (manager.phase.value != ConnectionState.Running) return@reconnect
            // The wanted stop is the session's command at the current index. If there is none,
            // nothing is sent.
            val wantedId = session.commandAt(manager.currentIndex.value)
                ?: return@reconnect
            // stopStates was cleared for this id above, so shownId is null unless the exchange set
            // it again.
            val shownId = manager.stopStates[id]
            if (shownId == wantedId && resumed != EmptyPlaylist) {
                // The device already holds the current stop.
                return@reconnect
            }
            // The jump uses the session's current cursor index, read again after the exchange,
            // with catchUp set.
            manager.jumpToStop(request, wantedId, session.cursor.index(), catchUp = true)
        } finally {
            manager.skippedStops.remove(id)
            manager.updateUnread()
        }
    }
}
