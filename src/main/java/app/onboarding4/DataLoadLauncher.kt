/*
 * Starts a DataLoadTask in a new coroutine on the given scope and returns at once, without waiting
 * for the load to finish.
 */
package app.onboarding4

import androidx.compose.runtime.MutableState
import app.startup.UniStartupManager
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the post-consent data load on [scope] without waiting for it.
 */
class DataLoadLauncher(
    private val scope: CoroutineScope,
    private val dataSource: UserPreferencesStore,
    private val settings: UniStartupManager,
    private val onComplete: (Any?) -> Unit,
    private val state: MutableState<Any>,
) {
    fun launch() {
        // Each call starts a separate coroutine with a fresh DataLoadTask built from the same
        // constructor values.
        scope.launch {
            DataLoadTask(dataSource, settings, onComplete, state).run()
        }
    }
}
