/*
 * Builds a stop playlist from the session's current stops and stores it on the session. It then
 * runs each given device through checkPlaylistMode and, if the last device's check succeeds and an
 * article is loaded, saves a playlist record to shared preferences. It returns whether that last
 * check succeeded.
 */
package app.tour2

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import device.UniDevice
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

class TourPlaylistRecorder(
    private val job: Job?,
    private val repository: GuidedTourSession,
    private val tourId: String,
    private val stops: List<UniDevice>,
) {

    suspend operator fun invoke(): Boolean {
        // Waits for the given job before reading session state; a null job skips the wait.
        job?.join()

        // Sessions without stops, and telescope tours, get no playlist and return false.
        if (!repository.hasStops || repository.isTelescopeTour) return false
        val box = repository.skippedIds
        // While below-horizon mode is active, no stop ids are left out; otherwise the current
        // skipped ids are used.
        val leftOutStopIds = if (repository.isBelowHorizonActive) emptySet() else box.value
        val currentStops = repository.stops.value

        val playlist = buildTourFromStops(
            tourId = tourId,
            stops = currentStops,
            leftOutStopIds = leftOutStopIds,
            currentIndex = repository.currentIndex.value,
            articleId = repository.article.value?.document?.id ?: "",
        )

        // A null playlist returns false before any device is checked and leaves stopPlaylist
        // unchanged.
        if (playlist == null) {
            AppLogger.instance.logWarning(
                "[TourPlaylist] Every object is below the horizon, nothing loaded",
                LogCategory.AppWhatsNew,
            )
            return false
        } else {
            repository.stopPlaylist = playlist
        }

        // Only the outcome for the last stop decides the result.
        var moved = false
        for (stop in stops) {
            val result = repository.checkPlaylistMode(playlist, stop)
            // Every device is still passed to checkPlaylistMode. An empty list skips the loop, so
            // last() is never reached and the result stays false.
            if (stop.id == stops.last().id) {
                moved = result
            }
        }

        val articleId = repository.article.value?.document?.id
        if (moved && articleId != null) {
            // The id is masked to its low 32 bits as a non-negative Long, so an id of -1 is stored
            // as 4294967295. startStopIndex maps the playlist's start position through
            // stopIndices.
            val savedRecord = JSONObject()
                .put("playlistId", playlist.info.playlistId.toLong() and 0xffffffffL)
                .put("articleId", articleId)
                .put("leftOutStopIds", JSONArray(leftOutStopIds.toList()))
                .put("startStopIndex", playlist.stopIndices[playlist.info.startIndex.toInt()])
                .put("isEnded", false)
            // The record is written only after a successful last check with a loaded article;
            // apply saves without blocking this coroutine.
            repository.context
                .getSharedPreferences("guided_tour", Context.MODE_PRIVATE)
                .edit()
                .putString("guided_tour_playlist_record", savedRecord.toString())
                .apply()
        }

        return moved
    }
}
