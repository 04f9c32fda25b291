/*
 * Stops tracking, waits 500 ms, forces a store refresh, then calls onDone on Main.
 */
package app.storage2

import app.discovery.TelescopeCommands
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShortDelayAction(val store: UniStorageStore, val onDone: () -> Unit) {

    public suspend fun run() {
        TelescopeCommands().sendStopTracking()
        delay(500L)
        store.refresh(force = true)
        store.scope.launch(Dispatchers.Main) { onDone() }
    }
}
