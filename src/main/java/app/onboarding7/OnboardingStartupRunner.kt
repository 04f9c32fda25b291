/*
 * Tracks a startup progress value clamped to 0..1 and reports each change through an optional
 * callback. It launches the startup sequence in its own scope, and finish forces progress to 1
 * before signalling completion.
 */
package app.onboarding7

import app.catalog.CatalogStore
import app.location3.LocationStore
import app.rentaria.ModuleContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the onboarding startup state: progress reporting and completion callbacks.
 */
class OnboardingStartupRunner(
    val locationService: LocationStore,
    val terrainService: ModuleContainer,
    val terrainController: CatalogStore
) {
    var onProgress: ((Float) -> Unit)? = null
    var onComplete: (() -> Unit)? = null

    /**
     * SupervisorJob keeps one failed child, such as the timeout or easing loop, from cancelling
     * its siblings.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob())
    var progress = 0f
        private set
    var done = false

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        onProgress?.invoke(progress)
    }

    /** Runs the start sequence (location, then terrain) in [scope]. */
    fun start() {
        scope.launch { startupSequence(this@OnboardingStartupRunner) }
    }

    fun finish() {
        setProgress(1f)
        onComplete?.invoke()
    }
}
