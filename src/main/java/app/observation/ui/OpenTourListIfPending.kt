package app.observation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour2.TourListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When the tour state is set, clear the store's loading flag, log the
 * opening of the tour list and launch a delayed enable of the tour flag.
 */
class OpenTourListIfPending(
    private val store: TourListViewModel,
    private val scope: CoroutineScope,
    private val tourEnabled: State<Boolean>,
    private val tourFlag: MutableState<Boolean>,
) {
    operator fun invoke() {
        // Reads navBarHeight; the value itself is unused.
        navBarHeight
        // With the tour disabled, the loading flag and the tour flag keep their values.
        if (!tourEnabled.value) return
        store.loadingState.value = false
        MapHelpers.logInfo(
            AppLogger.instance,
            "[TelescopeTour] Opening the tour list",
            LogCategory.AppWhatsNew,
        )
        // The launch returns at once, and the tour flag turns true 600 ms later unless the scope
        // is cancelled first.
        scope.launch {
            DelayedEnableFlag(tourFlag)()
        }
    }
}
