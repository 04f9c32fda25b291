package app.catalog.ui

import androidx.compose.runtime.MutableState
import app.actions.AppPresentationCoordinator
import app.actions.ObserveEvent
import app.actions.ShowInQuaratorEvent
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

// Kind 0 handles the observe action, any other kind the "show in sky" action of a catalog item
class CatalogItemActionCallback(
    private val isHomeMode: Boolean,
    private val selectedItem: MutableState<SkyObject?>,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // The argument must be a SkyObject for both kinds, or the cast throws.
        val catalogItem = arg as SkyObject
        when (kind) {
            0 -> {
                val celestial = catalogItem as? Celestial
                val skyItem = celestial?.obj
                // If the item is not Celestial, or its obj is null, the selection is only cleared.
                if (skyItem == null) {
                    selectedItem.value = null
                } else if (isHomeMode) {
                    val coordinator = AppPresentationCoordinator.instance
                    coordinator.onCatalogAction(ObserveEvent(skyItem))
                    // As the details over home do (ObserveItemAction): the live view opens and runs the event.
                    coordinator.requestObservation()
                } else {
                    selectedItem.value = null
                }
                return Unit
            }
            else -> {
                val logger = AppLogger.instance
                val s = "[CatalogScreen] onShowInSky callback: ${catalogItem.identifier}, isHomeMode=$isHomeMode, isObservationMode=false"
                val category = LogCategory.AppPresentation
                MapHelpers.logInfo(logger, s, category)
                // Outside home mode the selection is cleared. In home mode it is left set, and the
                // coordinator gets a ShowInQuaratorEvent.
                if (!isHomeMode) {
                    selectedItem.value = null
                } else {
                    MapHelpers.logInfo(logger, "[CatalogScreen] handleCatalogAction then dismiss", category)
                    val coordinator = AppPresentationCoordinator.instance
                    coordinator.onCatalogAction(ShowInQuaratorEvent(catalogItem))
                }
                return Unit
            }
        }
    }
}
