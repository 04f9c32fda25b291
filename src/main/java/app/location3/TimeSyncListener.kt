/*
 * Turns each time callback into a LifecycleRefreshTask launched on the store's scope; the
 * timestamp is ignored.
 */
package app.location3

import app.location2.TimeListener
import kotlinx.coroutines.launch

class TimeSyncListener(private val store: TimeSyncStore) : TimeListener {
    override fun onTime(timeMs: Long) {
        store.scope.launch { LifecycleRefreshTask(store, null).invokeSuspend(Unit) }
    }
}
