/*
 * Sends start then stop tracking, waits two seconds, forces a store refresh, then calls onDone on
 * Main.
 */
package app.storage2

import app.discovery.TelescopeCommands
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartupDelayAction(val store: UniStorageStore, val onDone: () -> Unit) {

    public suspend fun run() {
        TelescopeCommands().sendStartTracking()
        TelescopeCommands().sendStopTracking()
        delay(2000L)
        store.refresh(force = true)
        store.scope.launch(Dispatchers.Main) { onDone() }
    }
}
