/*
 * Collects UserAccountManager's state into a DispatchingCollector bound to the view model; run
 * returns only when collection ends.
 */
package app.valrevik

import app.account.UserAccountManager
import app.observation.DispatchingCollector

class ObserveStatusCoroutine(private val viewModel: app.valrevik.EmailPrefsViewModel) {

    suspend fun run() {
        val manager = UserAccountManager.getInstance()
        manager.state.collect(DispatchingCollector(viewModel, 6))
    }
}
