package app.rentaria

import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import poi.Category

/**
 * Marks [category] as downloading in the categories flow at once, then downloads it in the
 * container's scope.
 */
internal fun ModuleContainer.addCategories(category: Category) {
    mutableCategories.update { it + category }
    scope.launch {
        // Any Exception from the download is logged and swallowed, so callers never see the failure.
        try {
            downloadCategories(setOf(category))
        } catch (
            @Suppress("TooGenericExceptionCaught")
            e: Exception,
        ) {
            MapHelpers.logErrorMessage(
                "Failed to add categories: $e",
                LogCategory.FenneRexSdk,
            )
        }
    }
}
