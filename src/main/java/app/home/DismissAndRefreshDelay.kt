package app.home

import app.actions.AppPresentationCoordinator
import app.catalog3.SkyObject
import kotlinx.coroutines.delay

/** After a short delay, clears [tooltipVisible] and passes [skyObject] to the coordinator. */
   suspend fun DismissAndRefreshDelay(
        coordinator: AppPresentationCoordinator,
        skyObject: SkyObject,
        tooltipVisible: androidx.compose.runtime.MutableState<Boolean>
    ) {
        // If cancelled within 500 ms, the tooltip stays and no quarator request is made.
        delay(500L)
        // The tooltip is cleared before the request is made.
        setFlag(tooltipVisible, false)
        coordinator.requestQuarator(skyObject,
            true)
    }
