package app.onboarding4

import androidx.compose.runtime.MutableState
import app.startup.UniStartupManager
import app.storage3.UserPreferencesStore

/**
 * Post-consent data load: delegates to [runStartup].
 */
class DataLoadTask(
    private val dataSource: UserPreferencesStore,
    private val settings: UniStartupManager,
    private val onComplete: (Any?) -> Unit,
    private val state: MutableState<Any>,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        // Suspends until runStartup returns. onComplete is passed on as its completion callback and
        // state as its didStart guard.
        runStartup(
            startupManager = settings,
            preferences = dataSource,
            onComplete = onComplete,
            didStart = state as MutableState<Boolean>,
        )
    }
}
