package app.home

import app.actions.AppPresentationCoordinator
import app.catalog.CatalogStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour2.GuidedTourSession
import kotlin.jvm.internal.Ref

/**
 * Handles a sky tap: during a running tour jumps to the tapped stop or asks to
 * end the tour, otherwise opens the tapped object.
 */
suspend fun tourSkyTapCoroutine(
    quarator: CatalogStore,
    delayMs: app2.CardId,
    viewModel: GuidedTourSession,
    skyTapRef: Ref.ObjectRef<Any?>,
) {
    // An id with no catalog match is ignored.
    val skyObject = quarator.getCatalogItem(delayMs.id) ?: return
    // Tour handling applies only while the panel is visible and no goto is pending. Otherwise the
    // tap opens the object normally.
    if (viewModel.panelVisible.value && !viewModel.gotoPending.value) {
        val tourIndex = viewModel.indexOf(skyObject)
        if (tourIndex != null) {
            viewModel.jumpTo(tourIndex)
        } else {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[TourSession] Sky tap on ${skyObject.identifier}, not part of the tour: asking to end it",
                LogCategory.AppWhatsNew,
            )
            // Setting focus to a non-tour object is what asks to end the tour.
            viewModel.focus.value = skyObject
        }
        // The early return keeps a tour tap from also opening the object.
        return
    }
    (skyTapRef.element as AppPresentationCoordinator).requestQuarator(skyObject, fullInfo = false)
}
