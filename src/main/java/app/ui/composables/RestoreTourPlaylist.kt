/*
 * Brings a saved binocular playlist back into the guided tour session for the article being
 * viewed. The saved record is checked against this article and against the command status the
 * binoculars last reported. If these match and the session is idle, the session state is reset and
 * refilled from the record, and then the current stop is shown. When the binoculars no longer
 * report the playlist or the object is not found, the record is discarded.
 */
package app.ui.composables

import app.envision.session.EnvisionSession
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.tour2.TourPlayerState
import app.ui.compose2.ObserverDevice
import app.uni.models.UniWhatsNewArticle
import org.koin.core.context.GlobalContext

/**
 * Restores the playlist player saved for this article when the binoculars
 * still reports the saved playlist and the session is idle.
 */
internal suspend fun GuidedTourSession.restorePlaylistPlayerIfSaved(
  resumeEnabled: Boolean,
  skipResume: Boolean,
  session: UniWhatsNewArticle,
) {
  if (!resumeEnabled || skipResume) return
  val articleId = session.document.id
  val saved = reopenableRecord.value ?: return
  // Records for other articles are left in place, so they can still be restored from their own
  // article.
  if (saved.article.document.id != articleId) return
  // A session that already holds stops is not overwritten.
  if (hasStops) return

  val store = playlistStore
  val deviceID = saved.deviceID
  val scope = saved.scope
  // The stop index the binoculars reports, only while it still runs the
  // saved playlist; falls back to the playlist's start chapter.
  val startIndex = store.commands.value[deviceID]
    ?.takeIf { it.isStatusOk && it.playlistId == scope.playlist.id }
    ?.let { status ->
      scope.indexByChapter.getOrNull((status.indexOrNull ?: scope.playlist.startChapter).toInt())
    }

  val target = findObject(saved.objectRef)
  val name = saved.article.content.title
  if (startIndex != null && target != null) {
    AppLogger.logInfo("[TourPlaylist] Resuming '$name' in its article on ${target.name}", LogCategory.AppWhatsNew)

    val envisionSession = GlobalContext.getOrNull()?.get<EnvisionSession>()
    val power = envisionSession?.statusFlow(deviceID)?.value
    // The device counts as claimed when no power status is known or when its id is in the claimed
    // set. An unclaimed device marks the stop unread.
    val claimed = power == null ||
      (deviceID != null && store.claimedDevices.value.contains(deviceID))
    // The index is rechecked because the chapter lookup can yield a value outside the saved stops.
    // An out-of-range index or a busy session leaves the record in place.
    if (phase.value == ConnectionState.Idle && startIndex >= 0 && startIndex < saved.stops.size) {
      endRequested = false
      narrationArmed.value = false
      clearAutoWait()
      autoPaused.value = false
      device.value = ObserverDevice.Binocular
      launchCheck = null
      endReason = null
      arrivedIndex.value = null
      failedIndex.value = null
      prepareSky()

      article.value = saved.article
      title.value = saved.article.content.title
      stops.value = saved.stops

      // Ids of the stops that have no chapter in the saved scope.
      missingStopIds.value = saved.stops.indices
        .filter { scope.chapterOf(it) == null }
        .map { saved.stops[it].id }
        .toSet()
      targetId.value = target.id
      targetDetails = detailsFor(target.id)
      stopPlaylist = scope
      tourIds = listOf(target.id)

      // Only the target gets a stop state, taken from the chapter at the start index.
      stopStates.clear()
      scope.chapterOf(startIndex)?.let { stopStates[target.id] = it }
      finishedIds.clear()
      skippedIds.clear()
      stopUnread.value = !claimed
      banner.value = null
      phase.value = ConnectionState.Running
      // The record is cleared once consumed, so the same record is not restored twice.
      reopenableRecord.value = null
      panelVisible.value = false
      AppLogger.logInfo("[TourSession] Restored '${saved.article.content.title}' on ${target.name} at ${saved.stops[startIndex].label} — in its article", LogCategory.AppWhatsNew)
      panel.value = TourPlayerState.Player
      currentIndex.value = startIndex
      showCurrent()
    }
  } else {
    AppLogger.logInfo("[TourPlaylist] '$name' no longer on its binoculars — not resumed", LogCategory.AppWhatsNew)
    reopenableRecord.value = null
  }
}
