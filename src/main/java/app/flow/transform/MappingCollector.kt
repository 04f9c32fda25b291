package app.flow.transform

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector that a mapped flow hands to its source: each value that the source emits goes on
 * to [downstream]. [mode] tells which of the app's flows created it (the first commit holds no
 * per-mode transform, so every value passes on as it is). Java calls [emit] as
 * `emit(value, continuation)`.
 */
class MappingCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
