package app.envision.control

import kotlinx.coroutines.flow.Flow

/** Collects [flow] into an [EnvisionFixCollector] bound to [store]. */
class CollectFlow(
    private val flow: Flow<Any?>,
    private val store: EnvisionControlStore,
) {
    /**
     * Suspends until the flow completes; each call uses a fresh collector.
     */
    suspend operator fun invoke() {
        val sink = EnvisionFixCollector(store)
        flow.collect(sink)
    }
}
