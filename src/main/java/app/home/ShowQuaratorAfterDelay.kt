package app.home

import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import kotlinx.coroutines.delay

/**
 * Presents the pending home sheet after a delay
 */
suspend fun ShowQuaratorAfterDelay(pendingSheet: ActiveSheet) {
    // Waits 350 ms, then presents the pending sheet.
    delay(350L)
    AppPresentationCoordinator.presentHomeSheet(pendingSheet)
}
