package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.playlist.CursorMovedEvent
import app.playlist.ModeEntered
import app.playlist.ModeEvent
import app.playlist.ModeExited
import app.playlist.peripheralId
import app.tour.EndReason

/**
 * Handles a playlist event from the binoculars while a tour with stops is loaded:
 * cursor moves on this tour's playlist start or advance the tour (a NEXT from the
 * last object back to the first completes it), entering the playlist mode on the
 * current stop clears its unread flag and leaving it while running sets the flag.
 */
fun handleTourPlaylistEvent(viewModel: GuidedTourSession, event: ModeEvent) {
    if (!viewModel.hasStops() || viewModel.isTelescopeTour) return
    when (event) {
        is CursorMovedEvent -> {
            val playlist = viewModel.stopPlaylist ?: return
            // only this tour's playlist moves it
            if (event.playlistId != playlist.info.playlistId) return
            val stopId = viewModel.findStopByUuid(event.peripheralId) ?: return
            // Every stop's last cursor index is recorded, even off the current stop, so the
            // completion check compares against that stop's own previous position.
            val previousIndex = viewModel.stopStates.put(stopId, event.index)
            // only moves on the current stop move the tour
            if (stopId != viewModel.currentStopId()) return
            // The index is read as an unsigned 16-bit value. One beyond stopIndices drops the
            // event, but its index is already stored.
            val newIndex = playlist.stopIndices.getOrNull(event.index.toInt() and 0xFFFF) ?: return
            // a NEXT from the last object back to the first completes the tour
            if (viewModel.phase.value == ConnectionState.Running && event.isFromButton
                && previousIndex != null && playlist.stopIndices.size > 2
                && (previousIndex.toInt() and 0xFFFF) == playlist.stopIndices.size - 1
                && (event.index.toInt() and 0xFFFF) == 0) {
                AppLogger.instance.logInfo("[TourPlaylist] NEXT on the last object — the tour is complete", LogCategory.AppWhatsNew)
                viewModel.endTour(EndReason.Completed, true)
                // Completion skips the selection and index update below.
                return
            }
            // only a button press selects the stop's object
            if (event.isFromButton) {
                viewModel.findObject(stopId)?.let(viewModel.selectionStore::selectDevice)
            }
            when {
                // The binocular cursor picks the starting stop, not the app's current index.
                viewModel.phase.value == ConnectionState.Starting || viewModel.phase.value == ConnectionState.AwaitingStart -> {
                    AppLogger.instance.logInfo(
                        "[TourPlaylist] Binoculars started the tour on #${(event.index.toInt() and 0xFFFF) + 1} → ${viewModel.stops.value[newIndex].label}",
                        LogCategory.AppWhatsNew
                    )
                    viewModel.currentIndex.value = newIndex
                    viewModel.beginTour()
                }
                viewModel.phase.value == ConnectionState.Running -> {
                    // A cursor event on the same stop only re-marks it arrived, without showing it
                    // again.
                    if (newIndex != viewModel.currentIndex.value) {
                        AppLogger.instance.logInfo(
                            "[TourPlaylist] Binoculars moved to #${(event.index.toInt() and 0xFFFF) + 1} → ${viewModel.stops.value[newIndex].label}",
                            LogCategory.AppWhatsNew
                        )
                        viewModel.currentIndex.value = newIndex
                        viewModel.showCurrent()
                    }
                    viewModel.markArrived(newIndex)
                }
            }
        }
        is ModeEntered -> {
            // entering the playlist mode on the current stop marks it as read
            if (viewModel.findStopByUuid(event.peripheralId) == viewModel.currentStopId()) viewModel.stopUnread.value = false
        }
        is ModeExited -> {
            // the tour goes on in the app; the current stop is flagged as unread
            if (viewModel.phase.value == ConnectionState.Running
                && viewModel.findStopByUuid(event.peripheralId) == viewModel.currentStopId()) {
                AppLogger.instance.logInfo("[TourPlaylist] Binoculars left the playlist mode — tour goes on in the app", LogCategory.AppWhatsNew)
                viewModel.stopUnread.value = true
            }
        }
    }
}
