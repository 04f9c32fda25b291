/*
 * Collects the received notifications through the store, then applies the result on the main
 * thread.
 */
package app.storage2

import app.telescope.protocol.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadItemsAction(
    val store: UniStorageStore,
    val items: ArrayList<Notification>,
) {
    public suspend fun run() {
        val inventoryAdapter = store.collectItems(items)
        // applyItems runs on Main, while collection stays on the caller's dispatcher, which is
        // Default when started from ObservationListener.
        store.scope.launch(Dispatchers.Main) { store.applyItems(inventoryAdapter) }
    }
}
