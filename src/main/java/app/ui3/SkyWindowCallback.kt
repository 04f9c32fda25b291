/*
 * Bridges sky window edits to the catalog and user-context stores. Each call writes to both stores
 * and then raises the shared pending flag.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.data.geo.SkyWindow
import app.location3.UserContextStore

// Mode 0 applies a new sky window; any other mode toggles whether the sky window is enabled.
class SkyWindowCallback(
    private val viewModel: CatalogStore,
    private val controller: UserContextStore,
    private val pending: MutableState<Boolean>,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (mode) {
            0 -> {
                // A non-SkyWindow argument fails this cast with ClassCastException.
                val newValue = obj as SkyWindow
                viewModel.setSkyWindow(newValue, false, false)
                controller.skyWindow.value = newValue
                pending.value = true
            }

            else -> {
                viewModel.skyWindowEnabled.value = !viewModel.skyWindowEnabled.value
                viewModel.loadObjects(true)
                // Forwards the value read from the flow after the toggle and the reload.
                controller.setSkyWindowEnabled(viewModel.skyWindowEnabledFlow.value)
                pending.value = true
            }
        }
    }
}
