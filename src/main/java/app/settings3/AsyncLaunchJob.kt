/*
 * Starts StartupDelayAction for the given store, with a ProviderFunction built from 22 as its
 * callback.
 */
package app.settings3

import app.storage2.StartupDelayAction
import app.storage2.UniStorageStore
import app.home.ProviderFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncLaunchJob(
    private val store: UniStorageStore
) {
    fun run() {
        val callback = ProviderFunction(22)
        // run returns as soon as the coroutine is launched on the IO dispatcher; nothing awaits
        // the action.
        store.scope.launch(Dispatchers.IO) {
            StartupDelayAction(store, callback, null).invoke()
        }
    }
}
