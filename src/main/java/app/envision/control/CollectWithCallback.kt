package app.envision.control

import app.observation.DispatchingCollector
import kotlinx.coroutines.flow.Flow

/** Collects [flow] into a [DispatchingCollector] bound to [binocularState]. */
class CollectWithCallback(
    private val flow: Flow<Any?>,
    private val binocularState: BinocularState,
) {
    /**
     * Suspends until the flow completes or fails; a new collector per call means no state carries
     * over between collections.
     */
    suspend operator fun invoke() {
        val sink = DispatchingCollector(binocularState)
        flow.collect(sink)
    }
}
