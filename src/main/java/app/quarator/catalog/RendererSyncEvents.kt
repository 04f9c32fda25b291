package app.quarator.catalog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the renderer has been sent, for those that wait on it: the count of celestial scenes sent. */
object RendererSyncEvents {
    private val celestialScenes = MutableStateFlow(0)
    val celestialScenesSent: StateFlow<Int> = celestialScenes.asStateFlow()

    fun onCelestialSceneSent() {
        celestialScenes.value++
    }
}
