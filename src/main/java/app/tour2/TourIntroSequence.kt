package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory

class TourIntroSequence(
    private val session: GuidedTourSession,
) {
    suspend fun run() {
        kotlinx.coroutines.delay(582)
        // Play the article's banner audio.
        session.playBannerAudio(session.article.value?.primaryAsset)
        // Switch to the current stop's audio, or to the next visible one when
        // the current stop is skipped. Without a current stop, nothing is
        // switched to.
        val firstIndex = session.stops.value.getOrNull(session.currentIndex.value)?.let { stop ->
            val skipped = if (session.isBelowHorizonActive) emptySet() else session.skippedIds.value
            if (stop.id in skipped) session.nextVisibleIndex()
            else session.currentIndex.value
        }
        // Receives null when there is no current stop.
        session.switchAudio(firstIndex)
        kotlinx.coroutines.delay(2500)
        // Wait for the banner audio to finish.
        session.awaitBannerAudio()
        AppLogger.i(
            "[TourSession] Intro over — waiting for " +
                (if (session.isTelescopeTour) "the Start button" else "the binoculars' NEXT"),
            LogCategory.AppWhatsNew,
        )
        // AwaitingStart is only set once the banner audio has finished, at least 2.5 s after the
        // switch.
        session.phase.value = TourPhase.AwaitingStart
    }
}
