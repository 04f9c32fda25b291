/*
 * Refreshes the location store, then shows Success for one second before setting the status back
 * to Idle.
 */
package app.ui.location

import androidx.compose.runtime.MutableState
import app.location3.LocationStore
import kotlinx.coroutines.delay
import ui.buttons.LoadState

class ShowSuccessThenIdleTask(private val dataSource: LocationStore,
                              private val statusState: MutableState<LoadState>) {
    suspend fun run() {
        dataSource.refreshLocation2()
        // This is set only after the refresh returns.
        statusState.value = LoadState.Success
        delay(1000)
        statusState.value = LoadState.Idle
    }
}
