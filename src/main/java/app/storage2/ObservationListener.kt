/*
 * Reacts to observation-list callbacks by updating the store's loaded flag and last trigger time,
 * and hands received lists to LoadItemsAction.
 */
package app.storage2

import app.discovery.CaptureResult
import app.discovery.ListUpdateListener
import app.telescope.protocol.Notification
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObservationListener(
    val store: UniStorageStore,
    val markLoadedOnStop: Boolean,
) : ListUpdateListener {

    /**
     * A start logs the refusal and clears the loaded flag.
     */
    override fun onStart() {
        AppLogger.e("[UniStorageStore] listObservations refused", LogCategory.General)
        store.observationsLoaded.value = false
    }

    override fun onListUpdated(items: ArrayList<Notification>) {
        // Loading runs on Default so collecting items stays off the callback's thread.
        store.scope.launch(Dispatchers.Default) { LoadItemsAction(store, items).run() }
    }

    override fun onMessage(result: CaptureResult?, errorMessage: String?) {
        // Only a non-null error changes state; result is ignored.
        if (errorMessage != null) {
            AppLogger.e("[UniStorageStore] listObservations error: $errorMessage", LogCategory.General)
            store.observationsLoaded.value = false
        }
    }

    override fun onStop() {
        store.lastTriggerTime = System.currentTimeMillis()
        // Loaded is set only when markLoadedOnStop is true; lastTriggerTime is updated on every
        // stop.
        if (markLoadedOnStop) store.observationsLoaded.value = true
    }
}
