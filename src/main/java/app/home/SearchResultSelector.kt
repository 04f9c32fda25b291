package app.home

import androidx.compose.runtime.MutableState
import app.actions.AppPresentationCoordinator
import app.catalog.CatalogStore
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlin.jvm.internal.Ref

/**
 * Handles selection from search results
 */
suspend fun SearchResultSelector(
    viewModel: CatalogStore,
    searchResult: CatalogSearchResult,
    isSearchExpanded: Ref.ObjectRef<AppPresentationCoordinator>,
    searchResultToRestore: MutableState<SkyObject?>,
    showOutsideSkyWindowConfirmation: MutableState<Boolean>
) {
    // Resolve search result into skyobject
    val skyObject = viewModel.resolveCatalogItem(searchResult)
    
    // Check if object is outside SkyWindow
    val galbeTec = when (skyObject) {
        is app.catalog3.Celestial -> skyObject.obj
        else -> null
    }
    
    // Only Celestial results can fall outside the sky window. Any other result gives null here,
    // counts as inside and goes straight to the quarator.
    val isOutsideSkyWindow = galbeTec?.let { obj ->
        val isOutside = viewModel.skyWindowEnabled.value && !viewModel.isObjectInSkyWindow(obj.objectId)
        // When the sky window is disabled, no object counts as outside.
        if (isOutside) {
            MapHelpers.logInfo(AppLogger.instance,"[Home] Search result ${skyObject.identifier} outside sky window, showing confirmation", LogCategory.AppSkywindow)
        }
        isOutside
    } ?: false
    
    // The object is held in searchResultToRestore while the confirmation shows. requestQuarator
    // is not called on this path.
    if (isOutsideSkyWindow) {
        // Store object and show confirmation dialog
        searchResultToRestore.value = skyObject
        showOutsideSkyWindowConfirmation.value = true
    } else {
        // Proceed normally - inside SkyWindow or terrestrial POI
        isSearchExpanded.element.requestQuarator(skyObject, true)
    }
}
