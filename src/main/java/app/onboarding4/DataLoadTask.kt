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
    suspend fun run() {
        // Suspends until runStartup returns. onComplete is passed on as dataProtectionComplete and
        // state as dataProtectionCheckState.
        runStartup(
            settings = settings,
            dataSource = dataSource,
            dataProtectionComplete = onComplete,
            dataProtectionCheckState = state,
        )
    }
}
