package app.rentaria

import app.filelog.LogCategory
import app.logging.MapHelpers

internal suspend fun ModuleContainer.addCategories(categories: Set<Any?>) {
    // Any Exception from the download is logged and swallowed, so callers never see the failure.
    try {
        downloadCategories(categories)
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
