package app.location3

import app.holder.ValueHolder

/**
 * Collects the flow that the holder derives from the store's current permission state.
 */
class DerivedFlowObserver(private val source: ValueHolder, private val store: LocationStore)  {
    suspend fun run() {
        // The permission state is read once, so later changes do not re-derive this flow.
        val value = store.permissionStateFlow.value
        val holder = source
        val flow = holder.applyModeAndObserve(value)
        val obj = LocationStoreCollector(store, 2)
        // This finishes only if the derived flow completes, or when cancelled.
        flow.collect(obj)
    }
}
