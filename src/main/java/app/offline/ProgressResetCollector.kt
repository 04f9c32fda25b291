/*
 * Mirrors the module loader's progress into a Compose float state while an apply is underway, and
 * otherwise sets it to zero. isApplying is read once per call, and collecting the state flow
 * suspends until the coroutine is cancelled.
 */
package app.offline

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.asStateFlow
import app.rentaria.ModuleContainer

class ProgressResetCollector(
    private val moduleContainer: ModuleContainer,
    private val offlineState: State<UniOfflineDataState>,
    private val progress: MutableFloatState,
) {
    suspend fun run() {
        if (offlineState.value.isApplying) {
            moduleContainer.moduleLoader.progressSource.progressFlow.asStateFlow().collect { progress.floatValue = it }
        } else {
            progress.floatValue = 0f
        }
    }
}
