package app.envision.control

import app.flow.transform.FlowTransform
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Observe changes of the device store's main device.
 *
 * Collects the distinct values of the transformed main device flow
 * and hands each one to a collector bound to the store.
 */
class ObserveSessionChanges(
    private val store: EnvisionControlStore,
) {
    suspend operator fun invoke() {
        // distinctUntilChanged drops consecutive equal values, so the collector runs only when the
        // transformed device changes.
        FlowTransform(store.deviceStore.mainDeviceFlow, 8)
            .distinctUntilChanged()
            .collect(ControlStoreCollector(store, 0))
    }
}
