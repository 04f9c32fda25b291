/*
 * Suspends while the DeviceStore's flow is collected into a DispatchingCollector bound to the same
 * store, and returns once that flow completes.
 */
package app.data

import app.observation.DispatchingCollector

suspend fun collectFlow(owner: DeviceStore) = owner.flow.collect(
        DispatchingCollector(
            owner, 12
        )
    )
